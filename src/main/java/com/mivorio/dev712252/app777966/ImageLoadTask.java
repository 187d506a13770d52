/*
 * Decodes one asset off the main thread. doInBackground measures the image, picks a power-of-two
 * sample size and decodes the image at that size. onPostExecute then runs on the main thread,
 * stores the result in ImageCache and sets it on the view. ImageCache.loadDrawable starts the task
 * on a cache miss.
 */
package com.mivorio.dev712252.app777966;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset photo off the main thread, scaled down to fit TextureLimits, caches it and
 * shows it on the view while the view's tag still names the same asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		AssetManager assets = imageView.getContext().getAssets();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight; it allocates no bitmap.
			options.inJustDecodeBounds = true;
			decode(assets, options);
			int sampleSize = 1;
			// The sample size doubles until both sides fit. For example, 5000 x 3000 against 2048:
			// 5000 > 2048 gives 2, 2500 > 2048 gives 4, and 1250 x 750 fits, so the size is 4.
			while (options.outWidth / sampleSize > TextureLimits.maxWidth
					|| options.outHeight / sampleSize > TextureLimits.maxHeight) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			Bitmap bitmap = decode(assets, options);
			return bitmap != null ? new BitmapDrawable(imageView.getResources(), bitmap) : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(AssetManager assets, BitmapFactory.Options options) throws IOException {
		// The asset is opened again for each pass because the first decode consumes the stream.
		InputStream stream = assets.open(assetPath);
		try {
			return BitmapFactory.decodeStream(stream, null, options);
		} finally {
			stream.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable == null) {
			return;
		}
		ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
		// The drawable is cached even when the view has moved on to another asset; in that case
		// the drawable is not shown.
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
