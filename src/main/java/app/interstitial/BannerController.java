/*
 * Runs a waterfall of mediated banner networks for one ad id, loading one network at a time until
 * one of them delivers a view. create starts a logged event and fetches the mediation config
 * asynchronously; the callback stores the config in configHolder and calls loadNext. loadNext
 * takes the next network, requests a banner through a wrapped adapter and arms a load timeout. A
 * missing adapter, a failed request, a load failure or a timeout all go through handleLoadFailure
 * and back into loadNext. The first attempt to load wins: the other attempts are cancelled, the
 * view goes to the listener and a refresh is scheduled. destroyed makes the config callback and
 * the scheduled runnables return early.
 */
package app.interstitial;

import app.ads.AdConfig2;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cmn.ActivityUtil;
import cmn.Callback;

import com.appbrain.mediation.AppBrainBannerAdapter;
import com.zalnonex.proto.mediation.Mediation;

import scm.enums.Placement;

import java.util.ArrayList;
import java.util.List;

public class BannerController {
    static final String TAG = "b";
    /**
     * Set when a banner loads; while it is non-null, loadNext starts no new attempt.
     */
    public AdapterFactory.SafeBannerAdapter currentBanner;
    /**
     * Hands out the configured networks in order through nextNetwork, which returns null once none
     * remain.
     */
    final MediationConfig configHolder = new MediationConfig();
    final BannerListener listener;
    final String placementId;
    final com.appbrain.AdId adId;
    /**
     * How long an attempt may stay LOADING before it is marked TIMED_OUT and the next network is
     * tried; read from config with a 5000 ms default.
     */
    private final long loadTimeoutMs;
    /**
     * Delay after a successful load before listener.onRefresh is called; read from config with a
     * 60000 ms default.
     */
    final long refreshIntervalMs;
    /**
     * Holds attempts started since the last cancelAttempts. A LOADING entry blocks new loads,
     * while a TIMED_OUT entry does not and can still win.
     */
    private final List<BannerAttempt> attempts = new ArrayList<>();
    private final Context context;
    /**
     * Cleared after any NO_FILL; from then on getServerParams returns the fallback params for
     * networks that have them.
     */
    boolean firstPick = true;
    boolean destroyed;

    private BannerController(Context context, com.appbrain.AdId adId, String placementId,
            BannerListener listener) {
        this.context = context;
        this.adId = adId;
        this.placementId = placementId;
        this.listener = listener;
        AdConfig2.Loader.ensureLoaded();
        loadTimeoutMs = AdConfig2.get("medbaloti", 5000L);
        AdConfig2.Loader.ensureLoaded();
        refreshIntervalMs = AdConfig2.get("medbarefti", 60000L);
    }

    public static BannerController create(Context context,
            com.appbrain.AdId adId,
            BannerListener listener) {
        // The id returned by startEvent keys every later AdEventLogger call for this controller.
        String placementId = AdEventLogger.getInstance().startEvent(adId,
                Placement.PlacementType.BANNER);
        final BannerController bannerController =
                new BannerController(context, adId, placementId, listener);
        MediationConfigCache.getInstance().fetch(bannerController.adId,
                Placement.PlacementType.BANNER, new Callback<Mediation.ConfigResponse>() {
            @Override
            public void accept(Mediation.ConfigResponse value) {
                // The fetch can complete after destroy; in that case nothing is loaded and the
                // listener is not called.
                if (bannerController.destroyed) {
                    return;
                }
                // A null response or one with no networks ends at once with onFailed, not with
                // onLoaded(null) as an exhausted waterfall does.
                if (value == null || value.getNetworkCount() == 0) {
                    new StringBuilder("No mediation config response: ").append(bannerController.adId)
                            .append(", ").append(value);
                    bannerController.listener.onFailed();
                } else {
                    AdEventLogger.getInstance().markLoaded(
                            bannerController.placementId, value.configToken);
                    bannerController.configHolder.setResponse(value);
                    bannerController.loadNext();
                }
            }
        });
        return bannerController;
    }

