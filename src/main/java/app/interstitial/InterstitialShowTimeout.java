/*
 * Fires after the show timeout and, only if the attempt is still OPENING, notifies the owner. It
 * leaves state unchanged, so a late onAdOpened is still accepted.
 */
package app.interstitial;

import android.util.Log;

/**
 * Runnable that gets run when the showing of an interstitial times out.
 */
public final class InterstitialShowTimeout implements Runnable {
    final InterstitialController controller;

    public InterstitialShowTimeout(InterstitialController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.state != InterstitialController.InterstitialState.OPENING) {
            return;
        }
        Log.println(Log.DEBUG, "AppBrain", "Timeout showing mediated interstitial from "
                + controller.attempt.getType());
        controller.owner.onShowTimeout();
    }
}
