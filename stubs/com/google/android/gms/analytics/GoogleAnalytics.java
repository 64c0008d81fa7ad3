// Stand-in for Google Analytics (com.google.android.gms.analytics; its API classes are not served
// by Maven Central). Nothing is sent anywhere: every hit a tracker sends is kept in hits, oldest
// first, so tests can read what the app's code built.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleAnalytics {
  private static GoogleAnalytics instance;

  public final List<Map<String, String>> hits = new CopyOnWriteArrayList<Map<String, String>>();

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  /**
   * Ignored here; in Google Analytics it sets the interval between dispatches of queued hits.
   */
  public void setLocalDispatchPeriod(int seconds) {
  }

  public Tracker newTracker(String trackingId) {
    return new Tracker(this, trackingId);
  }
}
