/*
 * Turns an interstitial config string into an InterstitialManager.Creator. "none" gives
 * NoInterstitial, "admob/<id>" gives an AdMobInterstitialFactory, and "appbrain:maybe..." or
 * "appbrain:always..." with an optional "/<id>" gives an AppBrainInterstitialFactory. Anything
 * else fails Log2.require and falls back to NoInterstitial.
 */
package com.zalnonex.ads;

import android.app.Activity;

import cmn.Log2;

/**
 * Given a config string, provides the instructions on how to create an interstitial.
 */
public final class InterstitialFactory {

    /**
     * Does nothing, returns immediately.
     */
    @SuppressWarnings("unused")
    final static class NoInterstitial implements InterstitialManager.Creator {
        @Override
        public final InterstitialManager.InterstitialData create(
                Activity activity, InterstitialManager.Location location) {
            // Ready from construction and again on every reset, and cancels on show, so callers
            // move on at once without any ad.
            return new InterstitialManager.InterstitialData(location) {
                {
                    setReady();
                }

                @Override
                protected void onShow() {
                    cancel();
                }

                @Override
                protected void onReset() {
                    setReady();
                }
            };
        }
    }

    private static InterstitialManager.Creator cachedFactory;

    public static InterstitialManager.Creator fromConfig(String configString) {
        // Returns cachedFactory when it is set, without parsing configString.
        if (cachedFactory != null) {
            return cachedFactory;
        }
        if (configString.equals("none")) {
            return new NoInterstitial();
        }
        if (configString.startsWith("admob/")) {
            // Use the configured AdMob ID.
            return new AdMobInterstitialFactory(configString.substring("admob/".length()));
        }
        if (configString.startsWith("appbrain") && configString.length() > "appbrain".length()) {
            // Example: "appbrain:maybe/abc" gives params "maybe/abc", maybe mode, interstitialId
            // "/abc", and an adId parsed from "abc". "appbrain:always" gives always mode and a
            // null adId.
            final String params = configString.substring("appbrain:".length());
            final String maybeAlways;
            if (params.startsWith("maybe")) {
                maybeAlways = "maybe";
            } else {
                // Anything that does not start with "maybe" is treated as "always" once the
                // require passes.
                Log2.require(params.startsWith("always"), configString + " should be maybe | always");
                maybeAlways = "always";
            }
            final String interstitialId = params.substring(maybeAlways.length());
            final com.appbrain.a_2 adId;
            if (interstitialId.startsWith("/")) {
                adId = com.appbrain.a_2.a(interstitialId.substring("/".length()));
            } else {
                adId = null;
            }
            return new AppBrainInterstitialFactory(maybeAlways.equals("maybe"), adId);
        }
        Log2.require(false, "Unrecognized interstitial config string: " + configString + " (use 'none' if you don't want interstitials)");
        return new NoInterstitial();
    }

}
