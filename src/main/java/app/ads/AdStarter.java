package app.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.appbrain.AppBrainActivity;

import cmn.ActivityUtil;
import cmn.AppContext;
import cmn.DialogHost;
import cmn.EngagementManager;
import cmn.Dispatch;
import cmn.Log2;
import cmn.Tasks;
import com.zalnonex.ads.InterstitialManager;
import com.tornado.core.Tornado;
import adprovider.Tracker;

import java.util.List;

/**
 * Initialise the ad system with an activity.
 */
public final class AdStarter {
    /**
     * An activity lifecycle callback that handles showing the overlay.
     */
    static final class ActivityCallback implements EngagementManager.Listener, Runnable {
        private Activity activity;

        public ActivityCallback(Activity activity) {
            this.activity = activity;
        }

        /**
         * Can be called from the UI thread to try to show an overlay.
         */
        private void showOverlay() {
            OverlayManager.checkOverlay(activity);
        }

        /**
         * When the activity is shown, check the overlay and register this callback.
         */
        @Override
        public void onResumed() {
            OverlayManager.checkOverlay(activity);

            // Registered only while the activity is visible, so dispatches never reach a hidden
            // activity; onPaused undoes this.
            Dispatch.register(this);
        }

        /**
         * When the activity is hidden, unregister this callback.
         */
        @Override
        public void onPaused() {
            Dispatch.unregister(this);
        }

        /**
         * Checks the overlay on the UI thread.
         */
        @Override
        public void run() {
            // Overlay checks touch views, so a dispatch from any thread is moved to the UI thread
            // before checking.
            activity.runOnUiThread(this::showOverlay);
        }
    }

    /**
     * Guards the one-time setup in init. The check and the reset are two steps, so two threads
     * calling init at once could both run the setup.
     */
    private static volatile boolean firstRun = true;

    /**
     * Parse a double from a config value or return a default value.
     *
     * @param config the config
     * @param key the key
     * @param defaultValue the default value
     * @return the parsed double or default value
     */
    private static double parseDoubleSetting(com.appbrain.k config, String key, double defaultValue) {
        // A missing key, or a value that does not parse, such as "abc", yields the default.
        String value = config.a(key);
        if (value != null) {
            try {
                return Double.parseDouble(value);
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }

    /**
     * Configure the feedback dialog with the current settings.
     */
    private static void applyFeedbackConfig() {
        com.appbrain.k config = com.appbrain.e.a();
        if ("1".equals(config.a("disable_debuglog"))) {
            DebugLogger.deleteLogFiles();
        }

        double feedbackCutOff = parseDoubleSetting(config, "feedback_cutoff", 3.9);
        // Fractions are truncated by the cast, so a configured "3.7" becomes 3.
        int feedbackPeriod = (int) parseDoubleSetting(config, "feedback_period", 3);
        int feedbackMaxShow = (int) parseDoubleSetting(config, "feedback_maxshow", 3);
        String feedbackSimpleTitle = config.a("feedback_simple_title", null);
        String feedbackSimpleText = config.a("feedback_simple_message", null);
        double feedbackSimplePercentage = parseDoubleSetting(config, "feedback_simple_percentage", 0);
        // The percentage is a fraction between 0 and 1: 0.25 puts about a quarter of runs in
        // simple mode. The default 0 never picks simple mode, and 1 or more always does.
        boolean simpleMode = Math.random() < feedbackSimplePercentage;
        Feedback.setConfig(config.a("feedback_text", null), feedbackCutOff,
                config.a("feedback_after", null), feedbackPeriod, feedbackMaxShow,
                simpleMode, feedbackSimpleTitle, feedbackSimpleText);
    }

    private static void logEvent(BaseScreen s) {
        Tracker.sendScreen(s.getScreenName());
    }

    /**
     * The method to show an interstitial before leaving the app.
     * If a feedback dialog should be shown, it is shown instead.
     */
    public static void showExitInterstitial(
            final Activity activity, InterstitialManager.InterstitialData data) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // When feedback is wanted, the interstitial is skipped even if the feedback dialog cannot
        // be shown.
        if (Feedback.shouldShowFeedback(prefs)) {
            if (Feedback.maybeShowFeedback(activity, prefs)) {
                // Feedback is shown, don't close the activity.
                return;
            }

            // We couldn't show the feedback even though we wanted.
            // Finish the activity right away
            activity.finish();
            return;
        }

        if (data != null) {
            // Only checked when data is present; a null data is passed on to
            // InterstitialManager.show unchanged.
            Log2.check(data.location == InterstitialManager.Location.EXIT,
                    "Always use an EXIT interstitial when leaving the app");
            Log2.check(!data.autoRetry, "Don't use a reloading interstitial when leaving the app");
        }
        // The activity finishes only once the interstitial reports back, whatever activityClosed
        // says.
        InterstitialManager.show(activity, data,
                activityClosed -> finishActivity(activity, activityClosed));
    }

    private static void finishActivity(Activity activity, boolean activityClosed) {
        activity.finish();
    }

    /**
     * Initialize the ad system. Only does something in the main process.
     */
    public static void init(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean mainProcess = false;
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            if (runningAppProcessInfoList != null) {
                int myPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfoList) {
                    // The main process is the one whose process name equals the package name. If
                    // the service or the process list is unavailable, this is treated as a
                    // secondary process and nothing is set up.
                    if (info.pid == myPid && context.getPackageName().equals(info.processName)) {
                        mainProcess = true;
                        break;
                    }
                }
            }
        }
        if (!mainProcess) {
            // Do nothing if we are in a secondary process
            return;
        }

        if (firstRun) {
            firstRun = false;
            AppContext.init(context);
            // Touch the singleton so that it gets initialized
            Tornado tornado = Tornado.INSTANCE;
            // Settings are initialised before the tracker and the listeners below, which may read
            // them.
            Settings.getInstance().init(context);
            Tracker.init();

            BaseScreen.creationListener = AdStarter::logEvent;

            // Log when an interstitial is clicked
            InterstitialClickEvents.clickListener = AdStarter::logInterstitialClick;

            // Apply the feedback settings
            Tasks.getInstance().execute(AdStarter::applyFeedbackConfig);
        }

        Activity currentActivity = ActivityUtil.getActivity(context);
        // Activities that are AppBrainActivity are never given an overlay.
        if (currentActivity == null || currentActivity instanceof AppBrainActivity) {
            // No activity here, nothing to do
        } else if (currentActivity instanceof DialogHost) {
            // Let the activity run the callback
            ((DialogHost) currentActivity).addListener(new ActivityCallback(currentActivity));
        } else {
            // Just check here
            OverlayManager.checkOverlay(currentActivity);
        }
    }

    private static void logInterstitialClick(Boolean resultBoolean) {
        // Unboxing throws if the listener is ever called with null.
        boolean result = resultBoolean;
        // The config is read for the "i_id" lookup, which falls back to "new_green".
        AdConfig2.State.get();
        Tracker.sendEvent("int_click", AdConfig2.getString("i_id", "new_green"), "", result ? 1 : 0);
    }
}
