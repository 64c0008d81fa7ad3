/*
 * Exposes one shared settings object whose two lookups read AdConfig2 strings by key.
 */
package com.appbrain;

import app.ads.AdConfig2;

/**
 * The ads SDK's settings (under its shortened names, as the app calls them): the values of its
 * remote config, by key.
 */
public final class e {
  private static final k settings = new k() {
    @Override
    public String a(String key) {
      // Passes null as the default value.
      return AdConfig2.getString(key, null);
    }

    @Override
    public String a(String key, String defaultValue) {
      return AdConfig2.getString(key, defaultValue);
    }
  };

  public static k a() {
    return settings;
  }
}
