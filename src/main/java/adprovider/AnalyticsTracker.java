/*
 * Sends screen views, events and the install referrer to Google Analytics, attaching up to five
 * custom dimensions to each hit. The constructor starts a private `HandlerThread` and posts
 * `startTracker` first, so every later hit posted through `onScreen` or `onEvent` runs after the
 * tracker exists, and all tracker and dimension work happens on that one thread. Dimensions are
 * loaded at start and reloaded whenever `Dispatch` runs the registered task. The referrer is sent
 * once, 30 seconds after start, guarded by both a field and a stored preference flag.
 */
package adprovider;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import cmn.AppContext;
import cmn.Config;
import cmn.Dispatch;
import cmn.ReferrerReceiver;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

final class AnalyticsTracker implements Tracker.TrackerListener {

    private final String analyticsId;
    private final Handler handler;
    private final long startElapsed;
    /**
     * Rebuilt only by `loadCustomDimensions`, which runs on the handler thread. The dispatch
     * methods read it on that same thread.
     */
    private final List<CustomDimension> customDimensions = new ArrayList<>();
    /**
     * Keyed by dimension index 1 to 5. A name here wins over the value stored in preferences for
     * the same index.
     */
    private final SparseArray<String> customDimensionNames = new SparseArray<>();
    /**
     * Held in a field so one instance is registered with `Dispatch`. It only posts the reload, so
     * the reload runs on the handler thread whatever thread `Dispatch` uses.
     */
    private final Runnable loadDimensionsTask = () -> scheduleLoadDimensions();
    /**
     * In-memory guard for the current process. The "cmn.reftracked" preference carries the same
     * fact across launches.
     */
    private boolean referrerTracked;
    /**
     * Null until `startTracker` runs on the handler thread.
     */
    private com.google.android.gms.analytics.Tracker tracker;

    AnalyticsTracker() {
        analyticsId = Config.getInstance().getString("analytics_id");
        // Baseline for the elapsed time sent with the "market_ref" "received" event.
        startElapsed = SystemClock.elapsedRealtime();

        // The callback goes through `onEvent`, so it is queued on the handler rather than touching
        // the tracker on the receiver's thread.
        ReferrerReceiver.setOnReceivedRunnable(() -> trackReferrerReceived());

        HandlerThread ht = new HandlerThread("analyt");
        ht.start();
        handler = new Handler(ht.getLooper());
        handler.post(() -> startTracker());
    }

    private HitBuilders.EventBuilder newEventBuilder() {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        for (CustomDimension cd : customDimensions) {
            builder.setCustomDimension(cd.index, cd.value);
        }
        return builder;
    }

    /**
     * Loads the custom dimensions, falling back to the values stored in preferences.
     */
    private void loadCustomDimensions() {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(AppContext.get());
        // Clearing first makes a reload replace the list rather than append duplicates.
        customDimensions.clear();
        // For each index 1 to 5, a stored preference "ana_custN" must hold comma-separated text,
        // and only the part after the first comma is used. For example, "a,premium" gives the
        // value "premium".
        for (int i = 0; i < 5; i++) {
            String name = customDimensionNames.get(i + 1);
            if (name != null) {
                CustomDimension cd = new CustomDimension();
                cd.index = i + 1;
                cd.value = name;
                customDimensions.add(cd);
            } else {
                String x = sp.getString("ana_cust" + (i + 1), "");
                if (x.length() > 0) {
                    CustomDimension cd = new CustomDimension();
                    cd.index = i + 1;
                    cd.value = x.split(",")[1];
                    customDimensions.add(cd);
                }
            }
        }
    }

