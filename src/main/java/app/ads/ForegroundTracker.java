/*
 * Keeps the set of visible activities and stores in shared preferences, under
 * "usrcmbtr_timestamp", the moment the last one stopped, with zero meaning nothing is recorded.
 * The nested Runnables act as lifecycle handlers. ActivityStopped removes an activity and records
 * the timestamp once the set is empty. ActivityStarted computes the time away from that timestamp,
 * adds the activity, clears the timestamp, and, unless the start came from saved state, asks
 * InterstitialManager to show for the USER_COMEBACK trigger, filtered by ComebackFilter.
 * ActivityCreated clears the timestamp on a fresh creation.
 */
package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import cmn.Stopwatch;
import cmn.Tasks;
import scm.enums.AdEvents;
 
 
/**
 * Tracks the activities in the foreground and when the app went to the background.
 */
final class ForegroundTracker {
    
    final Stopwatch timer = new Stopwatch();
    
    /** Foreground activities. */
    final Set<Activity> activities = new HashSet<Activity>();
    
    /**
     * Refreshes config before reading preferences, and hands a removal edit to Tasks.submit only
     * when a nonzero timestamp is stored, so no edit is queued when nothing is recorded.
     */
    static void clearSavedTimestamp() {
        ConfigValues.Loader.refresh();
        SharedPreferences prefs = ConfigValues.preferences();
        
        if (prefs.getLong("usrcmbtr_timestamp", 0L) != 0L) {
            
            Tasks.submit(prefs.edit().remove("usrcmbtr_timestamp"));
        }
    }
    
    

  /**
   * Accepts a user comeback event when the time spent in the background
   * reaches the configured timeout (at least 5 seconds).
   */
  static final class ComebackFilter implements InterstitialManager.EventFilter {

      final ForegroundTracker tracker;

      // params
      final long timeInBackground;


      ComebackFilter(ForegroundTracker tracker, long timeInBackground) {

          this.tracker = tracker;

          this.timeInBackground = timeInBackground;
      }


      /** @return Whether the event satisfies the trigger configuration. */
      @Override
      public final boolean accepts(AdEvents.Event triggeringEvent) {

          // Params are read only when paramsCase is 2; otherwise the default instance supplies the
          // timeout.
          AdEvents.Event.UserComebackParams params =
              (triggeringEvent.paramsCase == 2)
              ? (AdEvents.Event.UserComebackParams) triggeringEvent.params
              : AdEvents.Event.UserComebackParams.getDefaultInstance();

          // The timeout is floored at 5000 ms. With timeoutMillis 2000 and 4000 ms away, max gives
          // 5000 and the event is rejected; with timeoutMillis 10000, 12000 ms away passes.
          return timeInBackground >= Math.max(
              params.timeoutMillis,
              5000L
          );
      }
  }

  /**
   * Handles an activity's creation.
   * A fresh creation (no saved state) clears the saved background timestamp.
   */
  static final class ActivityCreated implements Runnable {

      final ForegroundTracker tracker;

      // params
      final Activity activity;
      final Bundle bundle;


      ActivityCreated(ForegroundTracker tracker, Activity activity, Bundle bundle) {

          this.tracker = tracker;
          this.activity = activity;
          this.bundle = bundle;
      }


      @Override
      public final void run() {

          Activity activity = this.activity;
          Bundle bundle = this.bundle;

          new StringBuilder("onCreate: ").append(activity).append(", ").append(bundle);

          // A null bundle means a fresh creation rather than a restore, so any leftover background
          // timestamp is dropped.
          if (bundle == null) {
              ForegroundTracker.clearSavedTimestamp();
          }
      }
  }

  /** Indicates that an activity has become visible to the user. */
  static final class ActivityStarted implements Runnable {

      final ForegroundTracker tracker;

      // params
      final Activity activity;
      final boolean fromSavedState;


      ActivityStarted(
          ForegroundTracker tracker, Activity activity, boolean fromSavedState
      ) {
          this.tracker = tracker;
          this.activity = activity;
          this.fromSavedState = fromSavedState;
      }


      @Override
      public final void run() {

          ForegroundTracker tracker = this.tracker;
          Activity activity = this.activity;
          boolean fromSavedState = this.fromSavedState;

          new StringBuilder("onStart: ").append(activity);

          ConfigValues.Loader.refresh();
          SharedPreferences prefs = ConfigValues.preferences();

          long away = 0L;

          long lastTimestamp = prefs.getLong("usrcmbtr_timestamp", 0L);

          // Zero means no background period was recorded, which leaves away at 0; ComebackFilter
          // always rejects that, because its threshold is at least 5000.
          if (lastTimestamp != 0L) {
              // Time in background
              away = System.currentTimeMillis() - lastTimestamp;

              new StringBuilder("Time in background: ").append(away / 1000.0).append(" sec.");
          }
          tracker.activities.add(activity);

          // Cleared once read, so a later start with no full trip to the background in between
          // does not count the same interval again.
          ForegroundTracker.clearSavedTimestamp();

          // Starts from saved state skip the comeback check, though away is still computed and the
          // timestamp still cleared.
          if (!fromSavedState) {

              InterstitialManager icManager = InterstitialManager.getInstance();

              icManager.show(
                  activity,
                  AdEvents.Event.TriggerType.USER_COMEBACK,

                  // Event filter
                  new ComebackFilter(tracker, away)
              );
          }
      }
  }

  /** Indicates that an activity is no longer visible to the user. */
  static final class ActivityStopped implements Runnable {

      final ForegroundTracker tracker;

      // params
      final Activity activity;


      ActivityStopped(ForegroundTracker tracker, Activity activity) {

          this.tracker = tracker;

          this.activity = activity;
      }


      @Override
      public final void run() {

          ForegroundTracker tracker = this.tracker;
          Activity activity = this.activity;

          new StringBuilder("onStop: ").append(activity);

          tracker.activities.remove(activity);

          // The app counts as backgrounded only when no tracked activity remains; stopping one of
          // several visible activities records nothing.
          if (tracker.activities.isEmpty()) {
              // User has gone in background

              ConfigValues.Loader.refresh();
              SharedPreferences prefs = ConfigValues.preferences();

              // An existing timestamp is kept, so the earliest move to the background wins if
              // stops repeat before a start clears it.
              if (prefs.getLong("usrcmbtr_timestamp", 0L) == 0L) {

                  Tasks.submit(
                      prefs.edit().putLong("usrcmbtr_timestamp", System.currentTimeMillis())
                  );
              }
          }
      }
  }
}
