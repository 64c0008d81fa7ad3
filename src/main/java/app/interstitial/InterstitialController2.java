/*
 * Runs one interstitial request: it starts a logged event, fetches the mediation config for the ad
 * id through a task, and walks the waterfall in loadNext, creating one InterstitialController per
 * entry. Each entry's listener reports load, show, click and close results to AdEventLogger under
 * the same event id and forwards them to the caller's listener. The queue decides when another
 * entry may start. close, run on the UI thread, destroys every entry and stops lifecycle tracking,
 * and the closed flag makes a late config or retry callback do nothing.
 */
package app.interstitial;

import android.app.Activity;

import app.ads.ActivityLifecycleRegistry;
import app.ads.AdConfig2;

import cmn.ActivityUtil;
import cmn.Callback;
import cmn.Tasks;

import com.zalnonex.ads.proto.mediation.MediationConfigResponse;
import com.zalnonex.ads.proto.mediation.WaterfallEntry;

import scm.enums.AdEvents;

/** Controls the process of loading an interstitial ad. */
public class InterstitialController2 {
  static final String TAG = InterstitialController2.class.getSimpleName();
  final Activity activity;
  final com.appbrain.a_2 adId;
  final com.appbrain.j listener;
  public final String eventId;
  public boolean closed;
  private final ActivityLifecycleRegistry.ActivityListener lifecycleListener;
  final MediationConfig waterfall = new MediationConfig();
  public final AdQueue queue = new AdQueue();
  boolean retryScheduled;
  boolean fillAllowed = true;

  /**
   * The event id is null when no placement can be built for the ad id; the logger then ignores
   * every update for it.
   */
  public static InterstitialController2 create(
      Activity activity, com.appbrain.a_2 adId, com.appbrain.j listener) {
    String eventId = AdEventLogger.getInstance()
        .startEvent(adId, AdEvents.Placement.PlacementType.INTERSTITIAL);
    return new InterstitialController2(activity, adId, eventId, listener);
  }

  private InterstitialController2(
      Activity activity,
      com.appbrain.a_2 adId,
      String eventId,
      com.appbrain.j listener) {
    this.activity = activity;
    this.adId = adId;
    this.eventId = eventId;
    this.listener = listener;
    // Destroying the activity closes the controller, so the queued ads are destroyed along with
    // it.
    this.lifecycleListener = ActivityLifecycleRegistry.register(activity,
        new ActivityLifecycleRegistry.ActivityListener() {
          @Override
          public void onResume() {
          }

          @Override
          public void onPause() {
          }

          @Override
          public void onDestroy() {
            close();
          }
        });
  }

  /**
   * The config callback ignores its result when the controller was closed meanwhile.
   */
  public void load() {
    Tasks.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        MediationConfigCache.getInstance()
            .fetch(adId, AdEvents.Placement.PlacementType.INTERSTITIAL,
                new Callback<MediationConfigResponse>() {
                  @Override
                  public void accept(MediationConfigResponse config) {
                    if (closed) {
                      return;
                    }
                    // An empty or missing config is reported as a no-fill.
                    if (config == null || config.getNetworkCount() == 0) {
                      noFill();
                    } else {
                      AdEventLogger.getInstance().setMediatorId(eventId, config.configId);
                      waterfall.setConfig(config);
                      loadNext(InterstitialController2.this);
                    }
                  }
                });
      }
    });
  }

  /**
   * Marking the event closed lets it be uploaded; then the controller closes and the listener is
   * told there is no fill.
   */
  final void noFill() {
    AdEventLogger.getInstance().markClosed(eventId);
    close();
    listener.a(com.appbrain.j.a_2.NO_FILL);
  }

  /**
   * Posted to the UI thread; the closed check makes every call after the first do nothing.
   */
  public final void close() {
    ActivityUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!closed) {
          closed = true;
          queue.destroyAll();
          ActivityLifecycleRegistry.unregister(lifecycleListener);
        }
      }
    });
  }

  /** Tries the waterfall entries in order until one starts loading or none are left. */
  private static void loadNext(InterstitialController2 controller) {
    // Loops only when no adapter exists for an entry: that failure is logged and the next entry is
    // tried at once, while every other path returns.
    do {

      // A loading, loaded or shown ad means the waterfall waits for its result, so nothing new is
      // started.
      if (controller.queue.hasActiveAd()) {
        return;
      }
      WaterfallEntry item = controller.waterfall.next();
      if (item == null) {
        // When the waterfall is exhausted but some entry timed out, one delayed check is scheduled
        // medinwati milliseconds later, 10000 by default, and reports no fill only if no ad has
        // become current by then. Without a timed-out entry, no fill is reported at once.
        if (controller.queue.hasTimedOut()) {
          if (!controller.retryScheduled) {
            controller.retryScheduled = true;
            AdConfig2.State.get();
            long ms = AdConfig2.getLong("medinwati", 10000L);
            ActivityUtil.postDelayed(new Runnable() {
              @Override
              public void run() {
                if (controller.closed) {
                  return;
                }
                if (!controller.queue.hasCurrent()) {
                  controller.noFill();
                }
              }
            }, ms);
          }
        } else {
          controller.noFill();
        }
        return;
      }
      AdapterFactory.SafeInterstitialAdapter adapter =
          AdapterFactory.createInterstitialAdapter(item);
      if (adapter == null) {
        AdEventLogger.getInstance()
            .markFailed(controller.eventId, item.networkId, MediationResult.ADAPTER_NOT_FOUND);
      } else {
        final WaterfallEntry finalItem = item;
        InterstitialController interstitial = new InterstitialController(
            controller.activity,
            adapter,
            item,
            new InterstitialController.InterstitialListener() {
              private boolean clicked;

              @Override
              public void onLoaded() {
                // The caller's load callback fires only for the first ad to become current; later
                // loads just update the queue and the log.
                boolean didHaveAd = controller.queue.hasCurrent();
                controller.queue.setLoaded();
                AdEventLogger.getInstance().markLoaded(controller.eventId, finalItem.networkId);
                if (!didHaveAd) {
                  controller.listener.a();
                }
              }

              @Override
              public void onLoadFailed(MediationResult result) {
                // After one network reports no fill, fillAllowed stays false and is passed to
                // every later entry's load call.
                if (result == MediationResult.NO_FILL) {
                  controller.fillAllowed = false;
                }
                AdEventLogger.getInstance()
                    .markFailed(controller.eventId, finalItem.networkId, result);
                loadNext(controller);
              }

              @Override
              public void onClosed() {
                AdEventLogger.getInstance().markDismissed(controller.eventId);
                controller.close();
                // The caller learns whether the ad was clicked while shown.
                controller.listener.a(clicked);
              }

              @Override
              public void onOpened() {
                AdEventLogger.getInstance().recordShown(controller.eventId, finalItem.networkId);
                controller.listener.b();
              }

              @Override
              public void onClicked() {
                clicked = true;
                AdEventLogger.getInstance().addShownTime(controller.eventId);
                controller.listener.c();
              }

              @Override
              public void onOpenFailed(MediationResult error) {
                AdEventLogger.getInstance()
                    .markShownFailed(controller.eventId, finalItem.networkId, error);
                controller.close();
              }

              @Override
              public void onShowTimeout() {
                AdEventLogger.getInstance().markTimedOut(controller.eventId, finalItem.networkId);
              }
            });
        // The entry joins the queue before load is called, so a load result arriving during load
        // still finds it there.
        controller.queue.addAd(interstitial);
        interstitial.load(controller.fillAllowed);
        return;
      }
    } while (true);
  }
}
