package app.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * Handles an activity's creation.
 * A fresh creation (no saved state) clears the saved background timestamp.
 */
final class ForegroundTracker$1 implements Runnable {
    
    final ForegroundTracker tracker;
    
    // params
    final Activity activity;
    final Bundle bundle;
    
    
    ForegroundTracker$1(ForegroundTracker tracker, Activity activity, Bundle bundle) {
        
        this.tracker = tracker;
        this.activity = activity;
        this.bundle = bundle;
    }
    
    
    @Override
    public final void run() {
        
        Activity activity = this.activity;
        Bundle bundle = this.bundle;
        
        // The built string is discarded; only the null check below has an effect.
        new StringBuilder("onCreate: ").append(activity).append(", ").append(bundle);
        
        // A null bundle means the activity starts fresh rather than restoring state, so any
        // pending background timestamp is dropped and a later start measures no time away.
        if (bundle == null) {
            ForegroundTracker.clearSavedTimestamp();
        }
    }
}
