package app.ads;

import android.app.Activity;

final class SessionTracker$2 implements Runnable {
  final SessionTracker tracker;
  final Activity activity;

  SessionTracker$2(SessionTracker tracker, Activity activity) {
    this.tracker = tracker;
    this.activity = activity;
  }

  @Override
  public void run() {
    // Pause callback forwarded to the tracker.
    tracker.onActivityPaused(activity);
  }
}
