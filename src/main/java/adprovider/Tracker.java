package adprovider;

import android.app.Activity;
import android.os.Bundle;

import cmn.DialogHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards screens and events to the registered tracker listeners.
 */
public final class Tracker {

  public interface TrackerListener {
    void onScreen(String screen);

    void onEvent(String category, String event, String label, long value);
  }

  private static final List<TrackerListener> listeners = new ArrayList<TrackerListener>();
  private static AnalyticsTracker currentTracker;

  /**
   * Ensures that the default tracker is created.
   */
  public static void init() {
    ensureTracker();
  }

  /**
   * Synchronized, so at most one AnalyticsTracker is ever created and added.
   */
  private static synchronized AnalyticsTracker ensureTracker() {
    if (currentTracker == null) {
      currentTracker = new AnalyticsTracker();
      listeners.add(currentTracker);
    }
    return currentTracker;
  }

  /**
   * Tracks the current activity as a screen, but only when it is not restored from a saved state.
   */
  public static void trackActivity(Activity activity, Bundle savedInstanceState) {
    // A non-null saved state means the activity was recreated, so the screen is not counted again.
    if (savedInstanceState == null) {
      sendScreen("/" + activity.getClass().getSimpleName());
    }
  }

  /**
   * Tracks the given host as a screen, unless it reports that tracking is suppressed.
   */
  public static void trackFragment(DialogHost fragment) {
    if (!fragment.isTrackingSuppressed()) {
      sendScreen("/" + fragment.getClass().getSimpleName());
    }
  }

  public static void sendScreen(String screen) {
    ensureTracker();
    // Listeners are notified in the order they were registered, starting with the default tracker.
    for (TrackerListener listener : listeners) {
      listener.onScreen(screen);
    }
  }

  public static void sendEvent(String category, String event, String source, long value) {
    ensureTracker();
    for (TrackerListener listener : listeners) {
      listener.onEvent(category, event, source, value);
    }
  }
}
