/*
 * Measures foreground sessions across activities and keeps a running total of foreground time.
 * onActivityResumed and onActivityPaused track the set of resumed activities, and ResumeCallback
 * and PauseCallback wrap those calls as Runnables. The first resume starts or continues a session,
 * and the last pause adds the elapsed time and records when it happened. A session survives pauses
 * of 30 minutes or less. fillSessionData copies the session start, duration and stored total into
 * a proto builder, but only while enabled is set.
 */
package app.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.zalnonex.logging.proto.LogProtos.EventType;

import java.util.HashSet;
import java.util.Set;

import cmn.BackgroundTask;
import cmn.Stopwatch;
import cmn.Tasks;
import scm.protos.SessionProtos.SessionData;

/**
 * Tracks session start times.
 */
public final class SessionTracker {
  private static final long SESSION_TIMEOUT_MILLIS = 30 * DateUtils.MINUTE_IN_MILLIS;

  /**
   * A set, so resuming the same activity twice counts it once.
   */
  private final Set<Activity> resumedActivities = new HashSet<Activity>();
  final Stopwatch stopwatch = new Stopwatch();
  volatile boolean enabled;

  private long sessionStart;
  private long sessionDuration;

  /**
   * -1 means the stored total has not yet been read from preferences.
   */
  volatile long totalTime = -1;

  // lastResumeTime==-1 iff there are 0 resumed activities.
  // pausedTime==-1 iff there is at least 1 resumed activity or if no activity has ever been
  // paused.
  private long lastResumeTime = -1;
  private long pausedTime = -1;

  private boolean hasResumedActivities() {
    return !resumedActivities.isEmpty();
  }

  /**
   * Expired only after a pause older than 30 minutes. For example, a pause at 1,000,000 ms checked
   * at 2,900,000 ms is expired, because 1,000,000 < 2,900,000 - 1,800,000.
   */
  private boolean isSessionExpired(long timeNow) {
    return pausedTime != -1 && pausedTime < timeNow - SESSION_TIMEOUT_MILLIS;
  }

  /**
   * Callers must have a resumed activity so lastResumeTime is not -1. Moving lastResumeTime to now
   * stops the same interval from being counted twice.
   */
  private void accumulateTime(long timeNow) {
    long diff = timeNow - lastResumeTime;
    sessionDuration += diff;
    if (totalTime < 0) {
      AdConfig2.Loader.ensureLoaded();
      totalTime = AdConfig2.prefs().getLong("sest_totta", 0);
    }
    totalTime += diff;
    BackgroundTask.post(new Runnable() {
      @Override
      public void run() {
        AdConfig2.Loader.ensureLoaded();
        Tasks.apply(AdConfig2.prefs().edit()
            .putLong("sest_totta", totalTime));
      }
    });
    lastResumeTime = timeNow;
  }

  final synchronized void onActivityResumed(Activity activity) {
    boolean hasPrevious = hasResumedActivities();
    resumedActivities.add(activity);
    if (!hasPrevious) {
      long timeNow = SystemClock.elapsedRealtime();
      // sessionStart 0 means no session. The start is wall-clock time, while durations use time
      // since boot.
      if (sessionStart == 0 || isSessionExpired(timeNow)) {
        sessionStart = System.currentTimeMillis();
        sessionDuration = 0;
      }
      DebugLogger.startLog(EventType.UI, "sess_start")
          .withMessage("Resumed " + activity.getClass().getSimpleName())
          .send();
      lastResumeTime = timeNow;
      pausedTime = -1;
    }
  }

  /**
   * The total is read back from preferences, so it may not yet include time just added by
   * accumulateTime, whose write is posted in the background.
   */
  public final synchronized void fillSessionData(SessionData.Builder r) {
    if (!enabled) {
      // Tracking disabled
      return;
    }
    long timeNow = SystemClock.elapsedRealtime();
    if (hasResumedActivities()) {
      accumulateTime(timeNow);
    } else if (isSessionExpired(timeNow)) {
      // After a long pause with nothing resumed, the reported session is cleared.
      sessionStart = 0;
      sessionDuration = 0;
    }
    r.setSessionStart(sessionStart);
    r.setSessionDuration(sessionDuration);
    AdConfig2.Loader.ensureLoaded();
    r.setTotalTime(AdConfig2.prefs().getLong("sest_totta", 0));
  }

  final synchronized void onActivityPaused(Activity activity) {
    boolean hasPrevious = hasResumedActivities();
    resumedActivities.remove(activity);
    if (hasPrevious && !hasResumedActivities()) {
      DebugLogger.startLog(EventType.DEBUG, "sess_end")
          .withMessage("Paused " + activity.getClass().getSimpleName())
          .send();
      long timeNow = SystemClock.elapsedRealtime();
      accumulateTime(timeNow);
      // Clears the resume marker and stamps the pause so the next resume can check for expiry.
      lastResumeTime = -1;
      pausedTime = timeNow;
    }
  }

  static final class ResumeCallback implements Runnable {
    final SessionTracker tracker;
    final Activity activity;

    ResumeCallback(SessionTracker tracker, Activity activity) {
      this.tracker = tracker;
      this.activity = activity;
    }

    @Override
    public void run() {
      tracker.onActivityResumed(activity);
    }
  }

  static final class PauseCallback implements Runnable {
    final SessionTracker tracker;
    final Activity activity;

    PauseCallback(SessionTracker tracker, Activity activity) {
      this.tracker = tracker;
      this.activity = activity;
    }

    @Override
    public void run() {
      tracker.onActivityPaused(activity);
    }
  }
}
