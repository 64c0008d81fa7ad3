/*
 * Blends all nine matrix values from the start toward the target along the overshoot curve over
 * 300 ms, one step per animation frame. The view's animation field decides whether a posted frame
 * still runs.
 */
package com.appspot.swisscodemonkeys.effects.touch;

import android.os.SystemClock;

/**
 * Moves the view's matrix from one set of values to another, frame by frame, with the view's
 * overshoot. It stops when the view drops it (a touch) or starts another one.
 */
final class FitAnimation implements Runnable {
	private static final long DURATION = 300;

	private final MatrixImageView view;
	private final float[] from;
	private final float[] to;
	private final float[] values = new float[9];
	private long startTime;

	FitAnimation(MatrixImageView view, float[] from, float[] to) {
		this.view = view;
		this.from = from;
		this.to = to;
	}

	public void start() {
		startTime = SystemClock.uptimeMillis();
		view.postOnAnimation(this);
	}

	@Override
	public void run() {
		if (view.animation != this) {
			return;
		}
		float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
		// The final frame uses exactly 1, so the matrix ends on the target values; 150 ms in, t is
		// 0.5.
		float f = t < 1f ? MatrixImageView.overshoot.getInterpolation(t) : 1f;
		for (int i = 0; i < 9; i++) {
			values[i] = from[i] + (to[i] - from[i]) * f;
		}
		view.imageMatrix.setValues(values);
		view.applyMatrix();
		if (t < 1f) {
			view.postOnAnimation(this);
		} else {
			view.animation = null;
		}
	}
}
