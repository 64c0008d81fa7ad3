/*
 * Lets the user paint onto the mask bitmap of one layer in a LayerStack by dragging a finger over
 * the zoomable image. setMode chooses whether touches pan or paint. In the paint modes this view
 * becomes the single-touch handler of TouchImageView, and its onTouchDown, onTouchMove and
 * onTouchEnd callbacks collect image-space points in a fixed-size PointBuffer. flushPoints strokes
 * those points onto the canvas that setImageLayer caches for the mask: it lightens the mask with
 * white in PAINT_FOREGROUND and clears it in PAINT_BACKGROUND. While a paint gesture is live,
 * onDraw also draws a circular cursor at the finger.
 */
package com.appspot.swisscodemonkeys.effects.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cmn.DisplayUtil;
import cmn.Log2;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.zalnonex.image.layer.BitmapLayer2;
import com.zalnonex.image.layer.LayerStack;

import java.util.ArrayList;
import java.util.List;

public class BrushImageView extends TouchImageView implements TouchImageView.TouchListener {
	public enum Mode {
		MOVE,
		PAINT_BACKGROUND,
		PAINT_FOREGROUND
	}

	/**
	 * MOVE leaves touches to TouchImageView for panning and zooming. A paint mode only takes
	 * effect through setMode, because assigning this field alone does not install the touch
	 * handler.
	 */
	private Mode mode = Mode.MOVE;

	/**
	 * SCREEN with white lightens mask pixels toward white, scaled by the paint's alpha. CLEAR on
	 * the background paint makes covered mask pixels fully transparent, whatever the paint's
	 * colour.
	 */
	private final Paint foregroundPaint;
	private final Paint backgroundPaint;

	private Paint cursorPaint;

	private final PointBuffer pointBuffer;

	/**
	 * Measured in screen pixels. onDraw uses it as-is for the cursor, and flushPoints converts it
	 * to image pixels for the stroke width.
	 */
	private float fingerRadius;

    private Bitmap paintBitmap;
    private Canvas paintCanvas;

    private boolean drawing;



    public BrushImageView(Context context) {
		this(context, null, 0);
	}

	public BrushImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BrushImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		foregroundPaint = createPaint(Color.WHITE, Paint.Style.FILL);
		foregroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		backgroundPaint = createPaint(Color.TRANSPARENT, Paint.Style.FILL);
		backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		setDrawDefaultCursor(true);

