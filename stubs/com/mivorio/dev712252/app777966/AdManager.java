/*
 * Stand-in for the ad service, which is not rebuilt here: it serves no ads. Banners stay empty
 * and hidden, and an interstitial never loads, so the action waiting for it runs at once.
 */
package com.mivorio.dev712252.app777966;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdManager {
	public static void showBanner(Activity activity, LinearLayout layout, AdSettings.BannerType type) {
		if (layout != null) {
			layout.removeAllViews();
			layout.setVisibility(View.GONE);
		}
	}

	public static void showInterstitial(Activity activity, Runnable action) {
		new InterstitialHelper().show(action);
	}

	public static void onInterstitialDone() {
	}
}
