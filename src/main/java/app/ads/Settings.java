/*
 * One shared instance holds the border style and stroke colour that screens use as defaults. Both
 * switches return true.
 */
package app.ads;

import android.content.Context;

/**
 * The ads SDK's switches and screen defaults: on, and analytics on.
 */
public final class Settings {
  private static final Settings instance = new Settings();

  com.appbrain.c.a_2 defaultBorderStyle = com.appbrain.c.a_2.NONE;
  /**
   * An opaque ARGB grey: alpha 0xFF and each colour channel 0x88.
   */
  int defaultStrokeColor = 0xFF888888;

  public static Settings getInstance() {
    return instance;
  }

  public void init(Context context) {
  }

  public boolean isEnabled() {
    return true;
  }

  public boolean isAnalyticsEnabled() {
    return true;
  }
}
