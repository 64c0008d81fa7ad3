package app.ads;

import android.content.Context;

import cmn.Environment2;

/**
 * The ads SDK's switches and screen defaults: on, analytics on and, in a debuggable build, debug
 * mode (short config lifetimes).
 */
public final class Settings {
  private static final Settings instance = new Settings();

  com.appbrain.c.a_2 defaultBorderStyle = com.appbrain.c.a_2.NONE;
  int defaultStrokeColor = 0xFF888888;
  private boolean debugMode;

  public static Settings getInstance() {
    return instance;
  }

  public void init(Context context) {
    debugMode = Environment2.isDebug();
  }

  public boolean isEnabled() {
    return true;
  }

  public boolean isAnalyticsEnabled() {
    return true;
  }

  public boolean isDebugMode() {
    return debugMode;
  }
}