        pointBuffer = new PointBuffer();
	}

	private static Paint createPaint(int color, Paint.Style style) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(false);
		paint.setFilterBitmap(true);
        paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}

    /**
     * Strokes the buffered batch as a dot for its first point, then a line from each point to the
     * next. The drained list is a view over the buffer's reused PointF objects, so it must be
     * fully drawn before any addPoint runs.
     */
    private void flushPoints(boolean continueFromLast) {
        final List<PointF> points = pointBuffer.drain();

        // The batch is drained even when there is no canvas, so the buffer still empties and
        // cannot fill up.
        if (paintCanvas == null) {
            return; // no image layer set
        }

        final Paint paint = (mode == Mode.PAINT_FOREGROUND) ? foregroundPaint : backgroundPaint;
        // The width is 1.5 finger radii mapped into image pixels, and the blur is a sixth of that.
        // If the matrix halves lengths, a radius of 20 gives 30 screen px, a 15 px stroke and a
        // 2.5 px blur.
        paint.setStrokeWidth(toImageRadius(fingerRadius * 1.5f));
        paint.setMaskFilter(new BlurMaskFilter(
                paint.getStrokeWidth() / 6f, BlurMaskFilter.Blur.NORMAL));

        PointF last = null;
        for (PointF point : points) {
            if (last == null) {
                paintCanvas.drawPoint(point.x, point.y, paint);
            } else {
                paintCanvas.drawLine(last.x, last.y, point.x, point.y, paint);
            }
            last = point;
        }

        // Re-adding the last point seeds the next batch, so its first line joins this one without
        // a gap. When the touch ends, the stroke stops here instead.
        if (continueFromLast && last != null) {
            pointBuffer.addPoint(last.x, last.y);
        }
    }

    protected float toImageRadius(float f) {
        return getScreenToImageMatrix().mapRadius(f);
    }

    @Override
    public void onTouchDown() {
        drawing = true;
        // The down point seeds the buffer, and the first flush draws it as a dot.
        pointBuffer.addPoint(getImageTouchX(), getImageTouchY());
        invalidate();
    }

    /**
     * Caches the mask and its canvas of the named layer. The layer is assumed to be a BitmapLayer2,
     * otherwise the cast fails. Any pending points are dropped because they belong to the old
     * image.
     */
    public final void setImageLayer(LayerStack imageLayer, String layerName) {
        if(imageLayer==null){
            this.paintBitmap = null;
            this.paintCanvas = null;
        }else{
            this.paintBitmap = ((BitmapLayer2)imageLayer.findLayer(layerName)).getMask();
            this.paintCanvas = (this.paintBitmap != null) ? BitmapPool.getInstance().getCanvas(this.paintBitmap) : null;
        }
        this.pointBuffer.count = 0;
        // Calls the parent's setDrawable directly, because this class's own override only logs an
        // error.
        super.setDrawable(imageLayer);
    }

    @Override
    public void onTouchEnd(boolean cancel) {
        drawing = false;
        // A cancel, such as a second finger going down, discards the unflushed tail. Segments
        // flushed earlier stay on the mask.
        if (cancel) {
            pointBuffer.count = 0;
        } else {
            flushPoints(false);
        }
        invalidate();
    }

    @Override
    public void onTouchMove() {
        // Despite the names, both this threshold and deltaScreen are in image pixels: 10 dp mapped
        // through the screen-to-image matrix.
        final float minDeltaScreen = toImageRadius(DisplayUtil.dpToPx(10f));
        final int maxCount = pointBuffer.capacity;

        final float imageTouchX = getImageTouchX();
        final float imageTouchY = getImageTouchY();

        final PointF front = (pointBuffer.count == 0) ? null : pointBuffer.points.get(0);
        final float deltaScreen;
        if (front == null) {
            deltaScreen = -1;
        } else {
            final float dx = front.x - imageTouchX;
            final float dy = front.y - imageTouchY;
            deltaScreen = (float) Math.sqrt(dx * dx + dy * dy);
        }
        // Flushes once the finger is farther than that distance from the batch's first point, or
        // once the buffer holds all 20 points. An empty buffer gives -1 and never flushes. After a
        // flush the count is 0 or 1, so the addPoint below always fits.
        if (deltaScreen > minDeltaScreen || pointBuffer.count >= maxCount) {
            flushPoints(true);
        }
        pointBuffer.addPoint(getImageTouchX(), getImageTouchY());
        invalidate();
    }

    protected final boolean isPainting()
    {
        // True only during a touch in a paint mode that has a mask canvas. onDraw relies on it to
        // decide whether to show the cursor.
        return drawing &&
                (mode == Mode.PAINT_BACKGROUND || mode == Mode.PAINT_FOREGROUND) &&
                paintCanvas != null;
    }

    protected Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public float getFingerRadius() {
		return fingerRadius;
	}

    protected Paint getForegroundPaint() {
        return foregroundPaint;
    }

    public int getOpacity() {
		// Opacity is the foreground paint's alpha, from 0 to 255. The CLEAR background paint
		// erases fully regardless of it.
		return foregroundPaint.getAlpha();
	}

    public Bitmap getPaintBitmap() {
        return paintBitmap;
    }

    protected Canvas getPaintCanvas() {
        return paintCanvas;
    }

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPainting() && cursorPaint != null) {
			// The cursor uses screen coordinates and the unconverted fingerRadius, so it keeps the
			// same size on screen at any zoom.
			canvas.drawCircle(getScreenTouchX(), getScreenTouchY(), fingerRadius, cursorPaint);
		}
	}

	public void setDrawDefaultCursor(boolean drawCursor) {
		if (drawCursor) {
			cursorPaint = createPaint(Color.RED, Paint.Style.STROKE);
			cursorPaint.setStrokeWidth(DisplayUtil.dpToPxFine(1f));
		} else {
			cursorPaint = null;
		}
	}

    @Override
    public void setDrawable(Drawable drawable) {
        // Logs instead of throwing, so a stray call leaves the current image in place.
        Log2.logException(new UnsupportedOperationException("Use setImage() instead"));
    }


	public void setFingerRadius(float fingerRadius) {
		this.fingerRadius = fingerRadius;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		// A paint mode routes single-finger gestures to this view. MOVE removes the handler, so
		// those gestures pan and zoom instead.
		this.setSingleTouchHandler((mode == Mode.MOVE) ? null : this);
	}

	public void setOpacity(int opacity) {
		foregroundPaint.setAlpha(opacity);
	}



	/***********************************************************************************************
	 * helper classes
	 */

	static final class PointBuffer {
        /**
         * Twenty PointF objects are allocated once and then overwritten by addPoint, so finger
         * moves do not allocate. count marks how many of them are live.
         */
        final int capacity;
		int count;
		final List<PointF> points;

		public PointBuffer() {
            capacity = 20;
            points = new ArrayList<PointF>(capacity);
			for (int i = 0; i < capacity; i++) {
				points.add(new PointF());
			}
		}

		public final List<PointF> drain() {
			// The sublist shares storage with points, so a later addPoint overwrites its entries.
			List<PointF> list = points.subList(0, count);
			count = 0;
			return list;
		}

		public final void addPoint(float x, float y) {
            // When the buffer is full, the new point is dropped rather than the buffer growing.
            if (!Log2.check(count < capacity, null)) {
                return;
            }

			points.get(count).set(x, y);
			count++;
		}
	}
}
