/*
 * Runs a caller-supplied action around an interstitial ad, and the subclass's getState value picks
 * when. With IMMEDIATE or AFTER_REQUEST, or whenever no ad is loaded, show runs it at once;
 * otherwise onShown or onDismissed runs it for ON_SHOWN or ON_DISMISSED. pendingAction holds the
 * action between show and those callbacks, and AdManager.onInterstitialDone is told each time a
 * step ends. The class also keeps static audio state that AudioServiceReceiver fills from
 * broadcasts.
 */
package com.mivorio.dev712252.app777966;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class holds the base functionality of an InterstitialHelper class
 */

public abstract class InterstitialHelperBase {
    protected abstract int getState();

    protected abstract boolean canShow(final Activity activity);

    private Runnable pendingAction;
    static AudioItem currentAudioItem;
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static boolean awaitingAudioItem;
    boolean interstitialEnabled = true;

    /**
     * Clearing the field after running it means the action runs at most once per show call, even
     * if several timing checks match.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Returns whether an ad was loaded. An unloaded ad makes the action run at once whatever the
     * timing, so the caller is not left waiting for an ad that cannot appear.
     */
    public final boolean show(final Runnable action) {
        pendingAction = action;
        if (getState() == InterstitialTiming.IMMEDIATE) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        final boolean isLoaded = isLoaded();
        if (!isLoaded || getState() == InterstitialTiming.AFTER_REQUEST) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        return isLoaded;
    }

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();

    protected abstract void load();

    protected void onClosed() {
    }

    protected final void onShown() {
        if (getState() == InterstitialTiming.ON_SHOWN) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    protected final void onDismissed() {
        if (getState() == InterstitialTiming.ON_DISMISSED) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        public AudioServiceReceiver() {
            super();
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                final String actionName = intent.getStringExtra("");
                // valueOf requires the extra to name an AudioPlayback.State constant exactly.
                final AudioPlayback.State action = AudioPlayback.State.valueOf(actionName);
                switch (action) {
                    case Paused:
                        // Only the first Paused broadcast after awaitingAudioItem is set stores
                        // its item, because the flag is cleared right after.
                        if (awaitingAudioItem) {
                            currentAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
