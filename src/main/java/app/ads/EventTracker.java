/*
 * Records ad-driven app events as Action protos, sends them later, and watches apps that were
 * installed from ad clicks. Events from clicks and install checks go through createEvent into
 * pendingEvents, a list persisted in preferences. checkInstalls runs on a task executor and walks
 * the install tracking map. It logs install, uninstall and final-check events as a package's state
 * changes, may launch a newly installed app, and works out how soon to check again. It then starts
 * SendEventsTask, which sends pending events in the background and schedules the next wake-up
 * before running the caller's callback.
 */
package app.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnonex.logging.proto.LogProtos.EventType;
import com.zalnonex.logging.proto.LogProtos.MetricType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cmn.ActivityUtil;
import cmn.AppLauncher;
import cmn.BackgroundTask;
import cmn.Tasks;
import scm.protos.ActionResponse;
import com.zalnonex.telemetry.TrackingProtos.Action;
import com.zalnonex.telemetry.TrackingProtos.ActionType;
import com.zalnonex.telemetry.TrackingProtos.AppInfo;

/**
 * Class that tracks events that are sent from ads.
 */
public class EventTracker {
  private static final String TAG = "bl";
  /**
   * Its logEvent override routes events raised by InstallTracker into createEvent, so they join
   * the same pending queue as click events.
   */
  private final InstallTracker installStore = new InstallTracker() {
    @Override
    final void logEvent(String packageName, ActionType type, String referrer, String clickUrl,
        boolean hasAd) {
      createEvent(packageName, type, referrer, clickUrl, hasAd);
    }
  };
  /**
   * ProtoList writes preferences on every change, so queued events survive a restart. It keeps at
   * most 32 and drops the oldest first, and the synchronized wrapper serialises access across
   * threads.
   */
  private final List<Action> pendingEvents = Collections.synchronizedList(
      new ProtoPrefs.ProtoList<Action>("SendAppEvents", Action.parser()));

  private EventTracker() {
  }

  /**
   * The holder class is initialised on first getInstance, which creates the single instance lazily
   * under the JVM's class-initialisation lock.
   */
  static final class SingletonHolder {
    private static final EventTracker INSTANCE = new EventTracker();
  }

  public static EventTracker getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private void createEvent(
      String packageName, ActionType type, String referrer, String clickUrl, boolean hasAd) {
    Action.Builder builder = Action.newBuilder();

    builder.setLabel(packageName);
    builder.setType(type);
    // The start time comes from time since boot, while the finish time is wall-clock time, so the
    // two fields are on different clocks.
    builder.setStartedAt(SystemClock.elapsedRealtime());
    builder.setFinishedAt(System.currentTimeMillis());
    builder.setReferrer(referrer);
    builder.setUrl(clickUrl);
    // Only a final check for an ad that is still present gets marked final.
    if (type == ActionType.FINAL_CHECK && hasAd) {
      builder.markFinal();
    }

    Action action = (Action) builder.i();
    new StringBuilder("Created event: ").append(action);
    DebugLogger.startLog(EventType.SDK_EVENT, "event_create")
        .withAction(action)
        .send();
    // Adding the event also persists the whole queue.
    pendingEvents.add(action);
  }

  /**
   * Iterates over a snapshot array, so removals inside the loop do not disturb iteration. The
   * first exception returns false and leaves that event and every later one queued. A null
   * response also keeps the event but the loop continues, and the method still returns true.
   */
  final synchronized boolean sendPendingEvents() {
    for (Action action : pendingEvents.toArray(new Action[0])) {
      new StringBuilder("Sending event: ").append(action);
      ActionResponse.Result response;
      try {
        response = EventStore.getInstance().loadEvents(action);
      } catch (Exception e) {
        return false;
      }
      if (response == null) {
        // Empty response: the event stays in the list.
        cmn.Log2.info("Empty response saving SendAppEvent");
      } else {
        pendingEvents.remove(action);
      }
    }

    return true;
  }