    private void dispatchScreenView(String category) {
        HitBuilders.ScreenViewBuilder s = new HitBuilders.ScreenViewBuilder();
        // A failure while setting dimensions is only printed, and the hit is still sent.
        try {
            for (CustomDimension cd : customDimensions) {
                s.setCustomDimension(cd.index, cd.value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "&cd" is the screen name parameter
        tracker.set("&cd", category);
        tracker.send(s.build());
    }

    private void dispatchEvent(String category, String action, String label, long elapsed) {
        tracker.send(newEventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(elapsed)
                .build());
    }

    private void scheduleLoadDimensions() {
        handler.post(() -> reloadCustomDimensions());
    }

    private void reloadCustomDimensions() {
        loadCustomDimensions();
    }

    /**
     * Parses and sends the referrer.
     */
    private void trackReferrer() {
        // The in-memory flag is checked first, then the stored flag. A missing referrer is sent as
        // the text "null".
        if (!referrerTracked) {
            String referrer = ReferrerReceiver.retrieve();
            if (referrer == null) {
                referrer = "null";
            }
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
            if (p.getBoolean("cmn.reftracked", false)) {
                referrerTracked = true;
                return;
            }
            try {
                // Handles a referrer that was URL-encoded as a whole. For example,
                // "utm_campaign%3Dx%26rowindex%3D3" decodes to "utm_campaign=x&rowindex=3" before
                // splitting.
                if (referrer.contains("%26") && !referrer.contains("&")) {
                    try {
                        referrer = URLDecoder.decode(referrer, "UTF-8");
                    } catch (Throwable ex) {
                        //ignore
                    }
                }
                String[] parts = referrer.split("&");
                String label = "";
                String aduri = null;
                String rowStr = null;
                int row = -1;
                for (String pair : parts) {
                    // Only pairs that split into exactly two parts are used, so "k=" or "k=a=b" is
                    // skipped.
                    String[] kv = pair.split("=");
                    if (kv.length == 2) {
                        if ("utm_campaign".equals(kv[0])) {
                            aduri = kv[1];
                        } else if ("rowindex".equals(kv[0])) {
                            try {
                                row = Integer.parseInt(kv[1]);
                            } catch (NumberFormatException ex) {
                                //ignore
                            }
                        } else if ("utm_term".equals(kv[0])) {
                            // `utm_term` and `utm_content` both set the label, so whichever comes
                            // later in the referrer wins.
                            label = URLDecoder.decode(kv[1], "UTF-8").replace("+", " ");
                        } else if ("utm_content".equals(kv[0])) {
                            label = kv[1];
                        } else if ("utm_medium".equals(kv[0])) {
                            rowStr = kv[1];
                        }
                    }
                }
                // With no usable term or content, `utm_medium` becomes the label.
                if (TextUtils.isEmpty(label) && rowStr != null) {
                    label = rowStr;
                }
                // Example: "utm_campaign=c&utm_content=pname:p&rowindex=2" sends action
                // "packageName", label "pname:p" and value 2. With no `utm_campaign`, the action
                // is "none" and the label is the whole referrer; a missing or unparsable row index
                // is sent as -1.
                if (aduri == null) {
                    aduri = "none";
                    label = referrer;
                } else if (label.startsWith("pname:")) {
                    aduri = "packageName";
                }
                tracker.send(newEventBuilder()
                        .setCategory("market_install")
                        .setAction(aduri)
                        .setLabel(label)
                        .setValue(row)
                        .build());
            } catch (Throwable ex) {
                //ignore
            }
            // Reached even when sending failed, so the referrer is attempted at most once per
            // install.
            SharedPreferences.Editor edit = p.edit();
            edit.putBoolean("cmn.reftracked", true);
            edit.apply();
            referrerTracked = true;
        }
    }

    /**
     * Dimensions are loaded before the tracker is created, so the first hits already carry them.
     */
    private void startTracker() {
        loadCustomDimensions();
        Dispatch.register(loadDimensionsTask);

        GoogleAnalytics ga = GoogleAnalytics.getInstance(AppContext.get());
        // Queued hits are sent to Analytics every 30 seconds.
        ga.setLocalDispatchPeriod(30);

        tracker = ga.newTracker(analyticsId);
        tracker.enableExceptionReporting(true);

        // Runs on the same handler 30000 ms after start.
        handler.postDelayed(() -> trackReferrer(), 30000);
    }

    private void trackReferrerReceived() {
        // The value is the number of milliseconds since this object was constructed.
        onEvent("market_ref", "received", ReferrerReceiver.retrieve(), SystemClock.elapsedRealtime() - startElapsed);
    }

    @Override
    public final void onScreen(String category) {
        handler.post(() -> dispatchScreenView(category));
    }

    @Override
    public final void onEvent(String category, String action, String label, long ms) {
        handler.post(() -> dispatchEvent(category, action, label, ms));
    }

    static final class CustomDimension {
        int index;
        String value;
    }
}
