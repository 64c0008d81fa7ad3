package com.zalnonex.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import cmn.Config;
import cmn.EngagementManager;
import cmn.Log2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helper that creates, paces and shows interstitials per Location. All state is static, and
 * every public entry point calls init first so that creators and appContext are set.
 */
public class InterstitialManager {

  public static enum Location {
    EXIT(scm.res.R.string.interstitial_exit),
    IN_APP(scm.res.R.string.interstitial_in_app);

    int stringId;

    private Location(int stringId) {
      this.stringId = stringId;
    }
  }

  public interface CloseListener {
    /**
     * Called when the interstitial is closed, failed, or was not shown at all.
     * Use this listener to continue the app flow.
     */
    public void onClose(boolean showTimeout);
  }

  public interface Creator {
    /**
     * Called to create the InterstitialData for the given location.
     */
    public InterstitialData create(Activity activity, Location location);

  }

  public static abstract class InterstitialData {

    public final Location location;
    private CloseListener closeListener;
    State state = State.LOADING;
    /** Indicates that automatically retry is enabled on error. Default false. */
    public boolean autoRetry;
    private int retryDelay = 60;

    public InterstitialData(Location location) {
      super();
      this.location = location;
    }

    /**
     * Called when the interstitial should be shown.
     */
    protected abstract void onShow();

    /**
     * Called when the interstitial should be loaded again.
     */
    protected abstract void onReset();

    /**
     * To be called when the interstitial is loaded. Shows it right away if showing was requested while loading.
     */
    protected final void setReady() {
      // A successful load resets the backoff, so the next failure waits 60 seconds again.
      retryDelay = 60;
      if (state == State.SHOW_WHEN_READY) {
        state = State.SHOWN;
        // The show time is stored here too because shouldShow measures the minimum interval from
        // last_interstitial, whichever path showed the ad.
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putLong("last_interstitial", System.currentTimeMillis()).apply();
        onShow();
      } else {
        state = State.READY;
      }
    }