  public final void checkInstalls(Runnable callback) {
    Tasks.getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        final InstallTracker installStoreCopy = installStore;

        DebugLogger.startLog(EventType.INSTALL_TRACKING, "start")
            .withMetric(MetricType.TRACKING_MAP_SIZE,
                installStoreCopy.installTrackingMap.size())
            .send();
        int newInstalls = 0;
        long nextWakeUp = Long.MAX_VALUE;
        long currentTime = System.currentTimeMillis();
        // Copies the entries, because the loop puts into and removes from the tracking map while
        // walking it.
        Set<Map.Entry<String, AppInfo>> entries =
            new HashSet<Map.Entry<String, AppInfo>>(installStoreCopy.installTrackingMap.entrySet());


        for (Iterator<Map.Entry<String, AppInfo>> i = entries.iterator(); i.hasNext();) {
          Map.Entry<String, AppInfo> entry = i.next();
          String packageName = entry.getKey();
          AppInfo appInfo = entry.getValue();
          long timeSinceInstall = currentTime - appInfo.installTime;
          // Resets the start to now so the wait schedule below restarts from zero instead of using
          // a negative age.
          if (timeSinceInstall < 0) {
            // If the time goes back (the device was reset to a lower time).
            appInfo =
                (AppInfo) appInfo.L().setInstallTime(currentTime).i();
            installStoreCopy.installTrackingMap.put(packageName, appInfo);
            timeSinceInstall = 0;
          }

          // versionCode holds the tracking state: 0 moves to 1 when the flag allows it and an
          // install is logged, and 1 moves to 2 when the flag stops allowing it and an uninstall
          // is logged.
          int status = appInfo.versionCode;
          new StringBuilder("Checking installs for: ").append(packageName)
              .append(", status: ").append(status)
              .append(", timeSinceClick: ").append(timeSinceInstall);
          InstallTracker.CachedFlag cachedFlag = new InstallTracker.CachedFlag(packageName);
          long nextWait;

          if (status == 0 && cachedFlag.isAllowed()) {
            newInstalls++;
            installStoreCopy.logTimedEvent(packageName, ActionType.INSTALL, appInfo.appName,
                appInfo.installTime, timeSinceInstall, true);
            status = 1;
            appInfo =
                (AppInfo) appInfo.L().setVersionCode(status).i();
            installStoreCopy.installTrackingMap.put(packageName, appInfo);

            AdConfig2.Loader.ensureLoaded();
            AdConfig2.readValue("ow_inst");
            // Only a query value of exactly "1" asks for the app to be launched.
            String launch = ClickHandler.queryParam(appInfo.packageName, "as");
            if (TextUtils.equals(launch, "1")) {
              // App is new and wants to be launched
              AdConfig2.Loader.ensureLoaded();
              // Defaults are a 900 s launch window and a 60 s minimum delay. For example, 20 s
              // after install the wait is 60000 - 20000 = 40000 ms. At 70 s the delay is -10000,
              // so the app launches at once, and at 1000 s nothing is launched.
              long start = 1000L * AdConfig2.getValue("asmd", 900);
              AdConfig2.Loader.ensureLoaded();
              long delay = 1000L * AdConfig2.getValue("asmind", 60);
              if (timeSinceInstall < start) {
                // App was just installed and is within the rational limits of launch window
                delay -= timeSinceInstall;
                DebugLogger.logUndefined("Start " + packageName
                    + " after " + timeSinceInstall + ", delay: " + delay);
                if (delay <= 0) {
                  AppLauncher.launch(packageName);
                } else {
                  ActivityUtil.runDelayed(new InstallTracker.DelayedLaunch(packageName), delay);
                }
              }
            }
          } else if (status == 1 && !cachedFlag.isAllowed()) {
            installStoreCopy.logTimedEvent(packageName, ActionType.UNINSTALL, appInfo.appName,
                appInfo.installTime, timeSinceInstall, false);
            status = 2;
            appInfo =
                (AppInfo) appInfo.L().setVersionCode(status).i();
            installStoreCopy.installTrackingMap.put(packageName, appInfo);
          }

          // Including deleted apps in the wakeup time, since they need
          // further checking.
          if (timeSinceInstall < 300000) {
            nextWait = 30000;
          } else if (timeSinceInstall < 900000) {
            nextWait = 120000;
          } else if (timeSinceInstall < 3600000) {
            nextWait = 300000;
          } else if (timeSinceInstall < 3600000 + 25 * 3600000L) {
            // Wakeup every 30 minutes
            nextWait = 30 * 60000;
          } else {
            installStoreCopy.logTimedEvent(packageName, ActionType.FINAL_CHECK, appInfo.appName,
                appInfo.installTime, timeSinceInstall, cachedFlag.isAllowed());
            installStoreCopy.installTrackingMap.remove(packageName);
            nextWait = Long.MAX_VALUE;
          }
          nextWakeUp = Math.min(nextWakeUp, nextWait);
        }
        if (nextWakeUp != Long.MAX_VALUE) {
          Long.toString(nextWakeUp);
        }

        DebugLogger.startLog(EventType.INSTALL_TRACKING, "end")
            .withMessage(
                "Found " + newInstalls
                    + " new installs, " + nextWakeUp)
            .send();
        // -1 tells SendEventsTask that no install check needs another wake-up.
        if (nextWakeUp == Long.MAX_VALUE) {
          nextWakeUp = -1;
        }
        new SendEventsTask(EventTracker.this, nextWakeUp, callback).execute(new Void[0]);
      }
    });
  }

  /**
   * Records the click, then asks for an immediate wake-up so tracking and sending start right
   * away.
   */
  final void onInstall(String packageName, String clickUrl, String referrer) {
    installStore.onClick(packageName, clickUrl, referrer);
    JobAlarmScheduler.scheduleWakeup(0);
  }

  /**
   * Queues an INVALID_URL event and wakes up at once to send it.
   */
  final void onInvalidUrl(String packageName, String clickUrl, String referrer) {
    createEvent(
        packageName,
        ActionType.INVALID_URL,
        referrer,
        clickUrl,
        /* hasAd= */ false);
    JobAlarmScheduler.scheduleWakeup(0);
  }

  /**
   * Sends the pending events in the background, then schedules the next wake-up.
   */
  static final class SendEventsTask extends BackgroundTask {
    final EventTracker eventTracker;
    /**
     * Milliseconds until the next install check, or -1 when none is needed.
     */
    final long delay;
    final Runnable callback;

    SendEventsTask(EventTracker eventTracker, long delay, Runnable callbackFinal) {
      this.eventTracker = eventTracker;
      this.delay = delay;
      this.callback = callbackFinal;
    }

    @Override
    public Object doInBackground() {
      return eventTracker.sendPendingEvents();
    }

    @Override
    public void onPostExecute(Object result) {
      boolean actionsSent = (Boolean) result;
      long wakeUp = delay;
      long minWakeUp = 450000;
      // After a failed send, retries within 450 s at most. A delay of -1 or anything above 450000
      // ms becomes 450000, while a shorter delay such as 30000 stays.
      if (!actionsSent && (wakeUp < 0 || wakeUp > minWakeUp)) {
        wakeUp = minWakeUp;
      }
      JobAlarmScheduler.scheduleWakeup(wakeUp);
      // The callback runs after scheduling, whether or not the send succeeded.
      callback.run();
    }
  }
}
