/*
 * Finishes the activity it was made with on a click, setting no result and rendering nothing.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final ImageEffectActivity activity;

    CancelClickListener(ImageEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
