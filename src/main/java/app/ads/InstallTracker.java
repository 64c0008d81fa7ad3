/*
 * Records clicks on apps so that later events can be matched to them. onClick reads the stored
 * entry for the key: versionCode 1 or 2 stops the click, and a stored 0 from an earlier click is
 * first reported as a canceled click with its elapsed time. The click is then reported and a new
 * entry with versionCode 0 and the current time replaces the old one. Subclasses decide where
 * events go by implementing logEvent.
 */
package app.ads;

import cmn.AppLauncher;
import com.zalnonex.telemetry.TrackingProtos.EventType;
import java.util.Map;
import scm.enums.AdEvents.ActionType;
import scm.enums.AdEvents.AppInfo;

/**
 * Keeps track of recent clicks so that installs can be matched to them.
 */
abstract class InstallTracker {
    private static final String TAG = "ap";

    /**
     * Looks up whether the key is installed once and returns that cached answer on every later
     * call.
     */
    static final class CachedFlag {
        private final String key;
        private Boolean cachedResult;

        private CachedFlag(String key) {
            this.key = key;
        }

        final boolean isAllowed() {
            if (cachedResult == null) {
                cachedResult = AppLauncher.isInstalled(key);
            }
            return cachedResult;
        }
    }

    /**
     * Keyed by the click key; each entry holds the app name, package, click time and a version
     * code, which onClick sets to 0.
     */
    final Map<String, AppInfo> installTrackingMap =
            new PersistentStore.ProtoMap<>("InstallTrackingMap",
                    AppInfo.getDefaultInstance());

    final void onClick(final String key, String appName, String packageName) {
        AppInfo appInfo = installTrackingMap.get(key);
        if (appInfo != null && (appInfo.versionCode == 1 || appInfo.versionCode == 2)) {
            // Package is already installed, don't send another install
            DebugLogger.startLog(EventType.SDK_EVENT,
                    "ignore_click").withMessage(
                    "app already installed: " + key + ", "
                            + appName + ", " + packageName).send();
            return;
        }
        long installClickTime = System.currentTimeMillis();
        if (appInfo != null && appInfo.versionCode == 0) {
            // Clamped at zero when the clock has moved back, so the start time passed below equals
            // the stored click time. For example, stored 1000000 ms and now 1060000 ms give delta
            // 60000.
            long timeDiff = installClickTime - appInfo.installTime;
            if (timeDiff < 0) {
                timeDiff = 0;
            }
            // Package wasn't installed
            logTimedEvent(key, ActionType.CANCELED_CLICK,
                    appInfo.appName, installClickTime - timeDiff, timeDiff, false);
        }
        logEvent(key, ActionType.CLICK, appName, packageName, false);

        installTrackingMap.put(key, AppInfo.newBuilder()
                .setInstallTime(System.currentTimeMillis()).setVersionCode(0)
                .setAppName(appName).setPackageName(packageName).build());
    }

    abstract void logEvent(String key, ActionType type, String appName, String packageName,
                           boolean isBatterySaver);

    final void logTimedEvent(String key, ActionType type, String appName, long time,
                             long delta,
                             boolean isSaverMode) {
        // The timing goes in the package-name slot as seconds; the example above logs
        // "time=1000&delta=60".
        logEvent(key, type, appName, "time=" + time / 1000 + "&delta=" + delta / 1000,
                isSaverMode);
    }

  /**
   * Launches the app for the stored key when it is run, so the launch can be posted for later.
   */
  static final class DelayedLaunch implements Runnable {
    final String key;

    DelayedLaunch(String key) {
      this.key = key;
    }

    @Override
    public final void run() {
      AppLauncher.launch(this.key);
    }
  }
}
