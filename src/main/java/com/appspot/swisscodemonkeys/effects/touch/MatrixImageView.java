package com.appspot.swisscodemonkeys.effects.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import java.util.Arrays;

/**
 * Displays a drawable with a transformation matrix which can be changed by the subclass.
 */
public class MatrixImageView extends View {
	/**
	 * Drawable matrix from untransformed drawable coordinates to transformed screen coordinates. 
	 */
	public final Matrix imageMatrix = new Matrix();
	
	/**
	 * The drawable we're displaying.
	 */
	private Drawable drawable;
	
	/**
	 * The animation that is used for fitting. The animation can be interrupted by manual scrolling. 
	 */
	FitAnimation animation;
	
	private final Matrix inverseMatrix = new Matrix();
	private boolean inverseStale;
	
	private boolean pendingFit;
	/**
	 * pendingFit is cleared by endGesture, so if an overriding onLayout() does not lay out the
	 * image, a fallback layout runs that keeps the current scale.
	 */
	private void refit() {
		pendingFit = true;
		onLayout();
		if (pendingFit) {
			updateImageMatrix();
		}
	}

	/**
	 * Keeps the current scale within its range and the image within the view, at once.
	 */
	protected void updateImageMatrix() {
		endGesture(false, false);
	}

	public Drawable getDrawable() {
		return drawable;
	}

	/**
	 * Returns the matrix from image coordinates to screen coordinates.
	 */
	public final Matrix getImageToScreenMatrix() {
		return imageMatrix;
	}

	/**
	 * Moves the image, triggered by touch input.
	 */
	public final void pan(float tx, float ty) {
		imageMatrix.postTranslate(tx, ty);
		applyMatrix();
	}

	/**
	 * Draws the drawable. Subclasses can override this to do custom painting operations while
	 * already being on the image scale coordinates.
	 */
	public void drawOverlay(Canvas canvas) {
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
	}

	static final OvershootInterpolator overshoot = new OvershootInterpolator();

	/**
	 * Keeps the image's scale and translation within the allowed range.
	 * 
	 * @param snapToFit Whether to reset the scale to the fit scale.
	 * @param animateIfChanged Whether to animate the transformation if transformation changed.
	 */
	final void endGesture(boolean snapToFit, boolean animateIfChanged) {
		pendingFit = false;
		// With no drawable or a zero-sized drawable or view, the fit scale would divide by zero,
		// so the matrix is reset to identity.
		if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0 || getWidth() == 0 || getHeight() == 0) {
			imageMatrix.reset();
			applyMatrix();
			return;
		}
		
		// Scale
		float[] old = new float[9];
		imageMatrix.getValues(old);
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float scaleX = viewWidth / (float) drawable.getIntrinsicWidth();
		float scaleY = viewHeight / (float) drawable.getIntrinsicHeight(); 
		// The fit scale shows the whole image; for example, a 200x100 view and a 400x400 image
		// give scales 0.5 and 0.25, and the fit scale is 0.25.
		float fitScale = Math.min(scaleX, scaleY);
		
		// Copy the values from the matrix.
		float[] values = new float[9];
		imageMatrix.getValues(values);

