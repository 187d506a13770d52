/*
 * Defers an activity start to the callback it passes to AdManager.showInterstitial, so the intent
 * starts only when that callback runs.
 */
package com.mivorio.dev712252.app777966;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a content activity once the interstitial allows it.
 */
public class ContentLauncher {
	public static void start(final Activity activity, final Intent intent) {
		AdManager.showInterstitial(activity, new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
