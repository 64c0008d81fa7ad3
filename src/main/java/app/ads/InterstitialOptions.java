/*
 * Captures the settings for showing an interstitial ad as final fields: an analytics string, type,
 * theme, screen type and ad id. Instances come from an AppBrain options object (a default one when
 * null), or copy another instance with a replacement analytics string. isSmart needs both type and
 * theme to be SMART, and sanitizeAdId logs and discards an ad id whose l flag is false.
 */
package app.ads;

import android.util.Log;

import java.io.Serializable;

/**
 * Options used when an interstitial ad is shown.
 */
public final class InterstitialOptions implements Serializable {

    final String customAnalytics;
    final com.appbrain.b.c type;
    final com.appbrain.b.b_2 theme;
    final com.appbrain.b.a_2 screenType;
    final com.appbrain.a_2 adId;


    public InterstitialOptions() {
        // Passes null to the options constructor, so every field comes from a default-constructed
        // options object.
        this((com.appbrain.b) null);
    }

    /**
     * The source is dereferenced directly, so it must not be null; only the analytics string
     * differs from it.
     */
    public InterstitialOptions(InterstitialOptions interstitialOptions, String customAnalytics) {
        this.customAnalytics = customAnalytics;
        this.type = interstitialOptions.type;
        this.theme = interstitialOptions.theme;
        this.screenType = interstitialOptions.screenType;
        this.adId = interstitialOptions.adId;
    }

    /**
     * Constructs options from an AppBrain options object, or from its
     * defaults when it is null.
     */
    public InterstitialOptions(com.appbrain.b options) {
        if (options == null) {
            options = new com.appbrain.b();
        }
        customAnalytics = options.d;
        type = options.b_3;
        theme = options.c_3;
        screenType = options.e;
        adId = options.f;
    }

    public final boolean isSmart() {
        return type == com.appbrain.b.c.SMART &&
                theme == com.appbrain.b.b_2.SMART;
    }

    public static com.appbrain.a_2 sanitizeAdId(com.appbrain.a_2 adId) {
        if (adId != null && !adId.l) {
            String message = "Ad id '" + adId + "' is not an interstitial id. Using no ad id instead.";
            cmn.Log2.error(message);
            Log.e("AppBrain", message);
            // A rejected id becomes null instead of causing an exception, so the caller proceeds
            // with no ad id.
            adId = null;
        }
        return adId;
    }

    @Override
    public final String toString() {
        return "InterstitialOptions{" +
                "customAnalytics='" + customAnalytics + '\'' +
                ", type=" + type +
                ", theme=" + theme +
                ", screenType=" + screenType +
                ", adId=" + adId +
                '}';
    }
}
