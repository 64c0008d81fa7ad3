/*
 * Averages all fingers of each touch event into one point. It keeps that point and the previous
 * one in both screen and image coordinates, with the image copy mapped through the screen-to-image
 * matrix. When a TouchListener is set, a single-finger gesture becomes down, move and end
 * callbacks. These run after the new point is stored, so listeners read current coordinates.
 * Panning shifts the image by the screen delta between events, and a ScaleGestureDetector
 * pinch-zooms by post-scaling imageMatrix around the focus point.
 */
package com.appspot.swisscodemonkeys.effects.touch;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/*
 * Image view that supports zooming and panning, reports single-touch events
 * to a listener and tracks the current touch point.
 */
public class TouchImageView extends MatrixImageView {
	/**
	 * Receives single-finger gestures: down, moves, then one end. onTouchEnd(true) means a second
	 * finger or a cancel event cancelled the gesture.
	 */
	public interface TouchListener {
		public void onTouchDown();

		public void onTouchEnd(boolean cancel);

		public void onTouchMove();
	}

	private final float[] screenTouch = new float[2];
	private final float[] imageTouch = new float[2];

	/**
	 * Panning happens only when the finger count matches the previous event's. Adding or lifting a
	 * finger makes the averaged point jump, and this check keeps that jump from jerking the image.
	 */
	private int lastPointerCount;
	private final float[] lastScreenTouch = new float[2];
	private final float[] lastImageTouch = new float[2];

	private ScaleGestureDetector scaleDetector;
	/**
	 * Set on a single-finger ACTION_DOWN and cleared by the end or cancel that follows.
	 */
	private boolean gestureActive;
	private TouchListener listener;


	public TouchImageView(Context context) {
		this(context, null, 0);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Creates the scale detector, so zoom and pan are on by default.
		setAllowMoving(true);
	}

	/**
	 * Quick scale (double-tap and drag) and stylus scale are turned off while a listener is set,
	 * so one-pointer drags reach the listener instead of zooming. Each setter exists only from the
	 * API level checked.
	 */
	private void configureScaleDetector() {
		if (scaleDetector == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 19) {
			scaleDetector.setQuickScaleEnabled(listener == null);
		}
		if (Build.VERSION.SDK_INT >= 23) {
			scaleDetector.setStylusScaleEnabled(listener == null);
		}
	}



	/***********************************************************************************************
	 * touch points
	 */

	public final void setTouchPoint(float toX, float toY) {
		// The previous point is saved before it is overwritten, which gives the deltas used for
		// panning.
		lastScreenTouch[0] = screenTouch[0];
		lastScreenTouch[1] = screenTouch[1];
		lastImageTouch[0] = imageTouch[0];
		lastImageTouch[1] = imageTouch[1];

		screenTouch[0] = toX;
		screenTouch[1] = toY;

		imageTouch[0] = toX;
		imageTouch[1] = toY;

		// Maps the array in place, turning the copied screen point into image coordinates.
		getScreenToImageMatrix().mapPoints(imageTouch);
	}

	public float getImageTouchX() {
		return imageTouch[0];
	}

	public float getImageTouchY() {
		return imageTouch[1];
	}

	public float getLastImageTouchX() {
		return lastImageTouch[0];
	}

	public float getLastImageTouchY() {
		return lastImageTouch[1];
	}

	public float getLastScreenTouchX() {
		return lastScreenTouch[0];
	}

	public float getLastScreenTouchY() {
		return lastScreenTouch[1];
	}

	public float getScreenTouchX() {
		return screenTouch[0];
	}

	public float getScreenTouchY() {
		return screenTouch[1];
	}

	// Averages all pointers into one touch point, then notifies the listener and handles panning.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		float mX = 0;
		float mY = 0;

		for (int pointerIndex = 0; pointerIndex < ev.getPointerCount(); ++pointerIndex) {
			mX += ev.getX(pointerIndex);
			mY += ev.getY(pointerIndex);
		}
		// For example, two fingers at (100, 200) and (300, 400) give (200, 300).
		mX /= ev.getPointerCount();
		mY /= ev.getPointerCount();

		setTouchPoint(mX, mY);

		if (listener != null) {
			if (!gestureActive) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getPointerCount() == 1) {
					gestureActive = true;
					listener.onTouchDown();
				}
			} else if (ev.getPointerCount() > 1 || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				gestureActive = false;
				listener.onTouchEnd(true);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				gestureActive = false;
				listener.onTouchEnd(false);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				listener.onTouchMove();
			}
		}

		if (scaleDetector != null) {
			scaleDetector.onTouchEvent(ev);
			// Without a listener, one finger pans while no pinch is running. With a listener, only
			// multi-finger moves pan, which leaves single-finger drags to the listener.
			boolean isNotBitmapPaint = (listener == null) && !scaleDetector.isInProgress();

			if (isNotBitmapPaint || ev.getPointerCount() > 1) {
				if (ev.getPointerCount() == lastPointerCount) {
					if (ev.getAction() == MotionEvent.ACTION_MOVE) {
						float dx = screenTouch[0] - lastScreenTouch[0];
						float dy = screenTouch[1] - lastScreenTouch[1];
						pan(dx, dy);
					}
				}
			}
		}

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			super.endGesture(false, true);
		}

		lastPointerCount = ev.getPointerCount();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	public void setAllowMoving(boolean allowMoving) {
		if (allowMoving) {
			scaleDetector = new ScaleGestureDetector(getContext(),
					new ScaleGestureDetector.OnScaleGestureListener() {
						@Override
						public final boolean onScale(ScaleGestureDetector detector) {
							// Scales both axes by the same factor around the pinch focus, then
							// applies the updated matrix to the view.
							final TouchImageView view = TouchImageView.this;
							final float sx = detector.getScaleFactor();
							final float sy = detector.getScaleFactor();
							final float fx = detector.getFocusX();
							final float fy = detector.getFocusY();

							view.imageMatrix.postScale(sx, sy, fx, fy);
							view.applyMatrix();
							return true;
						}

						@Override
						public final boolean onScaleBegin(ScaleGestureDetector detector) {
							// Returning true accepts every pinch.
							return true;
						}

						@Override
						public final void onScaleEnd(ScaleGestureDetector detector) {
						}
					});
			configureScaleDetector();
		} else {
			scaleDetector = null;
		}
	}

	public void setSingleTouchHandler(TouchListener listener) {
		// Reconfiguring the detector keeps its quick and stylus scaling in step with whether a
		// listener is set.
		this.listener = listener;
		configureScaleDetector();
	}
}
