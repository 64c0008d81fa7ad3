/*
 * Stores the switch state under layerSwitchChecked in the default preferences, then asks the
 * activity to redraw its preview for the newly chosen layer.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/**
 * Remembers the chosen layer for the next start and shows its preview.
 */
final class LayerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ImageEffectActivity activity;

    LayerSwitchListener(ImageEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // apply writes in the background, so the preview update below does not wait for the write.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("layerSwitchChecked", isChecked).apply();
        activity.updatePreview();
    }
}
