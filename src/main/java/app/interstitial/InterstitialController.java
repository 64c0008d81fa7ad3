/*
 * Tracks one mediated interstitial attempt as a state machine and forwards adapter callbacks to
 * its owner only when they fit the current state. The controller is itself the adapter listener:
 * each callback passes through checkState, which logs and drops callbacks that arrive in an
 * unexpected state. An accepted callback then moves state on and notifies owner. Timeouts are
 * handled by InterstitialLoadTimeout and InterstitialShowTimeout, which read state and call owner
 * directly.
 */
package app.interstitial;

import app.ads.AdConfig2;

import android.content.Context;
import android.util.Log;

import cmn.ActivityUtil;

import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.zalnonex.proto.mediation.Mediation;

import java.util.EnumSet;
import java.util.Set;

public class InterstitialController implements AppBrainInterstitialAdapter.InterstitialAdapterListener {
    private static final String TAG = "c";
    final Context context;
    public final Mediation.Network attempt;
    public final AdapterFactory.SafeInterstitialAdapter safeAdapter;
    /**
     * Starts as null and is not set here; until the caller sets it, for example to LOADING, every
     * callback that goes through checkState is dropped.
     */
    public InterstitialState state;
    /**
     * Read from config with a 3000 ms default; the load timeout defaults to 5000 ms.
     */
    public final long showTimeoutMs;
    final long loadTimeoutMs;
    final InterstitialListener owner;

    InterstitialController(Context context,
            AdapterFactory.SafeInterstitialAdapter safeAdapter,
            Mediation.Network attempt, InterstitialListener owner) {
        this.context = context;
        this.safeAdapter = safeAdapter;
        this.attempt = attempt;
        this.owner = owner;
        AdConfig2.Loader.ensureLoaded();
        loadTimeoutMs = AdConfig2.get("medinloti", 5000L);
        AdConfig2.Loader.ensureLoaded();
        showTimeoutMs = AdConfig2.get("medinshoti", 3000L);
    }

    public enum InterstitialState {
        LOADING,
        LOADING_TIMEOUT,
        LOADED,
        OPENING,
        OPENED,
        DESTROYED
    }

    private boolean checkState(Set<InterstitialState> expected, String desc) {
        // Asserts the main thread, so state changes and owner calls happen on one thread.
        ActivityUtil.assertMainThread();
        desc = "Mediated interstitial from " + attempt.getType() + " " + desc;
        if (!expected.contains(state)) {
            Log.println(Log.DEBUG, "AppBrain",
                    desc + ", but ignoring because of unexpected state: " + state);
            return false;
        }

        Log.println(Log.DEBUG, "AppBrain", desc);
        return true;
    }

    @Override
    public final void onAdLoaded() {
        if (checkState(EnumSet.of(InterstitialState.LOADING, InterstitialState.LOADING_TIMEOUT),
                "loaded")) {
            state = InterstitialState.LOADED;
            owner.onLoaded();
        }
    }

    @Override
    public final void onAdFailed(MediationResult error) {
        // While OPENING, a failure means the show failed rather than the load, so it is routed to
        // onOpenFailed.
        if (state == InterstitialState.OPENING) {
            onOpenFailed(error);
            return;
        }
        if (checkState(EnumSet.of(InterstitialState.LOADING, InterstitialState.LOADING_TIMEOUT),
                "failed to load: " + error)) {
            // Destroying before notifying the owner means any further callbacks from this adapter
            // are ignored. After a timeout the owner has already moved on, so it is not told again.
            boolean timedOut = state == InterstitialState.LOADING_TIMEOUT;
            destroy();
            if (!timedOut) {
                owner.onLoadFailed(error);
            }
        }
    }

    @Override
    public final void onAdOpened() {
        if (checkState(EnumSet.of(InterstitialState.OPENING), "opened")) {
            state = InterstitialState.OPENED;
            owner.onOpened();
        }
    }

    public final void onOpenFailed(MediationResult error) {
        if (checkState(
                EnumSet.of(InterstitialState.OPENING),
                "failed to open: " + error)) {
            destroy();
            owner.onOpenFailed(error);
        }
    }

    @Override
    public final void onAdClosed() {
        // A close is also accepted from OPENING, so an adapter that never reports opened still
        // ends the attempt.
        if (checkState(EnumSet.of(InterstitialState.OPENING, InterstitialState.OPENED), "closed")) {
            destroy();
            owner.onClosed();
        }
    }

    @Override
    public final void onAdClicked() {
        if (state == InterstitialState.OPENING) {
            // A click while still opening counts as opened.
            state = InterstitialState.OPENED;
        }
        if (checkState(EnumSet.of(InterstitialState.OPENED), "clicked")) {
            owner.onClicked();
        }
    }

    /**
     * Destroys the adapter, making sure not to call it twice.
     */
    public final void destroy() {
        // The state check makes repeated calls harmless, and setting DESTROYED first means
        // callbacks raised during teardown are ignored.
        if (state != InterstitialState.DESTROYED) {
            Log.println(Log.DEBUG, "AppBrain",
                    "Destroying mediated interstitial from " + attempt.getType());
            state = InterstitialState.DESTROYED;
            safeAdapter.destroy();
        }
    }

    interface InterstitialListener {
        void onLoaded();

        void onLoadFailed(MediationResult error);

        void onOpenFailed(MediationResult error);

        /**
         * Called by InterstitialShowTimeout without any change of state.
         */
        void onShowTimeout();

        void onOpened();

        void onClicked();

        void onClosed();
    }
}
