package com.appspot.swisscodemonkeys.effects.app;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A MatrixImageView that can be touched/zoomed.
 */
public class TouchImageView extends MatrixImageView {

	private ScaleGestureDetector scaleDetector;
	/**
	 * The handler that handles single-finger touch input.
	 */
	private SingleTouchHandler touchHandler;	

	/**
	 * The current touch point in screen coordinates. Do not modify this. 
	 */
	public final float[] touchPoint = new float[2];	
	
	/**
	 * The current touch point in image coordinates. Do not modify this. 
	 */
	public final float[] imagePoint = new float[2];
	
	/**
	 * Last touch point in screen coordinates. Do not modify this. 
	 */
	private final float[] lastTouchPoint = new float[2];
	
	/**
	 * Last touch point in image coordinates. Do not modify this.
	 */
	public final float[] lastImagePoint = new float[2];

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAllowMoving(true);
	}
	
	public TouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchImageView(Context context) {
		this(context, null);
	}

	private void refit() {
		if (scaleDetector != null) {
			// Quick-scale and stylus-scale gestures are turned off while a touch handler is
			// painting, so they do not zoom the image mid-stroke.
			if (Build.VERSION.SDK_INT >= 19) {
				scaleDetector.setQuickScaleEnabled(touchHandler == null);
			}
			if (Build.VERSION.SDK_INT >= 23) {
				scaleDetector.setStylusScaleEnabled(touchHandler == null);
			}
		}
	}

	public final void setTouchPoint(float x, float y) {
		lastTouchPoint[0] = touchPoint[0];
		lastTouchPoint[1] = touchPoint[1];
		lastImagePoint[0] = imagePoint[0];
		lastImagePoint[1] = imagePoint[1];
		touchPoint[0] = x;
		touchPoint[1] = y;
		imagePoint[0] = x;
		imagePoint[1] = y;
		// The image point is the screen point mapped through the inverse matrix; it holds the
		// average of all pointers.
		getInverseMatrix().mapPoints(imagePoint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Update points
		float x = 0;
		float y = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		setTouchPoint(x / event.getPointerCount(), y / event.getPointerCount());
		
		if (touchHandler != null) {
			if (!dragging) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
					dragging = true;
					touchHandler.onTouchDown();
				}
			} else {
				// A second finger cancels the stroke, so a pinch never leaves paint behind.
				if (event.getPointerCount() > 1) {
					dragging = false;
					touchHandler.onTouchUp(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) { 
					dragging = false;
					touchHandler.onTouchUp(false);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					touchHandler.updateStroke();
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					dragging = false;
					touchHandler.onTouchUp(true);
				}
			}
		}
		
		if (scaleDetector != null) {
			scaleDetector.onTouchEvent(event);
			// Panning only happens when the pointer count matches the previous event, which keeps
			// a centroid jump from moving the image when a finger is added or lifted.
			if (((touchHandler == null && !scaleDetector.isInProgress()) || event.getPointerCount() > 1) && event.getPointerCount() == pointerCount) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					translate(touchPoint[0] - lastTouchPoint[0], touchPoint[1] - lastTouchPoint[1]);
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Animate back into the allowed range
			super.layoutImage(false, true);
		}
		pointerCount = event.getPointerCount();
		return true;
	}

	private int pointerCount;
	private boolean dragging;

	/**
	 * Lets the user move and zoom the image.
	 */
	public void setAllowMoving(boolean allow) {
		if (allow) {
			scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
			refit();
		} else {
			scaleDetector = null;
		}
	}

	/**
	 * Sets the single touch handler for painting etc.
	 */
	public void setSingleTouchHandler(SingleTouchHandler handler) {
		this.touchHandler = handler;
		refit();
	}
}
