package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import cmn.Stopwatch;
import cmn.Tasks;
 
 
/**
 * Tracks the activities in the foreground and when the app went to the background.
 */
final class ForegroundTracker {
    
    final Stopwatch timer = new Stopwatch();
    
    /** Foreground activities. */
    final Set<Activity> activities = new HashSet<Activity>();
    
    /**
     * Removes the background timestamp only when one is set, so no write is queued when nothing
     * would change.
     */
    static void clearSavedTimestamp() {
        ConfigValues.Loader.refresh();
        SharedPreferences prefs = ConfigValues.preferences();
        
        if (prefs.getLong("usrcmbtr_timestamp", 0L) != 0L) {
            
            // The edit is handed to Tasks.submit instead of being applied on the calling thread.
            Tasks.submit(prefs.edit().remove("usrcmbtr_timestamp"));
        }
    }
    
    
}
