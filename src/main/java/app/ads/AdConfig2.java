/*
 * Reads the ads SDK's remote config from a private preferences file, fetching the preferences on
 * every call. Every entry is stored as a string. Numbers are parsed as doubles and then narrowed
 * to int or long, so a missing or unparsable entry gives the caller's default.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import cmn.AppContext;

/**
 * The ads SDK's remote config: values by key in the preferences file "ab_config", where the SDK's
 * settings sync keeps them; State.version counts its updates.
 */
public final class AdConfig2 {
  private AdConfig2() {
  }

  public static final class State {
    private static final State instance = new State();
    public volatile long version;

    public static State get() {
      return instance;
    }
  }

  public static SharedPreferences prefs() {
    return AppContext.get().getSharedPreferences("ab_config", Context.MODE_PRIVATE);
  }

  public static String getString(String key, String defaultValue) {
    return prefs().getString(key, defaultValue);
  }

  public static int getInt(String key, int defaultValue) {
    // The cast truncates toward zero, so "2.9" reads as 2 and "-2.9" as -2. Values beyond the int
    // range clamp to Integer.MIN_VALUE or MAX_VALUE.
    return (int) getDouble(key, defaultValue);
  }

  public static long getLong(String key, long defaultValue) {
    return (long) getDouble(key, defaultValue);
  }

  /** A value that is not a number reads as the default. */
  public static double getDouble(String key, double defaultValue) {
    try {
      // A missing key gives null, and parseDouble(null) throws NullPointerException. The catch
      // turns that into the default, just as it does a NumberFormatException.
      return Double.parseDouble(prefs().getString(key, null));
    } catch (Exception e) {
      return defaultValue;
    }
  }
}
