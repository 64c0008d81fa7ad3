/*
 * A labelled seek bar edits one effect parameter's float value by mapping bar positions 0 to 100
 * linearly onto the parameter's min to max range. setParameter must run before any progress is
 * reported, because notifyProgress writes into the parameter it stores. postProgressChange
 * debounces changes: each call cancels any pending Timer and schedules a DelayedProgressTask after
 * delay milliseconds, so a burst of changes leaves one scheduled task. notifyProgress updates the
 * parameter and then passes the event to every registered listener. The timer methods synchronize
 * on the slider, so scheduling and cancelling don't interleave.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cmn.DisplayUtil;

import com.appspot.swisscodemonkeys.image.effects.EffectParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class EffectParameterSlider extends LinearLayout {
    Handler handler;
    private Timer delayTimer;

    int delay = 0;
    private TextView label;
    private EffectParameter parameter;

    List<SeekBar.OnSeekBarChangeListener> listeners = new ArrayList<>();
    private AppCompatSeekBar seekBar;

    public EffectParameterSlider(Context context) {
        this(context, null);
    }

    public EffectParameterSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        handler = new Handler();
        label = new TextView(getContext());
        label.setPadding(DisplayUtil.dpToPx(16.0f), 0, 0, 0);
        seekBar = new AppCompatSeekBar(getContext());
        addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Progress is a percentage, and notifyProgress and setParameter both scale by 100, so this
        // maximum must stay in step with them.
        seekBar.setMax(100);
    }

    protected final synchronized void cancelTimer() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    protected final synchronized void postProgressChange(SeekBar seekBar, int value, boolean fromUser) {
        if (delayTimer != null) {
            cancelTimer();
        }
        // A cancelled java.util.Timer can't schedule again, so each call makes a fresh one.
        delayTimer = new Timer();
        delayTimer.schedule(new DelayedProgressTask(this, seekBar, value, fromUser), delay);
    }

    protected final synchronized void notifyProgress(SeekBar seekBar, int value, boolean fromUser) {
        // The value comes from this slider's own bar, not the seekBar argument. Example: progress
        // 25 with min -1 and max 1 gives 0.25 * 2 + -1 = -0.5.
        parameter.value = this.seekBar.getProgress() / 100f * (parameter.max - parameter.min)
                + parameter.min;
        for (SeekBar.OnSeekBarChangeListener listener : listeners) {
            listener.onProgressChanged(seekBar, value, fromUser);
        }
    }

    public void setDelay(int delay) {
        // Any task still pending under the old delay is dropped rather than delivered.
        cancelTimer();
        this.delay = delay;
    }

    public void setParameter(EffectParameter parameter) {
        this.parameter = parameter;
        label.setText(this.parameter.name);
        float range = this.parameter.max - this.parameter.min;

        // This inverts the mapping in notifyProgress: value -0.5 on the range -1 to 1 gives
        // round(0.5 * 100 / 2) = 25.
        int progress = Math.round((this.parameter.value - this.parameter.min) * 100 / range);
        seekBar.setProgress(progress);
        // On the first call no listener is installed yet when setProgress runs, so the initial
        // position isn't reported back.
        seekBar.setOnSeekBarChangeListener(new SliderChangeListener(this));
        seekBar.invalidate();
    }
}
