/*
 * One cache serves the whole process: getInstance creates it lazily, and loadDrawable answers hits
 * at once. On a miss it starts the given ImageLoadTask, which later calls put with the decoded
 * drawable.
 */
package com.mivorio.dev712252.app777966;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Memory-bounded LRU cache of decoded asset photos, keyed by asset path.
 */
public class ImageCache {
	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache() {
		// An eighth of the heap, counted in kilobytes.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			// Sizes are counted in kilobytes to match the limit; for example, a 200 x 200
			// ARGB_8888 bitmap of 160000 bytes counts as 156.
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or starts the task that loads it and returns null.
	 */
	public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(assetPath);
		if (drawable == null) {
			// An AsyncTask can be executed only once, so callers pass a new task on every call; on
			// a hit the task is never run.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		cache.put(assetPath, drawable);
	}
}
