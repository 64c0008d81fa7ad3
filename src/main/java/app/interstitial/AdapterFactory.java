/*
 * Turns a mediation network entry into an adapter wrapper whose calls catch any Throwable and log
 * it instead of letting it escape. createInterstitialAdapter and createBannerAdapter choose a
 * concrete adapter by network type. The built-in type is constructed directly, while the others
 * are created by class name through instantiateAdapter. A missing type, an unlisted type or a
 * class that can't be created each yield null. The wrappers turn a failed request or show into
 * false and a failed destroy into a log line only. getServerParams and toProto are helpers for the
 * controllers: one picks which server-parameter string to send, the other builds a Placement only
 * when the ad id allows that placement type.
 */
package app.interstitial;

import android.content.Context;
import android.util.Log;

import com.appbrain.AdId;
import com.appbrain.mediation.AppBrainAppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.zalnonex.proto.mediation.Mediation;

import scm.enums.Placement;

/**
 * Helper class to handle creating adapters based on mediation parameters.
 */
public final class AdapterFactory {
    private static final String TAG = "a";

    private AdapterFactory() {
    }

    /**
     * Creates an interstitial adapter based on the given mediation params.
     */
    static SafeInterstitialAdapter createInterstitialAdapter(Mediation.Network params) {
        // An entry without a type can't be mapped to an adapter, and switching on an absent enum
        // value would throw, so no wrapper is made.
        if (!params.hasType()) {
            return null;
        }
        Mediation.NetworkType adapterType = params.getType();
        AppBrainInterstitialAdapter adapter = null;
        // There is no default branch, so any type not listed leaves adapter null and ends in the
        // null return below, the same as a class that fails to load.
        switch (adapterType) {
            case APPBRAIN:
                adapter = new AppBrainAppBrainInterstitialAdapter();
                break;
            case ADMOB:
                // Only the built-in adapter is referenced directly; the others are created by
                // name, so a class that is absent or whose constructor throws gives null instead
                // of an error.
                adapter = instantiateAdapter(
                        "com.appbrain.mediation.AdMobAppBrainInterstitialAdapter");
                break;
            case MOPUB:
                adapter = instantiateAdapter(
                        "com.appbrain.mopub.MoPubAppBrainInterstitialAdapter");
                break;
            case CHARTBOOST:
                adapter = instantiateAdapter(
                        "com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter");
                break;
            case INMOBI:
                adapter = instantiateAdapter(
                        "com.appbrain.inmobi.InMobiAppBrainInterstitialAdapter");
                break;
            case FACEBOOK:
                adapter = instantiateAdapter(
                        "com.appbrain.facebook.FacebookAppBrainInterstitialAdapter");
                break;
        }
        if (adapter == null) {
            return null;
        }
        // The network type is kept only so that the wrapper's log messages can name the failing
        // network.
        return new SafeInterstitialAdapter(adapter, adapterType);
    }

    /**
     * Each call into the wrapped adapter catches any Throwable, logs it at info level with the
     * network type, and reports failure as a return value.
     */
    public static final class SafeInterstitialAdapter {
        private final AppBrainInterstitialAdapter adapter;
        private final Mediation.NetworkType adapterType;

        SafeInterstitialAdapter(AppBrainInterstitialAdapter adapter, Mediation.NetworkType adapterType) {
            this.adapter = adapter;
            this.adapterType = adapterType;
        }

        /**
         * Shows the interstitial ad. Returns false if it wasn't shown successfully.
         */
        public final boolean show() {
            try {
                // The adapter's own answer is passed through; only a thrown error forces false.
                return adapter.showInterstitial();
            } catch (Throwable e) {
                Log.println(Log.INFO, "AppBrain",
                        "Error showing interstitial: " + adapterType + ", " + e);
                return false;
            }
        }

        /**
         * Requests a new ad. Returns false if it wasn't requested successfully.
         */
        final boolean requestAd(Context context, String serverParams,
                AppBrainInterstitialAdapter.InterstitialAdapterListener listener) {
            try {
                // requestInterstitialAd returns nothing, so true only means the call didn't throw;
                // whether an ad actually loaded is reported later through listener.
                adapter.requestInterstitialAd(context, serverParams, listener);
                return true;
            } catch (Throwable e) {
                Log.println(Log.INFO, "AppBrain",
                        "Error requesting interstitial: " + adapterType + ", " + e);
                return false;
            }
        }

