/*
 * Creator that wraps an AdMob interstitial in InterstitialManager.InterstitialData. Each
 * AdMobInterstitial starts loading as soon as it is built, and the shared listener drives its
 * state: a load calls setReady, a failed load calls setError, and closing the ad calls cancel.
 * onShow displays the current ad. onReset replaces it with a fresh one that uses the same unit id
 * and listener and starts a new load.
 */
package com.zalnonex.ads;

import android.app.Activity;
import android.text.TextUtils;

import cmn.Log2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialFactory implements InterstitialManager.Creator {
    private static final String TAG = "a";

    static final class AdMobInterstitial extends InterstitialManager.InterstitialData {
        private Activity activity;
        private String adUnitId;
        private InterstitialAd ad;
        /**
         * One listener instance per AdMobInterstitial; onReset attaches it to every new
         * InterstitialAd, so the callbacks always act on this object's state.
         */
        private final AdListener listener = new AdListener() {
            @Override
            public void onAdClosed() {
                cancel();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Every error code, listed or not, ends in setError.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    case AdRequest.ERROR_CODE_NO_FILL:
                        break;
                    default:
                        Integer.toString(errorCode);
                        break;
                }
                setError();
            }

            @Override
            public void onAdLoaded() {
                setReady();
            }
        };

        private AdMobInterstitial(Activity activity, String adUnitId,
                                  InterstitialManager.Location location) {
            super(location);
            this.activity = activity;
            this.adUnitId = adUnitId;
            // onReset also performs the first load, so ad is non-null before any onShow.
            onReset();
        }

        @Override
        protected final void onShow() {
            ad.show();
        }

        @Override
        protected final void onReset() {
            ad = new InterstitialAd(activity);
            ad.setAdUnitId(adUnitId);
            ad.setAdListener(listener);
            ad.loadAd(AdRequestFactory.newRequestBuilder().build());
        }

    }

    private final String adUnitId;

    /**
     * @param adUnitId The id of the AdMob Ad that should be displayed.
     */
    public AdMobInterstitialFactory(String adUnitId) {
        this.adUnitId = adUnitId;
        // The check runs after the field is set; create also returns null for an empty id.
        Log2.require(!TextUtils.isEmpty(adUnitId), "Provide ad unit ID");
    }

    @Override
    public final InterstitialManager.InterstitialData create(Activity activity, InterstitialManager.Location location) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        return new AdMobInterstitial(activity, adUnitId, location);
    }
}
