package app.ads;

import com.appbrain.ConversionListener;

import scm.proto.Conversions.LogEvent;

/** Records conversion events unless they are turned off in the config. */
public final class EventLogger implements ConversionListener {
  private static EventLogger instance;

  private EventLogger() {
  }

  public static synchronized EventLogger getInstance() {
    if (instance == null) {
      instance = new EventLogger();
    }
    return instance;
  }

  /**
   * Skipped when the SDK is disabled or config "convoff" is non-zero; init runs first so the
   * config value is loaded before reading.
   */
  @Override
  public void onConversion(String packageName) {
    if (!Settings.getInstance().isEnabled()) {
      return;
    }
    AdConfig2.State.get();
    if (AdConfig2.getInt("convoff", 0) != 0) { // a non-zero value turns this off
      return;
    }
    // Names longer than 20 chars are cut, e.g. a 25-char name keeps its first 20.
    if (packageName.length() > 20) { // only the first 20 chars are logged
      packageName = packageName.substring(0, 20);
    }
    final LogEvent evt = LogEvent.newBuilder()
        .setTime(System.currentTimeMillis())
        .setName(packageName).build();
    EventDispatcher.getInstance().dispatch(evt);
  }
}