    /**
     * Logs the failure and calls loadNext directly, which is how the waterfall advances. A run of
     * networks without adapters therefore recurses once per network.
     */
    final void handleLoadFailure(Mediation.Network params, MediationResult result) {
        Log.println(Log.DEBUG, "AppBrain",
                "Failed to load mediated banner from " + params.getType() + ": " + result);
        AdEventLogger.getInstance()
                .markFailed(placementId, params.id, result);
        loadNext();
    }

    final void loadNext() {
        if (currentBanner != null) {
            new StringBuilder("Loaded banner found, not loading new one: ").append(currentBanner);
            return;
        }
        // Only one attempt may be LOADING at a time. TIMED_OUT attempts don't block, so the next
        // network can start while a slow one may still finish.
        for (BannerAttempt attempt : attempts) {
            if (attempt.state == BannerState.LOADING) {
                new StringBuilder("Loading banner found, not loading new one: ").append(attempt.banner);
                return;
            }
        }
        final Mediation.Network params = configHolder.nextNetwork();
        // With no networks left, a TIMED_OUT attempt may still load. Failure is then reported only
        // after a grace delay (config, 5000 ms default), and only if no banner has loaded by then;
        // with nothing pending, failure is reported at once.
        if (params == null) {
            if (hasRetryingAttempt()) {
                // retryScheduled is never reset, so a controller schedules at most one grace
                // timer.
                if (!retryScheduled) {
                    retryScheduled = true;
                    AdConfig2.Loader.ensureLoaded();
                    long retryTimeout = AdConfig2.get("medbawati", 5000L);
                    ActivityUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            if (currentBanner == null) {
                                notifyFailed();
                            }
                        }
                    }, retryTimeout);
                }
            } else {
                notifyFailed();
            }
            return;
        }
        Log.println(Log.DEBUG, "AppBrain", "Loading mediated banner from " + params.getType());
        final AdapterFactory.SafeBannerAdapter safeAdapter =
                AdapterFactory.createBannerAdapter(params);
        // An adapter that can't be created counts as a failure of this network, and the waterfall
        // moves on.
        if (safeAdapter == null) {
            handleLoadFailure(params, MediationResult.ADAPTER_NOT_FOUND);
            return;
        }
        String serverParams =
                AdapterFactory.getServerParams(params, firstPick);
        new StringBuilder("Loading banner, first pick: ").append(firstPick).append(", server params: ")
                .append(serverParams);
        final BannerAttempt attempt = new BannerAttempt(safeAdapter);
        // Added before the request so that cancelAttempts and hasRetryingAttempt can see it.
        attempts.add(attempt);
        AppBrainBannerAdapter.BannerAdapterListener loadListener =
                new AppBrainBannerAdapter.BannerAdapterListener() {
            @Override
            public void onAdLoaded() {
                ActivityUtil.assertMainThread();
                // A late success is still accepted from TIMED_OUT. For example, network A times
                // out at 5 s and B starts; if A loads at 6 s, A is shown and B is destroyed by
                // cancelAttempts.
                if (attempt.state == BannerState.LOADING
                        || attempt.state == BannerState.TIMED_OUT) {
                    Log.println(Log.DEBUG, "AppBrain",
                            "Successfully loaded mediated banner from " + params.getType());
                    // Set to SHOWN before cancelAttempts, which destroys only LOADING or TIMED_OUT
                    // attempts, so the winning adapter survives.
                    attempt.state = BannerState.SHOWN;
                    cancelAttempts();
                    AdEventLogger logger = AdEventLogger.getInstance();
                    logger.markLoaded(placementId, params.id);
                    logger.markShown(placementId);
                    logger.recordShown(placementId, params.id);
                    currentBanner = attempt.banner;
                    listener.onLoaded(currentBanner.adapter.getView());
                    new StringBuilder("Scheduling refresh in ").append(refreshIntervalMs / 1000d)
                            .append(" secs.");
                    ActivityUtil.postDelayed(refreshRunnable, refreshIntervalMs);
                }
            }

            @Override
            public void onAdFailed(MediationResult error) {
                ActivityUtil.assertMainThread();
                // A failure after a timeout only releases the attempt; the timeout already moved
                // the waterfall on for this network.
                if (attempt.state == BannerState.LOADING
                        || attempt.state == BannerState.TIMED_OUT) {
                    boolean timedOut = attempt.state == BannerState.TIMED_OUT;
                    attempt.destroy();
                    // A NO_FILL switches every later network to its fallback params where one
                    // exists.
                    if (error == MediationResult.NO_FILL) {
                        firstPick = false;
                    }
                    if (!timedOut) {
                        handleLoadFailure(params, error);
                    }
                }
            }

            @Override
            public void onAdClicked() {
                ActivityUtil.assertMainThread();
                // Clicks count only for the attempt that is being shown.
                if (attempt.state == BannerState.SHOWN) {
                    Log.println(Log.DEBUG, "AppBrain",
                            "Mediated banner from " + params.getType() + " clicked");
                    AdEventLogger.getInstance().addShownTime(placementId);
                    listener.onClicked();
                }
            }
        };
        // A request that throws or returns false fails this network at once, and no timeout is
        // armed for it.
        if (!safeAdapter.requestBanner(context, serverParams, loadListener)) {
            attempt.destroy();
            handleLoadFailure(params, MediationResult.ERROR);
            return;
        }
        ActivityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout leaves the adapter alive, so a late onAdLoaded can still win; it
                // acts only if the attempt hasn't already loaded or failed.
                if (attempt.state == BannerState.LOADING) {
                    attempt.state = BannerState.TIMED_OUT;
                    handleLoadFailure(params, MediationResult.TIMEOUT);
                }
            }
        }, loadTimeoutMs);
    }

    private boolean hasRetryingAttempt() {
        for (BannerAttempt attempt : attempts) {
            if (attempt.state == BannerState.TIMED_OUT) {
                return true;
            }
        }
        return false;
    }

    /**
     * An exhausted waterfall is reported as onLoaded(null), as BannerListener documents, after
     * closing the logged event.
     */
    final void notifyFailed() {
        AdEventLogger.getInstance().markClosed(placementId);
        listener.onLoaded(null);
    }

    /**
     * SHOWN attempts are not destroyed here, but the list is cleared in every case, so later
     * checks see no pending attempts.
     */
    final void cancelAttempts() {
        for (BannerAttempt attempt : attempts) {
            if (attempt.state == BannerState.LOADING || attempt.state == BannerState.TIMED_OUT) {
                new StringBuilder("Cancelling loading banner: ").append(attempt.banner);
                attempt.destroy();
            }
        }
        attempts.clear();
    }

    /**
     * Destroys the shown banner and any pending attempts, then sets destroyed so that the config
     * callback and scheduled runnables return early.
     */
    public final void destroy() {
        if (currentBanner != null) {
            new StringBuilder("Destroying banner: ").append(currentBanner);
            currentBanner.destroy();
            AdEventLogger.getInstance().markDismissed(placementId);
        }
        cancelAttempts();
        destroyed = true;
    }

    /**
     * LOADING moves to SHOWN on load and to TIMED_OUT on timeout, and TIMED_OUT can still move to
     * SHOWN. Any pending state moves to DESTROYED on failure or cancel.
     */
    enum BannerState {
        LOADING,
        TIMED_OUT,
        SHOWN,
        DESTROYED
    }

    private boolean retryScheduled;
    /**
     * Only notifies the listener; the controller itself starts no new load here.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            listener.onRefresh();
        }
    };

    static final class BannerAttempt {
        BannerState state = BannerState.LOADING;

        private BannerAttempt(AdapterFactory.SafeBannerAdapter banner) {
            this.banner = banner;
        }

        final void destroy() {
            banner.destroy();
            state = BannerState.DESTROYED;
        }

        final AdapterFactory.SafeBannerAdapter banner;
    }

    public interface BannerListener {
        /**
         * Called when the provided banner should be shown. The banner is null if none
         * could be loaded.
         */
        void onLoaded(View banner);

        /**
         * Called when the mediation config is missing or lists no networks.
         */
        void onFailed();

        void onRefresh();

        void onClicked();
    }
}
