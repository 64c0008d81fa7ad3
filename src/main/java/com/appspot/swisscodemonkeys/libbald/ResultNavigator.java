/*
 * Turns the warp framework's load callbacks into activity navigation from the given activity. On
 * success it opens the marker screen. On cancel it returns to the result screen with the tutorial
 * flag set, clearing activities above it, and closes the current one. On error it shows a toast
 * when there is an exception; with a null exception it opens the result screen and adds the
 * tutorial flag for face actions. Subclasses change the result screen only through getResultClass.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.warp.WarpListener;
import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;

/**
 * Implementation of {@link WarpListener} interface that opens the result activity once loading has finished.
 * Implementation of callbacks provided as 'public final'. Override 'protected' methods to alter behavior.
 */
public class ResultNavigator implements WarpListener {

    private static final String TAG = "a";
    /**
     * Used as the Intent context and, in onCancel, is finished after the next screen starts.
     */
    final Activity activity;

    public ResultNavigator(Activity activity) {
		this.activity = activity;
	}
    
    /**
     * The only override point for where onError and onCancel navigate; onSuccess always goes to
     * BaldMarkerActivity.
     */
    protected Class<? extends BaldEffectActivity> getResultClass() {
        return BaldEffectActivity.class;
    }

    @Override
    public final void onError(Exception exception) {
    	// A non-null exception only shows a toast and stays on the current screen; a null
    	// exception is treated as going on to the result screen.
    	if (exception != null) {
    		Toast.makeText(activity, "Could not load entry", Toast.LENGTH_LONG).show();
    	} else {
    		Intent intent = new Intent(activity, getResultClass());
            // Casts the activity, so a null-exception onError must come from a BaldGalleryActivity
            // or this throws ClassCastException.
            if (ShareHelper.isFaceAction((BaldGalleryActivity) activity)) {
                intent.putExtra("extra_show_tutorial", true);
            }
    		activity.startActivity(intent);
    	}
    }

    @Override
    public final void onSuccess() {
        Intent intent = new Intent(activity, BaldMarkerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final void onCancel() {
        Intent intent = new Intent(activity, getResultClass());

        // CLEAR_TOP: if the result activity is already in the task, the activities above it are
        // removed instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_show_tutorial", true);
        activity.startActivity(intent);
        // Finishing after startActivity closes the cancelled screen so Back does not return to it.
        activity.finish();
    }

}
