/*
 * Returns a new, unconfigured AdRequest.Builder on each call; AdMobInterstitial builds every load
 * request from it.
 */
package com.zalnonex.ads;

import cmn.Environment2;

import com.google.android.gms.ads.AdRequest;

public final class AdRequestFactory {

    /**
     * Returns an {@code AdRequest.Builder} to be used when making ad requests.
     */
    public static AdRequest.Builder newRequestBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();

        Environment2.isEmulator();

        return builder;
    }
}
