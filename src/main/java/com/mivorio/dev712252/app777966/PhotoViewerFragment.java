/*
 * One pager page. newInstance puts the asset path, the texts and the starting caption state into
 * the arguments. onCreateView builds the view from them and gets the photo through ImageCache, and
 * other code calls setCaptionsVisible to toggle the panel. The caption state is kept in
 * captionsVisible and survives recreation through onSaveInstanceState.
 */
package com.mivorio.dev712252.app777966;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the photo pager: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_VISIBLE = "captionsVisible";

	/**
	 * Package-private so that tests can read the shown drawable; it is null between onDestroyView
	 * and the next onCreateView.
	 */
	PhotoView photoView;
	private View captionPanel;
	private ImageCache imageCache;
	private boolean captionsVisible;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsVisible, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		// Kept in a field rather than in the arguments, so a fragment that the system recreates
		// has null here and falls back to the singleton in onCreateView.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		photoView = view.findViewById(R.id.photo);
		captionPanel = view.findViewById(R.id.captionPanel);
		((TextView) view.findViewById(R.id.photoTitle)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.photoCaption)).setText(args.getString(CAPTION));
		// Saved state takes precedence over the arguments, so a toggle made after creation
		// survives a configuration change.
		if (savedInstanceState == null) {
			captionsVisible = args.getBoolean(CAPTIONS_VISIBLE);
		} else {
			captionsVisible = savedInstanceState.getBoolean(CAPTIONS_VISIBLE);
		}
		captionPanel.setVisibility(captionsVisible ? View.VISIBLE : View.GONE);

		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}
		String assetPath = args.getString(ASSET_PATH);
		// Tagged before loading so that ImageLoadTask's tag check matches this asset when its
		// result arrives.
		photoView.setTag(assetPath);
		BitmapDrawable cached = imageCache.loadDrawable(assetPath, new ImageLoadTask(photoView, assetPath));
		if (cached != null) {
			photoView.setImageDrawable(cached);
		}
		// A long press on the photo opens the activity's context menu.
		registerForContextMenu(photoView);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		photoView = null;
		captionPanel = null;
	}

	/**
	 * Shows or hides the title and caption, with a fade when animate is set.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		captionsVisible = visible;
		// Without a view, only the state is kept, for onSaveInstanceState to store.
		if (captionPanel == null) {
			return;
		}
		final View panel = captionPanel;
		// Cancelling also drops the end action of a fade-out still running, which would otherwise
		// hide a panel just made visible. The alpha is reset for the same reason.
		panel.animate().cancel();
		panel.setAlpha(1f);
		panel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate && visible) {
			panel.setAlpha(0f);
			panel.animate().alpha(1f);
		} else if (animate) {
			// The panel stays visible while it fades out and is hidden only when the fade ends.
			panel.setVisibility(View.VISIBLE);
			panel.animate().alpha(0f).withEndAction(new Runnable() {
				@Override
				public void run() {
					panel.setVisibility(View.GONE);
				}
			});
		}
	}
}
