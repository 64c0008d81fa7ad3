/*
 * Singleton that holds a list of apps to cross-promote. The list is parsed from a JSON string in
 * the default SharedPreferences, or else from Config, and reloaded through the loadPromotions
 * callback registered with Dispatch. loadPromotions builds a fresh PromotionSet and publishes it
 * through a volatile field, so readers see a whole old set or a whole new one. getPromotions asks
 * that set for up to wantCount entries whose package is not installed. Each becomes a Promotion
 * whose onClick opens either an overlay URL or a store link built from templates and tracking
 * parameters.
 */
package com.zalnonex.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads.OverlayDisplay;
import app.ads.OverlayManager;

import cmn.ActivityUtil;
import cmn.AppContext;
import cmn.AppLauncher;
import cmn.Config;
import cmn.Dispatch;
import cmn.PromoApps;
import cmn.PromoLinks;

import scm.enums.AdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides the list of promotions that we show from other apps.
 */
public final class AppPromotions {
    private volatile PromotionSet promotions;

    private static AppPromotions instance;

    /**
     * Created lazily under the class lock; the constructor loads the promotions once right away.
     */
    public static synchronized AppPromotions getInstance() {
        if (instance == null) {
            instance = new AppPromotions();
        }
        return instance;
    }

    private AppPromotions() {
        Dispatch.register(this::loadPromotions);
        loadPromotions();
    }

    /**
     * Replaces every occurrence of each placeholder. Example: "x?c=__CAMPAIGN__&s=__SRC__" with
     * medium "iconad" and source "app" gives "x?c=iconad&s=app".
     */
    static String fillTemplate(String template, String pkg, String source, String medium) {
        return template.replace("__CAMPAIGN__", medium)
                .replace("__SRC__", source)
                .replace("__TARGET__", pkg);
    }

