// Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics), with its parameter names.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
  public static class EventBuilder {
    private final Map<String, String> hit = new HashMap<String, String>();

    public EventBuilder() {
      hit.put("&t", "event");
    }

    public EventBuilder setCustomDimension(int index, String dimension) {
      hit.put("&cd" + index, dimension);
      return this;
    }

    public EventBuilder setCategory(String category) {
      hit.put("&ec", category);
      return this;
    }

    public EventBuilder setAction(String action) {
      hit.put("&ea", action);
      return this;
    }

    public EventBuilder setLabel(String label) {
      hit.put("&el", label);
      return this;
    }

    public EventBuilder setValue(long value) {
      hit.put("&ev", Long.toString(value));
      return this;
    }

    public Map<String, String> build() {
      return new HashMap<String, String>(hit);
    }
  }

  public static class ScreenViewBuilder {
    private final Map<String, String> hit = new HashMap<String, String>();

    public ScreenViewBuilder() {
      hit.put("&t", "screenview");
    }

    public ScreenViewBuilder setCustomDimension(int index, String dimension) {
      hit.put("&cd" + index, dimension);
      return this;
    }

    public Map<String, String> build() {
      return new HashMap<String, String>(hit);
    }
  }
}
