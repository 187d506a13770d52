/*
 * Stand-in for the ad service's layout helper (see AdManager): this build serves no ads.
 */
package com.mivorio.dev712252.app777966;

import android.content.Context;

public class LayoutHelper {
	public static int getAdsMode(Context context) {
		return AdSettings.ADS_MODE_NONE;
	}
}
