/*
 * Stand-in for the ad service's settings (see AdManager): the banner types and the ads mode.
 */
package com.mivorio.dev712252.app777966;

public class AdSettings {
	/** The ads mode of a build that serves no ads. */
	public static final int ADS_MODE_NONE = 0;

	public enum BannerType {
		CONTENT
	}
}
