/*
 * Forwards every progress change of the seek bar, whether from a drag or from code, to the
 * slider's postProgressChange. The start and end of a touch are ignored.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.widget.SeekBar;

final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final EffectParameterSlider slider;

    SliderChangeListener(EffectParameterSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        slider.postProgressChange(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
