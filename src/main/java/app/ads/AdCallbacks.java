/*
 * Holds two callbacks that do nothing: a conversion listener that ignores every event, and a
 * lookup whose a methods return null or the given default.
 */
package app.ads;

/**
 * No-op implementations of the SDK callback interfaces.
 */
public final class AdCallbacks {

  public static final class NoOpListener implements com.appbrain.ConversionListener {
    @Override
    public final void onConversion(String event) {
      // Do nothing
    }
  }

  public static final class NullCallbacks implements com.appbrain.k {
    @Override
    public final String a(String key) {
      return null;
    }

    @Override
    public final String a(String key, String defaultValue) {
      return defaultValue;
    }
  }
}
