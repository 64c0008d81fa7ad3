package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;

import scm.enums.AdEvents;

/** Indicates that an activity has become visible to the user. */
final class ForegroundTracker$2 implements Runnable {
    
    final ForegroundTracker tracker;
    
    // params
    final Activity activity;
    final boolean fromSavedState;
    
    
    ForegroundTracker$2(
        ForegroundTracker tracker, Activity activity, boolean fromSavedState
    ) {
        this.tracker = tracker;
        this.activity = activity;
        this.fromSavedState = fromSavedState;
    }
    
    
    @Override
    public final void run() {
        
        ForegroundTracker tracker = this.tracker;
        Activity activity = this.activity;
        boolean fromSavedState = this.fromSavedState;
        
        new StringBuilder("onStart: ").append(activity);
        
        // Refresh before reading so the timestamp written by a previous stop is seen.
        ConfigValues.Loader.refresh();
        SharedPreferences prefs = ConfigValues.preferences();
        
        long away = 0L;
        
        long lastTimestamp = prefs.getLong("usrcmbtr_timestamp", 0L);
        
        // Zero means no timestamp is stored, so away stays 0 and the comeback filter can never
        // pass.
        if (lastTimestamp != 0L) {
            // Time in background
            away = System.currentTimeMillis() - lastTimestamp;
            
            new StringBuilder("Time in background: ").append(away / 1000.0).append(" sec.");
        }
        // Adding the activity before clearing keeps the set non-empty, so a concurrent stop of
        // another activity does not record a new timestamp.
        tracker.activities.add(activity);
        
        ForegroundTracker.clearSavedTimestamp();
        
        // Activities restored from saved state never show the comeback interstitial.
        if (!fromSavedState) {
            
            InterstitialManager icManager = InterstitialManager.getInstance();
            
            icManager.show(
                activity,
                AdEvents.Event.TriggerType.USER_COMEBACK,
                
                // Event filter
                new ForegroundTracker$4(tracker, away)
            );
        }
    }
}
