package com.appspot.swisscodemonkeys.libbald;

import android.content.SharedPreferences;

public class TutorialManager {
    private static final String TAG = "q";

    /**
     * Tutorial state, passed on to the effect view.
     */
    public enum TutorialState {
        /**
         * tutorial is not running at the moment
         */
        OFF,
        INIT,
        REVIEW,
        ADJUST_MARKERS,
        ADD_HAIR,
        START_SHAVING,
        MINI_TUTORIAL
    }

    private final BaldEffectPresenter.EffectView listener;
    private final SharedPreferences prefs;

    TutorialState state = TutorialState.OFF;
    /**
     * The seen count is only incremented once, when finish runs with this flag set, and the flag
     * is then cleared.
     */
    boolean seenPending = false; // need to increment seen counter when tutorial closes?

    public TutorialManager(BaldEffectPresenter.EffectView listener, SharedPreferences prefs) {
        this.listener = listener;
        this.prefs = prefs;
    }

    /**
     * Increments the stored count of seen tutorials.
     */
    private void incrementSeenCount() {
        int seenCount = getSeenCount();
        new StringBuilder("incTutorialSeen, current count: ").append(seenCount);
        // The count is stored under "prefTutorialSeen", the same key that getSeenCount reads with
        // a default of 0.
        prefs.edit().putInt("prefTutorialSeen", seenCount + 1).apply();
    }

    final void setState(TutorialState state) {
        this.state = state;
        // Every state change is passed to the effect view, including the change to OFF in finish.
        listener.setTutorialState(state);
    }

    /**
     * The review answer: yes (the result looks right) goes on to adding hair, no to adjusting
     * the markers.
     */
    public final void onReviewAnswered(boolean answer) {
        setHairMode(answer);
    }

    public final void setHairMode(boolean hairing) {
        // Hair mode shows the ADD_HAIR step, otherwise the ADJUST_MARKERS step.
        setState(hairing ? TutorialState.ADD_HAIR : TutorialState.ADJUST_MARKERS);
    }

    /**
     * Returns true if the tutorial is active.
     */
    final boolean isActive() {
        return this.state != TutorialState.OFF;
    }

    public final void finish() {
        if (seenPending) {
            incrementSeenCount();
        }
        seenPending = false;
        setState(TutorialState.OFF);
    }

    final int getSeenCount() {
        return prefs.getInt("prefTutorialSeen", 0);
    }
}
