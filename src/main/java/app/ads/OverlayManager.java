/*
 * Shows a server-supplied overlay at most once per id, keeping the highest id shown so far under
 * "o_last_id" in the default shared preferences. checkOverlay reads a JSON object stored under
 * "overlay" and goes on only if it has a url, its id is above the stored one, and either
 * "override_noads" is set or interstitials are enabled. handleOverlayUrl then picks a path by URL
 * prefix: interstitial and offerwall URLs save the id straight after launching, while any other
 * URL goes to OverlayDisplay, whose shared listener saves the id when it finishes. Because
 * saveLastId only raises the stored value, an older id never shows again once a newer one has.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnonex.ads.InterstitialManager;

import org.json.JSONObject;

import scm.enums.AdInfo;

public final class OverlayManager {

    /**
     * Built on first use and reused for every later overlay; it keeps only the application
     * context, not the activity it was first created with.
     */
    private static OverlayDisplay.Listener overlayCallback;

    private static OverlayDisplay.Listener getOverlayCallback(Context context) {
        if (overlayCallback == null) {
            final Context appContext = context.getApplicationContext();
            overlayCallback = new OverlayDisplay.Listener("SCMOverlay") {
                @Override
                public void onFinished(AdInfo adInfo, boolean success) {
                    // The id is recorded whatever the value of success, so a finished overlay is
                    // never offered again.
                    saveLastId(appContext, adInfo.id);
                }

                @Override
                protected boolean shouldShow(AdInfo adInfo) {
                    // Asked again at display time, so this returns false once this id or a higher
                    // one has been saved.
                    return hasNewOverlay(appContext, adInfo.id);
                }
            };
        }
        return overlayCallback;
    }

    /**
     * Check if we should show an overlay. If we should, show the overlay.
     */
    static void checkOverlay(Activity activity) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        String overlayString = pref.getString("overlay", null);
        if (overlayString == null) {
            // No overlay stored
            return;
        }

        // Parse the overlay string
        try {
            JSONObject overlay = new JSONObject(overlayString);
            // With "override_noads" true the overlay is shown even when InterstitialManager
            // reports interstitials as disabled.
            if (overlay.optBoolean("override_noads", false)
                    || InterstitialManager.isEnabled(activity)) {
                // Show the overlay
                String url = overlay.optString("url", null);
                // A missing id gives -1, and -1 is never greater than the stored value (at least
                // -1), so an overlay without an id is never shown.
                int id = overlay.optInt("id", -1);
                if (url != null && hasNewOverlay(activity, id)) {
                    handleOverlayUrl(activity, url, id, getOverlayCallback(activity));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Launch this url.
     */
    public static void handleOverlayUrl(
            Activity activity, String url, int overlayId, OverlayDisplay.Listener callback) {
        if (url.startsWith("interstitial://")) {
            String postInterstitialUrl = url.substring("interstitial://".length());
            com.appbrain.i manager = com.appbrain.i.a();
            // The id is saved right after launching here, not through the listener as in the
            // default branch.
            manager.a(postInterstitialUrl).b(activity);
            // Save that we showed this one
            saveLastId(activity, overlayId);
        } else if (url.startsWith("offerwall://")) {
            String postOffwerwallUrl = url.substring("offerwall://".length());
            com.appbrain.b offerWall = new com.appbrain.b();
            offerWall.a(postOffwerwallUrl);
            offerWall.f = com.appbrain.a_2.c;
            Strings.showOfferWall(activity, offerWall);
            // Save that we showed this one
            saveLastId(activity, overlayId);
        } else {
            // Any other URL is shown through OverlayDisplay, and saving the id is left to the
            // listener's onFinished.
            AdInfo.Builder adInfo = AdInfo.newBuilder()
                    .setUrl(url).setId(overlayId);
            // Show the overlay for this url
            OverlayDisplay.show(activity, adInfo.build(), callback);
        }
    }

    /**
     * Returns if there is a new overlay which should be shown
     */
    static boolean hasNewOverlay(Context context, int newId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored the baseline is -1, so any id of 0 or more counts as new; with 5
        // stored, 6 is new while 5 and 3 are not.
        return newId > pref.getInt("o_last_id", -1);
    }

    /**
     * Save that the overlay with id was shown.
     */
    static void saveLastId(Context context, int id) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Only raises the stored value: saving 3 after 7 leaves 7 in place.
        if (id > pref.getInt("o_last_id", -1)) {
            pref.edit().putInt("o_last_id", id).apply();
        }
    }
}
