/*
 * Drives one interstitial slot through the AdState machine: preload and showInterstitial move it
 * from CLOSED toward PRELOADED and the showing states, while per-ad-id cooldowns in two static
 * RateLimiters and the shared ThrottleChecker decide whether a load or a show may go ahead. Each
 * load attempt creates a new wrapped listener, whose callbacks pass through the on… methods; these
 * ignore any listener but the current one, update state under the lock and only then let the
 * user's listener be called. A show is posted as a ShowInterstitialTask, and the close callback is
 * posted when nothing is shown or the ad is dismissed. Delayed preloads are posted on a
 * main-thread handler, and every setState cancels a pending one.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import cmn.ActivityUtil;
import cmn.Log2;
import scm.enums.AdEvents;
import scm.enums.AdEvents.Event.Price;

public class InterstitialController {
  /**
   * Static and keyed by ad id, so every controller with the same ad id shares these cooldowns.
   * offerCache is cleared on a mediated load and touched on a failed one; loadTimeCache is cleared
   * when a load is allowed and touched on no fill.
   */
  private static final RateLimiter<com.appbrain.a_2> offerCache = new RateLimiter<com.appbrain.a_2>();
  private static final RateLimiter<com.appbrain.a_2> loadTimeCache = new RateLimiter<com.appbrain.a_2>();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  enum AdState {
    // No ads loaded/loading. For non-preloaded interstitials, this is also the state
    // where they can be shown.
    CLOSED,
    // Currently loading ads for preloaded interstitials.
    PRELOADING,
    // Ads fully preloaded and ready to be shown.
    PRELOADED,
    // Preload scheduled when the min frequency ends.
    PRELOAD_SCHEDULED,
    // Interstitial is currently showing and was preloaded.
    SHOWING,
    // Interstitial is currently showing without preload.
    SHOWING_WITHOUT_PRELOAD,
    // Interstitial is currently showing, switch to preloading when it's closed.
    SHOWING_WITH_PENDING_PRELOAD
  }

  /**
   * Set when a preload proceeds and zeroed for an unpreloaded show; tryShowOffer stores it as the
   * last interstitial load time.
   */
  private long lastLoadTime;
  /**
   * Null until the first load attempt; replacing it makes callbacks from older listeners fail the
   * identity checks.
   */
  private com.appbrain.j listener;
  private AdState state = AdState.CLOSED;
  private final InterstitialOptions options;
  private final Price throttleParams;
  private Activity activity;
  /**
   * setState removes this runnable, so any state change cancels a scheduled preload.
   */
  private final Runnable preloadRunnable = new Runnable() {

    @Override
    public final void run() {
      onScheduledPreload();
    }
  };
  private final Runnable closeCallback;
  private final com.appbrain.j userListener;
  private final boolean mediating;

  private static final String TAG = "at";

  public InterstitialController(
      InterstitialOptions options,
      Price throttleParams,
      com.appbrain.j userListener,
      Runnable closeCallback,
      boolean mediating) {
    this.options = options;
    this.throttleParams = throttleParams;
    this.closeCallback = closeCallback;
    this.userListener = userListener;
    this.mediating = mediating;
  }

  /**
   * Set once preloading has been asked for and never cleared here, so a later unpreloaded show
   * restarts preloading when dismissed.
   */
  private boolean preloadRequested;

  /**
   * Ignored while preloading, preloaded or scheduled; while showing it is deferred until
   * dismissal; with a cooldown it is scheduled; otherwise it loads now. Example: cooldowns of 5000
   * and 12000 ms give a 12000 ms delay, logged as 12.0 sec, with state PRELOAD_SCHEDULED.
   */
  private void preloadIfNeeded() {
    preloadRequested = true;
    if (state == AdState.PRELOADING || state == AdState.PRELOADED
        || state == AdState.PRELOAD_SCHEDULED || state == AdState.SHOWING_WITH_PENDING_PRELOAD) {
      Log.println(Log.WARN, "AppBrain", "Interstitial already preloaded, ignoring preload");
      return;
    } else if (state == AdState.SHOWING || state == AdState.SHOWING_WITHOUT_PRELOAD) {
      Log.println(
          Log.INFO,
          "AppBrain",
          "Interstitial is showing, preload is scheduled for when interstitial is closed.");
      setState(AdState.SHOWING_WITH_PENDING_PRELOAD);
      return;
    }
    long preloadDelay = getPreloadDelay();
    if (preloadDelay > 0) {
      Log.println(Log.INFO, "AppBrain", "Scheduling preload in " + preloadDelay / 1000.0 + " sec.");
      setState(AdState.PRELOAD_SCHEDULED);
      mainHandler.postDelayed(preloadRunnable, preloadDelay);
      return;
    }

    lastLoadTime = System.currentTimeMillis();

    // Without the mediation waterfall the load is just a throttle check.
    loadIfAllowed();
  }

  private void setState(AdState newState) {
    new StringBuilder("Changing state from ").append(state).append(" to ").append(newState);
    mainHandler.removeCallbacks(preloadRunnable);
    state = newState;
  }

  /**
   * Counts only for the current listener in PRELOADING; a successful load also clears the offer
   * cooldown for this ad id.
   */
  private synchronized boolean onInterstitialLoaded(com.appbrain.j listener) {
    if (listener != this.listener) {
      return false;
    }
    if (state != AdState.PRELOADING) {
      Log2.error("Unexpected state in onInterstitialLoaded: " + state);
      return false;
    }
    Log2.check(mediating, "wrappedListener.onAdLoaded() should only be called when mediating");
    offerCache.forget(options.adId);
    setState(AdState.PRELOADED);
    return true;
  }

  /**
   * Runs from the handler; the state check drops a run after another state change. Resetting to
   * CLOSED first keeps preloadIfNeeded from ignoring the request.
   */
  private synchronized void onScheduledPreload() {
    if (state != AdState.PRELOAD_SCHEDULED) {
      Log2.error("Unexpected state in onScheduledPreload: " + state);
      return;
    }
    setState(AdState.CLOSED);
    preloadIfNeeded();
  }

  /**
   * The check flags a second, different activity, but the new one is stored whatever the check's
   * outcome.
   */
  private void setActivity(Context context) {
    Activity activity = ActivityUtil.getActivity(context);
    Log2.check(
        this.activity == null || this.activity == activity,
        "InterstitialBuilder used with multiple activities");

    this.activity = activity;
  }

  private synchronized boolean onInterstitialFailedToLoad(com.appbrain.j listener) {
    if (listener != this.listener) {
      return false;
    }
    // A load failure while showing is treated as a dismissal, so the state returns to CLOSED and
    // any pending preload runs.
    if (isShowing()) {
      Log.println(Log.WARN, "AppBrain", "Interstitial loading error while showing");
      return onInterstitialDismissed(listener);
    }
    if (state != AdState.PRELOADING) {
      Log2.error("Unexpected state in onInterstitialFailedToLoad: " + state);
      return false;
    }
    Log2.check(
        mediating, "wrappedListener.onAdFailedToLoad() should only be called when mediating");
    // A failed load starts the offer cooldown, which getPreloadDelay then waits out.
    offerCache.touch(options.adId);
    setState(AdState.CLOSED);
    return true;
  }

  /**
   * @return How long to wait before the next interstitial can be preloaded.
   */
  private long getPreloadDelay() {
    // The larger of the two cooldowns wins; a value of zero or less means a load or show may go
    // ahead now.
    return Math
        .max(loadTimeCache.getCooldownMillis(options.adId), offerCache.getCooldownMillis(options.adId));
  }

  private synchronized boolean onInterstitialPresented(com.appbrain.j listener) {
    // False for a stale listener; otherwise the result of the check that the interstitial is
    // showing.
    return listener == this.listener
        && Log2.check(isShowing(), "Unexpected state in onInterstitialPresented: " + state);
  }

  /**
   * Marks the interstitial as preloaded if the load throttling allows it.
   * 
   * @return whether the load was allowed
   */
  private boolean loadIfAllowed() {
    // The checker also refuses when disabled or offline, and applies the load interval and random
    // sampling from throttleParams.
    boolean allowed = ThrottleChecker.ThrottleHolder.getInstance().isAllowed(ThrottleChecker.LAST_INTLOAD_TIME, throttleParams);
    if (!allowed) {
      notifyNoFill();
      return false;
    }
    // The state jumps straight to PRELOADED, and the user's loaded callback is posted rather than
    // called under the caller's lock.
    setState(AdState.PRELOADED);
    // A fresh listener invalidates callbacks from any previous load.
    createListener();
    loadTimeCache.forget(options.adId);
    if (userListener != null) {
      ActivityUtil.post(new Runnable() {
        @Override
        public final void run() {
          userListener.a();
        }
      });
    }
    return true;
  }

  private synchronized boolean onInterstitialClick(com.appbrain.j listener) {
    return listener == this.listener
        && Log2.check(isShowing(), "Unexpected state in onInterstitialClick: " + state);
  }

  /**
   * Returns to CLOSED, swaps in a fresh listener, starts the load-time cooldown and posts NO_FILL
   * to the user.
   */
  private void notifyNoFill() {
    setState(AdState.CLOSED);
    createListener();
    loadTimeCache.touch(options.adId);
    if (userListener != null) {
      ActivityUtil.post(new Runnable() {
        @Override
        public final void run() {
          userListener.a(com.appbrain.j.a_2.NO_FILL);
        }
      });
    }
  }

  private synchronized boolean onInterstitialDismissed(com.appbrain.j listener) {
    if (listener != this.listener) {
      return false;
    }
    if (!isShowing()) {
      Log2.error("Unexpected state in onInterstitialDismissed: " + state);
      return false;
    }
    // Saved before setState overwrites it, since the previous showing state decides whether to
    // preload again.
    AdState prevState = this.state;
    setState(AdState.CLOSED);
    if (prevState == AdState.SHOWING_WITH_PENDING_PRELOAD) {
      preloadIfNeeded();
    } else if (prevState == AdState.SHOWING_WITHOUT_PRELOAD && preloadRequested) {
      Log.println(
          Log.WARN,
          "AppBrain",
          "Preloaded InterstitialBuilder is being reused unpreloaded, forcing preload now.");
      preloadIfNeeded();
    }
    return true;
  }

  private boolean isShowing() {
    return state == AdState.SHOWING || state == AdState.SHOWING_WITHOUT_PRELOAD
        || state == AdState.SHOWING_WITH_PENDING_PRELOAD;
  }

  private void createListener() {
    // Each callback runs its on… check under the lock and forwards to the user only when it
    // returns true; a dismissal also posts the close callback.
    this.listener = new com.appbrain.j() {
      @Override
      public final void a() {
        if (onInterstitialLoaded(this) && userListener != null) {
          userListener.a();
        }
      }

      @Override
      public final void a(com.appbrain.j.a_2 error) {
        if (onInterstitialFailedToLoad(this) && userListener != null) {
          userListener.a(error);
        }
      }

      @Override
      public final void a(boolean clicked) {
        if (onInterstitialDismissed(this)) {
          if (userListener != null) {
            userListener.a(clicked);
          }
          runCloseCallback();
        }
      }

      @Override
      public final void b() {
        if (onInterstitialPresented(this) && userListener != null) {
          userListener.b();
        }
      }

      @Override
      public final void c() {
        if (onInterstitialClick(this) && userListener != null) {
          userListener.c();
        }
      }
    };
  }

  private void runCloseCallback() {
    if (closeCallback != null) {
      ActivityUtil.post(closeCallback);
    }
  }

  public final synchronized void preload(Context activity) {
    setActivity(activity);
    preloadIfNeeded();
  }

  /**
   * Shows an interstitial. It is preloaded if necessary.
   * 
   * @return {@code true} if the interstitial was shown, {@code false} if it was not.
   */
  public final boolean showInterstitial(
      Context context,
      Price showThrottlingParams,
      double skipChance,
      AdEvents.AdSource forcedOfferWallSource) {
    boolean showedAd;
    synchronized (this) {
      setActivity(context);
      new StringBuilder("showInterstitial, skipChance: ").append(skipChance)
          .append(", forcedOfferWallSource: ").append(forcedOfferWallSource)
          .append(", showThrottlingParams: ").append(showThrottlingParams);
      // Refuses while a preload is running or scheduled, while showing, or during a cooldown;
      // otherwise it loads on the spot if not preloaded and lets tryShowOffer decide.
      if (state == AdState.PRELOADING || state == AdState.PRELOAD_SCHEDULED) {
        Log.println(Log.INFO, "AppBrain", "Interstitial is still preloading.");
        showedAd = false;
      } else if (isShowing()) {
        Log.println(Log.INFO, "AppBrain", "Interstitial is already showing.");
        showedAd = false;
      } else {
        long preloadDelay = getPreloadDelay();
        if (preloadDelay > 0) {
          Log.println(Log.INFO, "AppBrain", "Interstitial will be ready again in "
              + preloadDelay / 1000.0 + " sec.");
          showedAd = false;
        } else {
          boolean isPreloaded = (state == AdState.PRELOADED);
          if (!isPreloaded) {
            Log.println(Log.INFO, "AppBrain", "Interstitial is not yet preloaded. Preloading now.");
            // Zero here means tryShowOffer stores 0 as the last interstitial load time for an
            // unpreloaded show.
            lastLoadTime = 0;
            if (!loadIfAllowed()) {
              // Returns before the shared close-callback step below, so the callback is posted
              // once.
              runCloseCallback();
              return false;
            }
          }
          Log2.check(listener != null, "Wrapped listener should always be initialized");
          // tryShowOffer both decides and records the show time.
          showedAd = ThrottleChecker.ThrottleHolder.getInstance().tryShowOffer(showThrottlingParams, lastLoadTime);
          if (showedAd) {
            // The state records whether the show came from a preload, which decides whether
            // dismissal restarts preloading.
            setState(isPreloaded ? AdState.SHOWING : AdState.SHOWING_WITHOUT_PRELOAD);
            // Shown later on the posted task, outside this lock. The task captures the current
            // listener.
            ActivityUtil.post(
                new ShowInterstitialTask(
                    activity,
                    showThrottlingParams != null,
                    options,
                    listener,
                    skipChance,
                    forcedOfferWallSource));
          }
        }
      }
      // Each refusal that reaches here posts the close callback exactly once.
      if (!showedAd) {
        runCloseCallback();
      }
      return showedAd;
    }
  }

}