        /**
         * Call to clean up any resources.
         */
        final void destroy() {
            try {
                // Errors are logged and dropped because a teardown has no result to report back.
                adapter.onDestroy();
            } catch (Throwable e) {
                Log.println(Log.INFO, "AppBrain",
                        "Error destroying interstitial: " + adapterType + ", " + e);
            }
        }

    }

    /**
     * Returns null if not successful.
     */
    private static <T> T instantiateAdapter(String className) {
        // Catching Throwable covers linkage errors such as NoClassDefFoundError as well as
        // ClassNotFoundException and constructor exceptions; newInstance needs a public
        // no-argument constructor.
        try {
            //noinspection unchecked
            return (T) Class.forName(className).newInstance();
        } catch (Throwable t) {
            Log.println(Log.INFO, "AppBrain", "Could not create " + className + ", " + t);
            return null;
        }
    }

    static String getServerParams(Mediation.Network params, boolean isFirstAttempt) {
        // The primary params are used on a first attempt, and also on later attempts when the
        // entry has no fallback; for example, isFirstAttempt false with a fallback present returns
        // fallbackServerParams.
        if (isFirstAttempt || !params.hasFallbackServerParams()) {
            return params.serverParams;
        } else {
            return params.fallbackServerParams;
        }
    }

    static Placement toProto(AdId ad,
            Placement.PlacementType placementType) {
        boolean valid = false;
        // Only INTERSTITIAL and BANNER are checked against the ad id's flags; any other placement
        // type leaves valid false, so null is returned.
        switch (placementType) {
            case INTERSTITIAL:
                valid = ad.interstitialAllowed;
                break;
            case BANNER:
                valid = ad.bannerAllowed;
                break;
        }
        if (!valid) {
            new StringBuilder("AdId ").append(ad).append(" can not be converted to a proto with type ")
                    .append(placementType);
            return null;
        }
        return Placement.newBuilder().setType(placementType).setAdId(ad.id).build();
    }

    /**
     * Uses the same mapping as createInterstitialAdapter but with banner classes; CHARTBOOST has
     * no case here, so for banners that type yields null.
     */
    static SafeBannerAdapter createBannerAdapter(Mediation.Network params) {
        if (!params.hasType()) {
            return null;
        }
        Mediation.NetworkType adapterType = params.getType();
        AppBrainBannerAdapter adapter = null;
        switch (adapterType) {
            case APPBRAIN:
                adapter = new AppBrainAppBrainBannerAdapter();
                break;
            case ADMOB:
                adapter = instantiateAdapter("com.appbrain.mediation.AdMobAppBrainBannerAdapter");
                break;
            case MOPUB:
                adapter = instantiateAdapter("com.appbrain.mopub.MoPubAppBrainBannerAdapter");
                break;
            case INMOBI:
                adapter = instantiateAdapter("com.appbrain.inmobi.InMobiAppBrainBannerAdapter");
                break;
            case FACEBOOK:
                adapter = instantiateAdapter(
                        "com.appbrain.facebook.FacebookAppBrainBannerAdapter");
                break;
        }
        if (adapter == null) {
            return null;
        }
        return new SafeBannerAdapter(adapter, adapterType);
    }

    public static final class SafeBannerAdapter {
        /**
         * Public so that BannerController can read the loaded view from the adapter once a banner
         * has loaded.
         */
        public final AppBrainBannerAdapter adapter;
        public final Mediation.NetworkType adapterType;

        SafeBannerAdapter(AppBrainBannerAdapter adapter, Mediation.NetworkType adapterType) {
            this.adapter = adapter;
            this.adapterType = adapterType;
        }

        /**
         * Call to clean up any resources.
         */
        final void destroy() {
            try {
                adapter.onDestroy();
            } catch (Throwable e) {
                Log.println(Log.INFO, "AppBrain",
                        "Error destroying banner: " + adapterType + ", " + e);
            }
        }

        /**
         * Requests a new ad. Returns false if it wasn't requested successfully.
         */
        final boolean requestBanner(Context context, String serverParams,
                AppBrainBannerAdapter.BannerAdapterListener listener) {
            try {
                // Unlike requestAd, the adapter's own boolean is returned, so false means either
                // the adapter refused the request or it threw.
                return adapter.loadBanner(context, serverParams, listener);
            } catch (Throwable e) {
                Log.println(Log.INFO, "AppBrain",
                        "Error creating banner: " + adapterType + ", " + e);
                return false;
            }
        }

        @Override
        public final String toString() {
            return adapterType + " adapter (safely wrapped)";
        }
    }
}
