/*
 * The crop rectangle lives in bitmap pixels. matrix maps it to the screen, and inverse maps
 * touches back. updateMatrix rebuilds both, plus screenRect, on every draw and touch, so changes
 * in view size apply at once. ACTION_DOWN picks the gesture: resize from a corner within 24dp of
 * the touch, move if the touch is inside, otherwise nothing. ACTION_MOVE applies the chosen
 * gesture, and any other action ends it.
 */
package com.zalnonex.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cmn.DisplayUtil;

/**
 * Shows a picture fitted into the view with a crop rectangle over it. Dragging inside the
 * rectangle moves it; dragging near a corner resizes it from there, keeping the aspect ratio
 * when one is set. The rectangle is kept in picture coordinates and inside the picture.
 */
public class CropImageView extends View {
	/**
	 * While null, nothing is drawn and touches are not consumed.
	 */
	Bitmap bitmap;
	/**
	 * In bitmap pixels, not screen pixels, and kept inside the bitmap by every gesture.
	 */
	final RectF cropRect = new RectF();
	/** Width to height of the crop rectangle; 0 leaves it free. */
	private float aspectRatio;

	private final Matrix matrix = new Matrix();
	private final Matrix inverse = new Matrix();
	/**
	 * cropRect in view coordinates, valid only just after updateMatrix.
	 */
	private final RectF screenRect = new RectF();
	private final Paint shadePaint = new Paint();
	private final Paint borderPaint = new Paint();
	/**
	 * The previous touch in bitmap coordinates, used to compute move deltas.
	 */
	private final float[] lastTouch = new float[2];
	/** The corner that stays put while resizing, or null while moving or idle. */
	private float[] anchor;
	/**
	 * True while a drag that began inside the rectangle, away from the corners, moves it.
	 */
	private boolean moving;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadePaint.setColor(0x99000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(DisplayUtil.dpToPx(2));
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A new bitmap always starts from the default crop rectangle.
		resetCropRect();
		invalidate();
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		// Without a bitmap, the ratio is only stored; setImageBitmap applies it later.
		if (bitmap != null) {
			resetCropRect();
			invalidate();
		}
	}

	/** The largest rectangle of the aspect ratio that fits, centred on the picture. */
	private void resetCropRect() {
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		if (aspectRatio > 0) {
			// For a 400x300 bitmap with ratio 1, 400/300 > 1 gives w = 300, so the rectangle is
			// 300x300 at left 50, top 0.
			if (w / h > aspectRatio) {
				w = h * aspectRatio;
			} else {
				h = w / aspectRatio;
			}
		}
		float left = (bitmap.getWidth() - w) / 2;
		float top = (bitmap.getHeight() - h) / 2;
		cropRect.set(left, top, left + w, top + h);
	}

	private void updateMatrix() {
		// Uniform scale, centred, with letterboxing: a 400x300 bitmap in an 800x800 view is scaled
		// by 2 to 800x600 and shifted down by 100.
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// On a zero-size view, invert returns false and leaves inverse as it was.
		matrix.invert(inverse);
		matrix.mapRect(screenRect, cropRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		updateMatrix();
		canvas.drawBitmap(bitmap, matrix, null);
		// Shades everything outside the crop rectangle.
		RectF r = screenRect;
		// Four bands: the top and bottom bands span the full width, and the side bands cover only
		// the rectangle's height, so no area is shaded twice.
		canvas.drawRect(0, 0, getWidth(), r.top, shadePaint);
		canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
		canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shadePaint);
		canvas.drawRect(r, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		updateMatrix();
		float[] p = {event.getX(), event.getY()};
		// From here on, p is in bitmap coordinates.
		inverse.mapPoints(p);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				anchor = null;
				// A corner counts as grabbed when the touch is within 24dp of it on both axes,
				// measured in screen pixels.
				float touchSlop = DisplayUtil.dpToPx(24);
				RectF r = screenRect;
				// The corner nearest to the touch, if it is within reach; its opposite stays put.
				boolean right = Math.abs(event.getX() - r.right) < Math.abs(event.getX() - r.left);
				boolean bottom = Math.abs(event.getY() - r.bottom) < Math.abs(event.getY() - r.top);
				// For example, with the rectangle's right edge at 500 and a touch at x 510, right
				// is true and the 10px gap is within reach.
				if (Math.abs(event.getX() - (right ? r.right : r.left)) < touchSlop
						&& Math.abs(event.getY() - (bottom ? r.bottom : r.top)) < touchSlop) {
					// The anchor is the corner opposite the grabbed one, in bitmap coordinates.
					anchor = new float[] {right ? cropRect.left : cropRect.right, bottom ? cropRect.top : cropRect.bottom};
				}
				// A touch outside the rectangle and away from the corners starts neither gesture;
				// later moves only redraw.
				moving = anchor == null && r.contains(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				if (anchor != null) {
					resizeTo(p[0], p[1]);
				} else if (moving) {
					// The delta is clamped so the rectangle stays inside the bitmap: with left at
					// 10, a move of -30 becomes -10.
					float dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, p[0] - lastTouch[0]));
					float dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, p[1] - lastTouch[1]));
					cropRect.offset(dx, dy);
				}
				invalidate();
				break;
			default:
				// Up, cancel and any other action end the gesture.
				anchor = null;
				moving = false;
		}
		// Stored for every action, so each move delta is measured from the previous event.
		lastTouch[0] = p[0];
		lastTouch[1] = p[1];
		// Consuming ACTION_DOWN is what makes the view receive the ACTION_MOVE events that follow.
		return true;
	}

	/** Spans the rectangle from the anchor to the touch point, inside the picture. */
	private void resizeTo(float x, float y) {
		x = Math.max(0, Math.min(bitmap.getWidth(), x));
		y = Math.max(0, Math.min(bitmap.getHeight(), y));
		// At least one pixel, so the rectangle never collapses and the ratio division never
		// divides by zero.
		float w = Math.max(1, Math.abs(x - anchor[0]));
		float h = Math.max(1, Math.abs(y - anchor[1]));
		// The longer side shrinks to fit the ratio. With anchor (100,100), touch (300,200) and
		// ratio 1, w is 200 and h is 100; 2 > 1 cuts w to 100, giving 100..200 on both axes.
		if (aspectRatio > 0) {
			if (w / h > aspectRatio) {
				w = h * aspectRatio;
			} else {
				h = w / aspectRatio;
			}
		}
		// When the touch is left of or above the anchor, the rectangle extends that way from the
		// anchor.
		float left = x < anchor[0] ? anchor[0] - w : anchor[0];
		float top = y < anchor[1] ? anchor[1] - h : anchor[1];
		cropRect.set(left, top, left + w, top + h);
	}
}
