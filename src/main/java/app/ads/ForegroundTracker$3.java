package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;

import cmn.Tasks;

/** Indicates that an activity is no longer visible to the user. */
final class ForegroundTracker$3 implements Runnable {
    
    final ForegroundTracker tracker;
    
    // params
    final Activity activity;
    
    
    ForegroundTracker$3(ForegroundTracker tracker, Activity activity) {
        
        this.tracker = tracker;
        
        this.activity = activity;
    }
    
    
    @Override
    public final void run() {
        
        ForegroundTracker tracker = this.tracker;
        Activity activity = this.activity;
        
        new StringBuilder("onStop: ").append(activity);
        
        // Removing an activity that was never added is harmless for a HashSet.
        tracker.activities.remove(activity);
        
        // Only the last visible activity stopping counts as going to the background.
        if (tracker.activities.isEmpty()) {
            // User has gone in background
            
            ConfigValues.Loader.refresh();
            SharedPreferences prefs = ConfigValues.preferences();
            
            // An existing timestamp is kept, so the earliest moment the app went to the background
            // wins over later stops.
            if (prefs.getLong("usrcmbtr_timestamp", 0L) == 0L) {
                
                Tasks.submit(
                    prefs.edit().putLong("usrcmbtr_timestamp", System.currentTimeMillis())
                );
            }
        }
    }
}
