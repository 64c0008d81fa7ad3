/*
 * Creator that wraps an AppBrain interstitial in InterstitialManager.InterstitialData. The
 * constructor wires a listener whose callbacks call setReady, setError or cancel, picks the ad id,
 * and starts the first load through onReset. onShow either goes through InterstitialController
 * with throttle and skip-chance parameters in "maybe" mode or shows directly in "always" mode, and
 * cancels when nothing was shown.
 */
package com.zalnonex.ads;

import android.app.Activity;
import android.content.Context;

import app.ads.InterstitialController;
import app.ads.Strings;
import app.ads.ThrottleChecker;

import cmn.Log2;

import com.appbrain.i;
import com.appbrain.j;

public class AppBrainInterstitialFactory implements InterstitialManager.Creator {
    private static final String TAG = "c";

    final static class AppBrainInterstitial extends InterstitialManager.InterstitialData {
        private final i interstitial;
        private final Context context;
        private final boolean maybe;

        /**
         * context is the Activity passed to create and is kept for every later load and show.
         */
        AppBrainInterstitial(Context context, InterstitialManager.Location location, boolean maybe, com.appbrain.a_2 adId) {
            super(location);
            this.context = context;
            this.maybe = maybe;
            j listener = new j() {
                @Override
                public void a() {
                    setReady();
                }

                @Override
                public void a(j.a_2 reason) {
                    new StringBuilder("ad failed to load: ").append(reason);
                    setError();
                }

                @Override
                public void b() {
                    // Ignored.
                }

                @Override
                public void a(boolean b) {
                    cancel();
                }

                @Override
                public void c() {
                    // Ignored.
                }
            };
            interstitial = i.a().a("i_creator").a(listener);
            // An explicit adId takes priority. Without one, the EXIT location gets the fixed a_2.e
            // id and other locations keep the default.
            if (adId != null) {
                interstitial.a(adId);
            } else if (location == InterstitialManager.Location.EXIT) {
                interstitial.a(com.appbrain.a_2.e);
            }
            onReset();
        }

        @Override
        protected final void onShow() {
            final boolean shown;
            if (maybe) {
                InterstitialController controller = interstitial.b.a();
                ThrottleChecker.ThrottleHolder.getInstance();
                shown = controller.showInterstitial(context, ThrottleChecker.getOfferWallParams(), Strings.getSkipChance(), null);
            } else {
                shown = interstitial.b(context);
            }
            // If neither path shows anything, cancel() ends the show request at once instead of
            // waiting for listener callbacks.
            if (!shown) {
                cancel();
            }
        }

        @Override
        protected final void onReset() {
            // Runs from the constructor and on each reset, so a new load is requested every time.
            interstitial.a(context);
        }
    }

    private final boolean maybe;
    private final com.appbrain.a_2 adId;
    public AppBrainInterstitialFactory(boolean maybe, com.appbrain.a_2 adId) {
        // A null adId is allowed and leaves the choice of id to AppBrainInterstitial.
        Log2.require(adId == null || adId.l, "Not an interstitial adId: %s", adId);
        this.maybe = maybe;
        this.adId = adId;
    }

    @Override
    public final InterstitialManager.InterstitialData create(Activity activity, InterstitialManager.Location location) {
        // Each call builds a new interstitial, which begins loading immediately.
        return new AppBrainInterstitial(activity, location, maybe, adId);
    }
}