    private void loadPromotions() {
        PromotionSet promotionSet = new PromotionSet();

        // Load JSON from shared prefs. If that's empty, load it from the config.
        String promosJson = PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .getString("scm_promotions", null);
        if (TextUtils.isEmpty(promosJson)) {
            promosJson = Config.getInstance().getString("scm_promotions");
        }
        // A stored "disabled" is not empty, so it also stops the fallback to Config and leaves the
        // set empty.
        if (TextUtils.isEmpty(promosJson) || promosJson.equals("disabled")) {
            promosJson = null;
        }
        if (!TextUtils.isEmpty(promosJson)) {
            try {
                JSONObject root = new JSONObject(promosJson);
                // If "apps" is missing there are no entries, but "select" is still read.
                JSONArray jsonArray = root.optJSONArray("apps");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appInfo = jsonArray.getJSONObject(i);
                        // getString throws JSONException when "pkg" or "name" is missing, which
                        // ends parsing. Entries added before that point stay in the set, and the
                        // default select mode is kept.
                        String pkg = appInfo.getString("pkg");
                        // Shorthand: "at/foo" and "scm/foo" expand to two fixed package prefixes,
                        // and a bare name without a dot gets the second prefix. A slash form with
                        // any other org, and any dotted name, is kept unchanged.
                        if (pkg.contains("/")) {
                            // Shortcut notation for different orgs.
                            String[] parts = pkg.split("/");
                            if (parts[0].equals("at")) {
                                pkg = "com.zalnonex." + parts[1];
                            } else if (parts[0].equals("scm")) {
                                pkg = "com.appspot.swisscodemonkeys." + parts[1];
                            }
                        } else if (!pkg.contains(".")) {
                            pkg = "com.appspot.swisscodemonkeys." + pkg;
                        }

                        PromotionEntry entry = new PromotionEntry();
                        entry.name = appInfo.getString("name");
                        entry.pkg = pkg;

                        // Image URL. If "img" is not set, a default URL is built later.
                        entry.imageUrl = appInfo.optString("img", null);

                        entry.href = appInfo.optString("href", null);
                        entry.overlay = appInfo.optString("overlay", null);
                        promotionSet.entries.add(entry);
                    }
                }
                if (root.optString("select", "").equals("random")) {
                    promotionSet.selectMode = SelectMode.RANDOM;
                }
            } catch (JSONException e) {
            }

        }
        // The new set is published even after a parse error, replacing the previous one.
        this.promotions = promotionSet;
    }

    static final class PromotionEntry {
        String name;
        String pkg;
        String imageUrl;
        String href;
        String overlay;
    }

    /**
     * Container for the list of promotions.
     */
    static final class PromotionSet {
        final List<PromotionEntry> entries = new ArrayList<>();
        /**
         * Created on the first overlay click and reused for every later one in this set.
         */
        private OverlayDisplay.Listener interstitialListener;
        int selectMode = SelectMode.IN_ORDER;

        /**
         * Walks the entries in JSON order, or shuffled for RANDOM, skipping installed packages
         * until wantCount promotions are collected. Example: with three entries of which the first
         * is installed and wantCount 1, the second entry is returned. Because the size check
         * follows the add, wantCount 0 can still return one promotion.
         */
        private List<Promotion> buildPromotions(Context context, String src, String campaign,
                                                int wantCount, Runnable onOpen) {
            if (entries.isEmpty()) {
                return Collections.emptyList();
            }
            List<Promotion> promotions = new ArrayList<>(Math.min(wantCount, entries.size()));

            List<Integer> indices = new ArrayList<>(entries.size());
            for (int i = 0; i < entries.size(); i++) {
                indices.add(i);
            }
            if (selectMode == SelectMode.RANDOM) {
                Collections.shuffle(indices);
            }
            for (Integer i : indices) {
                final PromotionEntry entry = entries.get(i);
                if (!AppLauncher.isInstalled(entry.pkg)) {
                    Promotion promo = new Promotion();
                    promo.pkg = entry.pkg;
                    promo.name = entry.name;
                    String imageUrl = entry.imageUrl;
                    // Without an "img" value, the icon URL is built from the package name, or from
                    // its PromoApps alias if one exists.
                    if (imageUrl == null) {
                        String iconName = entry.pkg;
                        String alias = PromoApps.getAlias(iconName);
                        if (alias != null) {
                            iconName = alias;
                        }
                        imageUrl = "https://www.promo-icons.example/iconad/" + iconName + ".png";
                    }
                    promo.imageUrl = imageUrl;
                    // The click closure captures this call's context, src, campaign and onOpen.
                    promo.onClick = () -> openPromotion(context, entry, promo, src, campaign, onOpen);
                    promotions.add(promo);
                }
                if (promotions.size() >= wantCount) {
                    break;
                }
            }

            return promotions;
        }

        private void openPromotion(Context context, PromotionEntry entry, Promotion promo, String src, String campaign, Runnable onOpen) {
            Activity activity = ActivityUtil.getActivity(context);
            // The overlay is used only when the entry has an overlay template and an Activity can
            // be found for the context; otherwise even overlay entries open a store link.
            if (entry.overlay != null && activity != null) {
                final String url = fillTemplate(entry.overlay, promo.pkg, src, campaign);
                if (interstitialListener == null) {
                    interstitialListener = new OverlayDisplay.Listener("AppPromotion") {

                        @Override
                        protected boolean shouldShow(AdInfo adInfo) {
                            return true;
                        }

                        @Override
                        public void onFinished(AdInfo adInfo, boolean status) {
                            // Do nothing.
                        }
                    };
                }
                OverlayManager.handleOverlayUrl(activity, url, 0, interstitialListener);
            } else {
                String pkg = promo.pkg;
                String url;
                // Link order: the href template comes first. For partner apps the "apgintrs"
                // preference decides: "1" uses PromoLinks with the last package segment and the
                // campaign suffixed "_i1", and "0" appends "_i0" to the campaign in the market
                // link. Any other value, including null, uses the plain market link. The referrer
                // is percent-encoded so that the whole utm string stays one parameter.
                if (entry.href != null) {
                    url = fillTemplate(entry.href, pkg, src, campaign);
                } else {
                    if (PromoApps.isPartnerApp(pkg)) {
                        // The "apgintrs" preference selects the link style for these apps.
                        String intrsStyle = PreferenceManager.getDefaultSharedPreferences(context)
                                .getString("apgintrs", null);
                        if (TextUtils.equals(intrsStyle, "1")) {
                            url = PromoLinks.buildUrl(pkg.substring(pkg.lastIndexOf('.') + 1), src,
                                    campaign + "_i1");
                        } else {
                            // Default and disabled.
                            if (TextUtils.equals(intrsStyle, "0")) {
                                campaign = campaign + "_i0";
                            }
                            url = "market://details?id=" + pkg
                                    + "&referrer=utm_source%3D" + src
                                    + "%26utm_medium%3Dscmref%26utm_campaign%3D" + campaign;
                        }
                    } else {
                        url = "market://details?id=" + pkg
                                + "&referrer=utm_source%3D" + src
                                + "%26utm_medium%3Dscmref%26utm_campaign%3D" + campaign;
                    }
                }
                // Any failure to start the VIEW intent, such as no app handling the URL, shows a
                // toast instead of propagating.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "Sorry, there was an error starting Google Play.",
                            Toast.LENGTH_SHORT).show();
                }
            }
            // onOpen runs after either path, even when starting the store failed.
            if (onOpen != null) {
                onOpen.run();
            }

        }


    }

    /**
     * What to do when multiple promotions are available.
     */
    protected @interface SelectMode {
        int RANDOM = 1;
        int IN_ORDER = 2;

        int[] VALUES = { RANDOM, IN_ORDER };
    }

    /**
     * Returns a number of valid promotions that are not currently installed.
     *
     * @param wantCount How many promotions to return maximum.
     * @param campaign  medium to use for tracking
     * @param onOpen    runnable that is run when the user clicks the promotion
     */
    public final List<Promotion> getPromotions(Context context, String campaign,
                                               int wantCount, Runnable onOpen) {
        // src is Config's shortName. The volatile field is read once, so one set serves the whole
        // call.
        String src = Config.getInstance().shortName;
        return promotions
                .buildPromotions(context, src, campaign, wantCount, onOpen);
    }

    /**
     * Plain mutable holder for display code; buildPromotions always sets onClick.
     */
    public static final class Promotion {
        public String pkg;
        public String name;
        public String imageUrl;
        public Runnable onClick;
    }

}
