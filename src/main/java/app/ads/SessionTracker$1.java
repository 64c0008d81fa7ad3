package app.ads;

import android.app.Activity;

final class SessionTracker$1 implements Runnable {
  final SessionTracker tracker;
  final Activity activity;

  SessionTracker$1(SessionTracker tracker, Activity activity) {
    this.tracker = tracker;
    this.activity = activity;
  }

  @Override
  public void run() {
    // Resume callback forwarded to the tracker.
    tracker.onActivityResumed(activity);
  }
}
