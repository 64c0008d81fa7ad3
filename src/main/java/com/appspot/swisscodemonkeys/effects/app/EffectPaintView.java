/*
 * A zoomable image view whose single-finger strokes paint onto the bitmap of one named image
 * layer. In a paint mode the view is its own touch handler: onTouchDown starts a buffer of points
 * in image coordinates, updateStroke adds points and draws them onto the layer's canvas in
 * segments, and onTouchUp draws the rest or drops it on cancel. Foreground painting uses a screen
 * blend, background painting clears pixels to transparent, and both use a blurred round brush
 * whose width follows the finger radius at the current zoom. setImage must run before painting,
 * since it creates the canvas strokes draw on.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cmn.ai;
import cmn.by;

import com.appspot.swisscodemonkeys.image.CanvasFactory;
import com.zalnonex.image.layer.ImageLayer;
import com.zalnonex.image.layer.Layer;

import java.util.List;

/**
 * An image view which holds a layer to paint on.
 */
public class EffectPaintView extends TouchImageView 
	implements SingleTouchHandler {

	/**
	 * Starts in MOVE, where no touch handler is set and touches only pan and zoom.
	 */
	private PaintMode mode = PaintMode.MOVE;
	/**
	 * True between onTouchDown and onTouchUp; isPainting uses it so the cursor shows only during a
	 * stroke.
	 */
	private boolean touching;

	/**
	 * The size of the circle that indicates where the person points to in screen space. 
	 */
	public float fingerRadius;
	
	/**
	 * The canvas we're drawing on.
	 */
	public Canvas canvas;
	/**
	 * Bitmap of the named layer that canvas draws into; null when no layer or no bitmap is set.
	 */
	public Bitmap bitmap;
	
	/**
	 * The paint we're using to paint the visible layer.
	 */
	public final Paint foregroundPaint = createPaint(Color.WHITE, Style.FILL);
	/**
	 * CLEAR mode ignores the paint's color and makes covered pixels transparent.
	 */
	public final Paint backgroundPaint;
	
	/**
	 * Undrawn stroke points in image coordinates; only the first count entries are live, so
	 * setting count to 0 discards a pending stroke.
	 */
	private final StrokeBuffer pointBuffer;
	
	/**
	 * Round joins and caps make joined segments and single points render as smooth dabs.
	 */
	private static Paint createPaint(int color, Style style) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setDither(false);
		p.setFilterBitmap(true);
		p.setColor(color);
		p.setStyle(style);
		p.setStrokeJoin(Join.ROUND);
		p.setStrokeCap(Cap.ROUND);
		return p;
	}
	
	public EffectPaintView(Context context) {
		this(context, null, 0);
	}
	
	public EffectPaintView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
    public EffectPaintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		foregroundPaint.setXfermode(new PorterDuffXfermode(Mode.SCREEN));
		backgroundPaint = createPaint(Color.TRANSPARENT, Style.FILL);
		backgroundPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
		setDrawDefaultCursor(true);
		pointBuffer = new StrokeBuffer();
	}

    /**
     * Flushes the stroke.
     * @param dontFinish If true, the stroke will be touched, but not actually finished.
     */
    private void flushStroke(boolean dontFinish) {
		// Resetting count before drawing leaves the loop reading these points through the sublist,
		// while the buffer is already empty for the point re-added at the end.
		List<PointF> points = pointBuffer.points.subList(0, pointBuffer.count);
		pointBuffer.count = 0;
		// Without a canvas the points are still dropped, so strokes made with no bitmap leave
		// nothing behind.
		if (canvas != null) {
			Paint paint;
			if (mode == PaintMode.PAINT_FOREGROUND) {
				paint = foregroundPaint;
			} else {
				paint = backgroundPaint;
			}
			// The brush is 1.5 times the finger radius mapped into image space: a 20-pixel radius
			// gives 30 screen pixels, which an inverse matrix halving distances turns into 15.
			float w = toImageRadius(fingerRadius * 1.5f);
			paint.setStrokeWidth(w);
			// Blur radius is a sixth of the width, 2.5 for a 15-pixel brush, softening the edge.
			paint.setMaskFilter(new BlurMaskFilter(paint.getStrokeWidth() / 6, BlurMaskFilter.Blur.NORMAL));
			PointF last = null;
			for (PointF p : points) {
				// The first point is drawn as a dot so a tap without movement still paints.
				if (last == null) {
					canvas.drawPoint(p.x, p.y, paint);
				} else {
					canvas.drawLine(last.x, last.y, p.x, p.y, paint);
				}
				last = p;
			}
			// Keeping the last drawn point as the new first point starts the next segment where
			// this one ended, so the stroke stays joined across flushes.
			if (dontFinish && last != null) {
				pointBuffer.add(last.x, last.y);
			}
		}
	}	
	
	/**
	 * Transforms a radius from screen coordinates to image coordinates.
	 */
	public float toImageRadius(float r) {
		// mapRadius scales r by the matrix's scale, so an inverse that halves distances turns 10
		// into 5.
		return getInverseMatrix().mapRadius(r);
	}

	@Override
	public void onTouchUp(boolean cancel) {
		touching = false;
		// A cancel discards undrawn points instead of drawing them; segments already flushed stay
		// painted.
		if (cancel) {
			pointBuffer.count = 0;
		} else {
			// Draws every remaining point without carrying one over, ending the stroke.
			flushStroke(false);
		}
		invalidate();
	}

	@Override
	public void onTouchDown() {
		touching = true;
		// The touch view updates imagePoint for this event before calling the handler.
		pointBuffer.add(imagePoint[0], imagePoint[1]);
		invalidate();
	}

	@Override
	public void updateStroke() {
		float maxLengthPixels = ai.a(10.0f);
		// Mapped into image units so the same screen distance triggers a flush at any zoom.
		float maxLength = toImageRadius(maxLengthPixels);
		float imageX = imagePoint[0];
		float imageY = imagePoint[1];
		// With an empty buffer length is -1, which never exceeds maxLength, so only a full buffer
		// can force a flush.
		PointF first = pointBuffer.count == 0 ? null : pointBuffer.points.get(0);
		// Length of how far we've moved since the first buffered point
		float length = first == null ? -1 : (float) Math.sqrt((first.x - imageX) * (first.x - imageX) + (first.y - imageY) * (first.y - imageY));

		boolean full = pointBuffer.count >= pointBuffer.capacity;
		// Flushing once the finger is far from the first buffered point, or the buffer fills,
		// keeps the painted line close behind the finger.
		if (length > maxLength || full) {
			flushStroke(true);
		}
		// Added after any flush, so it follows the carried-over point and the next segment stays
		// connected.
		pointBuffer.add(imagePoint[0], imagePoint[1]);
		invalidate();
	}

	public final boolean isPainting() {
		// MOVE mode or a missing canvas both give false, which hides the cursor.
		return touching && (mode == PaintMode.PAINT_BACKGROUND || mode == PaintMode.PAINT_FOREGROUND) && canvas != null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPainting() && cursorPaint != null) {
			// Drawn in screen coordinates over the image, at the finger radius without the 1.5
			// brush factor.
			canvas.drawCircle(touchPoint[0], touchPoint[1], fingerRadius, cursorPaint);
		}
	}
	
	private Paint cursorPaint;
	
	public void setDrawDefaultCursor(boolean b) {
		if (b) {
			cursorPaint = createPaint(Color.RED, Style.STROKE);
			cursorPaint.setStrokeWidth(ai.b(1.0f));
		} else {
			cursorPaint = null;
		}
	}

	// Not supported here; reports an error instead.
	@Override
	public void setDrawable(Drawable drawable) {
		by.a(new UnsupportedOperationException("Use setImage() instead"));
	}

	public void setFingerRadius(float fingerRadius) {
		this.fingerRadius = fingerRadius;
	}
	
	/**
	 * Painting targets only the named sublayer's bitmap, while the displayed drawable is the layer
	 * passed in; the named layer must be an ImageLayer or the cast throws.
	 */
	public void setImage(Layer layer, String layerName) {
		if (layer == null) {
			bitmap = null;
			canvas = null;
		} else {
			Layer l = layer.getLayer(layerName);
			ImageLayer imageLayer = (ImageLayer) l;
			bitmap = imageLayer.getBitmap();
			if (bitmap == null) {
				canvas = null;
			} else {
				canvas = CanvasFactory.getInstance().createCanvas(bitmap);
			}
		}
		// Points from a previous image are dropped so they never reach the new canvas.
		pointBuffer.count = 0;
		// Calls the base class because this class's own setDrawable only reports an error.
		super.setDrawable(layer);
	}

	public void setMode(PaintMode mode) {
		this.mode = mode;
		// MOVE removes the handler so touches pan and zoom the image; any other mode routes
		// single-finger touches here.
		setSingleTouchHandler(mode == PaintMode.MOVE ? null : this);
	}

	public void setOpacity(int i) {
		// Only the foreground paint takes this alpha; clearing is unaffected.
		foregroundPaint.setAlpha(i);
	}
}
