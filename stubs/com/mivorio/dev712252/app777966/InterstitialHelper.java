/*
 * Stand-in for the ad service's interstitial (see AdManager): no ad is ever loaded, so show()
 * runs the waiting action at once.
 */
package com.mivorio.dev712252.app777966;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
	@Override
	protected int getState() {
		return InterstitialTiming.ON_DISMISSED;
	}

	@Override
	protected boolean canShow(Activity activity) {
		return false;
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected void load() {
	}
}
