/*
 * On any click of the view it listens on, starts ImageEffectActivity.renderEffect for the activity
 * it was made with.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
    private final ImageEffectActivity activity;

    ApplyClickListener(ImageEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageEffectActivity.renderEffect(activity);
    }
}
