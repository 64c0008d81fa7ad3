/*
 * Fires after the load timeout. If the attempt is still LOADING, it marks it LOADING_TIMEOUT and
 * reports TIMEOUT, leaving the adapter alive so that a late onAdLoaded is still accepted.
 */
package app.interstitial;

import android.util.Log;

/**
 * Runnable that gets run when the loading of an interstitial times out.
 */
final class InterstitialLoadTimeout implements Runnable {
    final InterstitialController controller;

    InterstitialLoadTimeout(InterstitialController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.state != InterstitialController.InterstitialState.LOADING) {
            return;
        }
        this.controller.state = InterstitialController.InterstitialState.LOADING_TIMEOUT;
        Log.println(Log.DEBUG, "AppBrain", "Timeout loading mediated interstitial from "
                + controller.attempt.getType());
        controller.owner.onLoadFailed(MediationResult.TIMEOUT);
    }
}
