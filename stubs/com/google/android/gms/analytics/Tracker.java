// Stand-in for Google Analytics' Tracker (see GoogleAnalytics): a sent hit is the tracker's set
// values plus the hit's own, kept in GoogleAnalytics.hits.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
  private final GoogleAnalytics analytics;
  private final Map<String, String> values = new HashMap<String, String>();

  Tracker(GoogleAnalytics analytics, String trackingId) {
    this.analytics = analytics;
    values.put("&tid", trackingId);
  }

  /**
   * Ignored here; in Google Analytics, enabling it installs a handler that reports uncaught
   * exceptions.
   */
  public void enableExceptionReporting(boolean enabled) {
  }

  public void set(String key, String value) {
    values.put(key, value);
  }

  public void send(Map<String, String> hit) {
    Map<String, String> sent = new HashMap<String, String>(values);
    sent.putAll(hit);
    analytics.hits.add(sent);
  }
}
