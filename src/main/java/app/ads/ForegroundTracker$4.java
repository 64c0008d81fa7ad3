package app.ads;

import scm.enums.AdEvents;

/**
 * Accepts a user comeback event when the time spent in the background
 * reaches the configured timeout (at least 5 seconds).
 */
final class ForegroundTracker$4 implements InterstitialManager.EventFilter {
    
    final ForegroundTracker tracker;
    
    // params
    final long timeInBackground;
    
    
    ForegroundTracker$4(ForegroundTracker tracker, long timeInBackground) {
        
        this.tracker = tracker;
        
        this.timeInBackground = timeInBackground;
    }
    
    
    /** @return Whether the event satisfies the trigger configuration. */
    @Override
    public final boolean accepts(AdEvents.Event triggeringEvent) {
        
        // paramsCase 2 is the case this filter reads as user comeback params; any other case falls
        // back to defaults.
        AdEvents.Event.UserComebackParams params =
            (triggeringEvent.paramsCase == 2)
            ? (AdEvents.Event.UserComebackParams) triggeringEvent.params
            : AdEvents.Event.UserComebackParams.getDefaultInstance();
        
        // The configured timeout is floored at 5000 ms, e.g. a timeout of 2000 still needs 5 s
        // away and 8000 needs 8 s.
        return timeInBackground >= Math.max(
            params.timeoutMillis,
            5000L
        );
    }
}
