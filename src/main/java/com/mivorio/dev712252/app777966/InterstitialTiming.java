/*
 * Four distinct int codes, 0 to 3, name the moment at which the waiting action runs.
 */
package com.mivorio.dev712252.app777966;

/**
 * When InterstitialHelperBase runs the action that waits for an interstitial.
 */
public class InterstitialTiming {
	public static final int IMMEDIATE = 0;
	public static final int AFTER_REQUEST = 1;
	public static final int ON_SHOWN = 2;
	public static final int ON_DISMISSED = 3;
}