    /**
     * To be called when loading the interstitial failed. With autoRetry, a reload is scheduled with a growing delay.
     */
    protected final void setError() {
      // The listener is told before any retry is scheduled, so a flow waiting in SHOW_WHEN_READY
      // continues at once instead of after the retry delay.
      state = State.ERROR;
      if (closeListener != null) {
        closeListener.onClose(true);
      }
      if (autoRetry) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override
          public final void run() {
            retry();
          }
        }, retryDelay * 1000L);
        // The int is multiplied by a double and truncated back, so the delay grows by about 20
        // percent per failure: 60, 72, 86, 103 seconds.
        retryDelay *= 1.2;
      }
    }

    /**
     * Called when the interstitial was canceled.
     */
    protected final void cancel() {
      if (closeListener != null) {
        closeListener.onClose(true);
      }
      if (autoRetry) {
        retry();
      }
    }

    /**
     * Marks the interstitial as shown and shows it.
     */
    private final void show(CloseListener closeListener) {
      this.closeListener = closeListener;
      state = State.SHOWN;
      PreferenceManager.getDefaultSharedPreferences(appContext).edit()
          .putLong("last_interstitial", System.currentTimeMillis()).apply();
      onShow();
    }
    
    final void showWhenReady(CloseListener closeListener) {
      this.closeListener = closeListener;
      state = State.SHOW_WHEN_READY;
    }

    private final void retry() {
      // Only a finished (SHOWN) or failed (ERROR) interstitial is reloaded. A load already in
      // progress or a READY ad is left alone, so a late retry cannot reset an ad that loaded
      // since.
      if (state == State.SHOWN || state == State.ERROR) {
        // The old listener is dropped so a later error or cancel on the reloaded data does not
        // call back into a flow that has already continued.
        closeListener = null;
        state = State.LOADING;
        onReset();
      }
    }
    
  }

  enum State {
    LOADING, READY, ERROR, SHOW_WHEN_READY, SHOWN
  }

  private static final String TAG = "f";
  private static Map<Location, Creator> creators;
  private static boolean enabled = true;
  private static Context appContext;
  private static volatile boolean sessionTracking = true;
  private static long earliestUse;
  
  private InterstitialManager() {
  }

  /**
   * Creates the interstitial data for the given location. Returns null if interstitials are disabled or there is no
   * creator for the location.
   */
  public static InterstitialData create(Activity activity, Location location) {
    init(activity);
    Creator creator = creators.get(location);
    Log2.check(creator != null, "No creator for location " + location);
    if (enabled && creator != null) {
      return creator.create(activity, location);
    } else {
      return null;
    }
  }

  /**
   * Shows an interstitial if possible. Returns true if the interstitial was
   * shown, false if not.
   */
  public static boolean show(Activity activity, InterstitialData data,
      CloseListener closeListener) {
    return showInternal(activity, data, false, false, closeListener, null);
  }

  private static boolean showInternal(Activity activity,
      InterstitialData data,
      boolean maybe,
      boolean waitForLoad,
      CloseListener closeListener,
      Location location) {
    init(activity);
    new StringBuilder("Show interstitial? Data: ").append(data == null ? "null" : data.state)
        .append(", maybe: ").append(maybe).append(", waitForLoad: ").append(waitForLoad)
        .append(", closeListener: ").append(closeListener != null);
    if (location != null && data != null) {
      Log2.check(location == data.location, "requested location should match show " + location + " vs " + data.location);
    }
    if (activity.isFinishing()) {
      Log2.fail("Better not show an interstitial on a finishing Activity, " +
          "use a closeListener to finish the Activity after the interstitial is closed.");
    }

    // Data that is already shown or waiting to show is never shown twice. It is sent to reload
    // instead, and the caller's listener gets onClose(false).
    if (data != null && (data.state == State.SHOWN || data.state == State.SHOW_WHEN_READY)) {
      Log2.fail("Don't try to show the same InterstitialData more than once. " +
          "If the show method returns true, preload new data before calling show again.");
      data.retry();
    } else if (shouldShow(maybe)) {
      if (data != null && data.state == State.READY) {
        data.show(closeListener);
        return true;
      } else if (waitForLoad) {
        // In waitForLoad mode, missing or failed data is replaced by fresh data from the creator
        // for the requested location. With a null location this lookup finds no creator.
        if (data == null || data.state == State.ERROR) {
          Creator creator = creators.get(location);
          if (creator == null) {
            Log2.warn("No creator for location " + location);
            return closeWithoutShowing(closeListener);
          } else {
            data = creator.create(activity, location);
          }
        }
        if (data != null) {
          if (data.state == State.READY) {
            data.show(closeListener);
          } else if (data.state == State.ERROR) {
            return closeWithoutShowing(closeListener);
          } else {
            Log2.check(data.state == State.LOADING,
                "State should always be loading here, but is %s. Probably the interstitial won't be shown.", data.state);
            data.showWhenReady(closeListener);
          }
          // Returns true for both READY and LOADING, because a LOADING ad will be shown by
          // setReady later and the listener is called then.
          return true;
        }
      }
    } else {
      return closeWithoutShowing(closeListener);
    }
    new StringBuilder("Not showing interstitial in state ").append(data == null ? "null" : data.state);
    return closeWithoutShowing(closeListener);
  }
  
  public static boolean isEnabled(Context context) {
    init(context);
    return enabled;
  }

  private static boolean closeWithoutShowing(CloseListener closeListener) {
    if (closeListener != null) {
      closeListener.onClose(false);
    }
    return false;
  }

  private static boolean shouldShow(boolean maybe) {
    if (!enabled) {
      return false;
    }

    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(appContext);
    long minInterval;
    long now = System.currentTimeMillis();
    // Capped at now so a stored time in the future, for example after a clock change, cannot block
    // interstitials forever.
    long lastTime = Math.min(now, prefs.getLong("last_interstitial", 0));
    // With session tracking off, the session start counts as 0, so the half-interval session check
    // always passes.
    long lastSessionStart = sessionTracking ? EngagementManager
        .getSessionStart() : 0;
    new StringBuilder("Last interstitial was ").append((now - lastTime) / 1000)
        .append(" seconds ago.");
    if (maybe) {
      // The longer ago the app was installed, the shorter the minimum interval.
      long installTime = Config.getInstance().getInstallSeconds() * 1000L;
      // The earlier of install time and earliestUse counts, so an earliestUse preference makes the
      // app seem older and shortens the interval.
      if (earliestUse > 0) {
        installTime = Math.min(earliestUse, installTime);
      }
      // Whole days since install, e.g. 4.5 days gives 4 and a 3 minute interval.
      int daysAgo = (int) ((now - installTime) / (1000L * 60 * 60 * 24));
      new StringBuilder("App was installed ").append(daysAgo).append(" days ago.");
      if (daysAgo < 3) {
        minInterval = 5 * 60 * 1000;
      } else if (daysAgo < 7) {
        minInterval = 3 * 60 * 1000;
      } else {
        minInterval = 2 * 60 * 1000;
      }
    } else {
      String pauseTime = com.appbrain.e.a().a("interstitial_pause", null);
      try {
        // Remote value in seconds, e.g. "90" gives 90000 ms. A missing (null) or bad value makes
        // parseDouble throw and falls back to 60 seconds. A value of 0 or less disables showing,
        // via the minInterval > 0 check.
        minInterval = (long) (Double.parseDouble(pauseTime) * 1000);
      } catch (Exception e) {
        minInterval = 60 * 1000L;
      }
    }
    boolean shouldShowInterstitial = minInterval > 0 && (now - lastTime) >= minInterval
        // At least half the interval must also have passed since the session started.
        && (now - lastSessionStart) >= minInterval / 2;
    new StringBuilder("Interstitial interval: ").append(minInterval / 1000)
        .append(" sec. Time since last ad: ").append((now - lastTime) / 1000)
        .append(" sec. Time since session start: ").append((now - lastSessionStart) / 1000)
        .append(" sec. Should show interstitial: ").append(shouldShowInterstitial);
    return shouldShowInterstitial;
  }

  private static void init(Context context) {
    // Refreshed on every call so the latest context is used, but creators and preferences are read
    // only once per process.
    appContext = context.getApplicationContext();
    if (creators == null) {
      creators = new HashMap<Location, Creator>();
      SharedPreferences prefs = PreferenceManager
          .getDefaultSharedPreferences(context);
  
      for (Location location : Location.values()) {
        String defaultCls = context.getString(location.stringId);
        String prefKey = "interstitial_" + location.name().toLowerCase(Locale.ENGLISH);
        // A preference named interstitial_<location> can override the creator class given in
        // resources.
        String cls = prefs.getString(prefKey, defaultCls);
        new StringBuilder("Instantiating ").append(cls).append(" for ").append(location);
        Creator creator = InterstitialFactory.fromConfig(cls);
        creators.put(location, creator);
      }

      // These preferences are read only on the first init, so later changes take effect only after
      // a restart.
      enabled = prefs.getBoolean("ih_adenabled", enabled);
      earliestUse = prefs.getLong("ih_earliestuse", earliestUse);
    }
  }

  /**
   * Shows an interstitial for a location if possible, waiting for it to load if needed.
   * <p>This method returns true if an interstitial was shown or will be shown as soon as
   * it is loaded, false if not.
   */
  public static boolean showWhenReady(Activity activity, Location location) {
    // This path uses the install-age interval (maybe) and waits for loading. There is no listener,
    // so the result is only the return value.
    return showInternal(activity, null, true, true, null, location);
  }
}
