/*
 * Runs on the timer's thread, so it only captures the change and posts it. The slider's handler
 * then calls notifyProgress on the main thread with the same seek bar, value and user flag.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.widget.SeekBar;

import java.util.TimerTask;

/**
 * Hands a slider's progress change, once its delay is over, to the main thread.
 */
final class DelayedProgressTask extends TimerTask {
    private final EffectParameterSlider slider;
    private final SeekBar seekBar;
    private final int value;
    private final boolean fromUser;

    DelayedProgressTask(EffectParameterSlider slider, SeekBar seekBar, int value, boolean fromUser) {
        this.slider = slider;
        this.seekBar = seekBar;
        this.value = value;
        this.fromUser = fromUser;
    }

    @Override
    public void run() {
        slider.handler.post(() -> slider.notifyProgress(seekBar, value, fromUser));
    }
}