		if (!snapToFit) {
			// Keep the scale between the fit scale and 8 times the fill scale.
			float scale = (values[Matrix.MSCALE_X] + values[Matrix.MSCALE_Y]) / 2;
			float minScale = fitScale;
			// The maximum is 8 times the fill scale; in the example above that is 8 * 0.5 = 4.
			float maxScale = 8 * Math.max(scaleX, scaleY);
			if (scale < minScale) {
				// too small - bring to min
				scale = minScale;
			} else if (scale > maxScale) {
				// too large - bring to max, keeping the center of the view in place
				float centerX = getPaddingLeft() + viewWidth / 2.0f;
				float centerY = getPaddingTop() + viewHeight / 2.0f;
				// Scaling about the view center moves each translation toward the center by the
				// shrink fraction, so the point under the center stays put.
				float shrink = 1 - maxScale / scale;
				values[Matrix.MTRANS_X] = (centerX - values[Matrix.MTRANS_X]) * shrink + values[Matrix.MTRANS_X];
				values[Matrix.MTRANS_Y] = shrink * (centerY - values[Matrix.MTRANS_Y]) + values[Matrix.MTRANS_Y];
				scale = maxScale;
			}
			values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = scale;
		} else {
			values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = fitScale;
		}
		float drawablePrescaledWidth = drawable.getIntrinsicWidth();
		float drawablePrescaledHeight = drawable.getIntrinsicHeight();
		float scaledWidth = drawablePrescaledWidth * values[Matrix.MSCALE_X];
		float scaledHeight = drawablePrescaledHeight * values[Matrix.MSCALE_Y];
		
		// Translate
		if (scaledWidth <= viewWidth) {
			// X between content gutters
			values[Matrix.MTRANS_X] = getPaddingLeft() + (viewWidth - scaledWidth) / 2;
		} else {
			float maxTX = getWidth() - getPaddingRight() - scaledWidth;
			if (values[Matrix.MTRANS_X] > getPaddingLeft()) {
				values[Matrix.MTRANS_X] = getPaddingLeft();
			} else if (values[Matrix.MTRANS_X] < maxTX) {
				values[Matrix.MTRANS_X] = maxTX;
			}
		}
		
		if (scaledHeight <= viewHeight) {
			// Y between content gutters
			values[Matrix.MTRANS_Y] = getPaddingTop() + (viewHeight - scaledHeight) / 2;
		} else {
			float maxTY = getHeight() - getPaddingBottom() - scaledHeight;
			if (values[Matrix.MTRANS_Y] > getPaddingTop()) {
				values[Matrix.MTRANS_Y] = getPaddingTop();
			} else if (values[Matrix.MTRANS_Y] < maxTY) {
				values[Matrix.MTRANS_Y] = maxTY;
			} 
		}
		// If nothing changed, only a redraw is requested; otherwise the fit is animated or applied
		// at once.
		if (Arrays.equals(old, values)) {
			invalidate();
		} else if (animateIfChanged) {
			animation = new FitAnimation(this, old, values);
			animation.start();
		} else {
			imageMatrix.setValues(values);
			applyMatrix();
		}
	}

	/**
	 * Returns a matrix to convert screen coordinates to image coordinates.
	 * This internally buffers the matrix, so exact same matrix always gets returned.  
	 */
	public final Matrix getScreenToImageMatrix() {
		// The inverse is only recomputed after applyMatrix marks it stale, so code that
		// changes imageMatrix must call applyMatrix or mapped points will be out of date.
		if (inverseStale) {
			imageMatrix.invert(inverseMatrix);
			inverseStale = false;
		}
		return inverseMatrix;
	}
	
	/**
	 * Fits the drawable to the screen.
	 */
	public void onLayout() {
		endGesture(true, false);
	}

	public final void applyMatrix() {
		inverseStale = true;
		invalidate();
	}

	public MatrixImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MatrixImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MatrixImageView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable == null) {
			return;
		}
		canvas.save();
		// Clip to the area inside the padding
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		canvas.concat(imageMatrix);
		drawOverlay(canvas);
		canvas.restore();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refit();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch drops the running fit animation so that manual scrolling takes over.
		animation = null;
		return true;
	}
	
	public void setDrawable(Drawable image) {
		// The image is refitted only when it is new or its intrinsic size differs; a same-sized
		// replacement keeps the current zoom and pan.
		boolean needsFit = !(image != null && drawable != null &&
				image.getIntrinsicWidth() == drawable.getIntrinsicWidth() &&
				image.getIntrinsicHeight() == drawable.getIntrinsicHeight());
		drawable = image;
		if (needsFit) {
			refit();
		} else {
			invalidate();
		}
	}
}
