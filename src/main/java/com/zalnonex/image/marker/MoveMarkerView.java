/*
 * Draws markers over a touch-zoomable image and lets single touches pick and drag them. The parent
 * TouchImageView supplies touchPoint, matrix and drawable and calls the SingleTouchHandler
 * methods. selectNearestMarker picks the closest hit marker and stores the finger's offset from it
 * in downPoint. refit uses that offset so that a dragged marker keeps its place relative to the
 * finger. Marker positions are in image coordinates and are mapped to the screen on every draw.
 * setBitmap must run before a lens is drawn, since the lens shader is created there.
 */
package com.zalnonex.image.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import cmn.ScreenUtils;

import com.appspot.swisscodemonkeys.effects.app.SingleTouchHandler;
import com.appspot.swisscodemonkeys.effects.app.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that shows markers over an image that can be selected and moved by
 * touch.
 */
public class MoveMarkerView extends TouchImageView implements SingleTouchHandler {
	private static final String TAG = MoveMarkerView.class.getSimpleName();

	public final List<Marker> markers = new ArrayList<Marker>();
	public Marker selected;
	/**
	 * The most recently selected marker; kept after deselection.
	 */
	public Marker previous;

	/**
	 * Holds the screen offset from the selected marker to the finger at selection time, which
	 * refit subtracts while dragging.
	 */
	private final float[] downPoint = new float[2];

	private final float[] markerPoint = new float[2];
	private final float[] markerCenter = new float[2];
	private final float[] clipMin = new float[2];
	private final float[] clipMax = new float[2];
	private boolean drawMarkers = true;
	private Paint shaderPaint;
	private Paint outlinePaint;
	private Paint fillPaint;

	private final Matrix matrix2 = new Matrix();
	private MarkerPresenter presenter;
	private BitmapShader shader;

	public MoveMarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shaderPaint = new Paint();
		outlinePaint = new Paint();
		outlinePaint.setColor(0xffffffff);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(ScreenUtils.dpToPx(2f));
		outlinePaint.setAntiAlias(true);
		fillPaint = new Paint();
		fillPaint.setColor(0xff000000);
		setSingleTouchHandler(this);
	}

	public MoveMarkerView(Context context) {
		this(context, null);
	}

	private void refit() {
		// Subtracting the offset, then inverse-mapping, gives the marker's new image position; for
		// example, a touch at (300, 400) with offset (10, -5) maps screen point (290, 405).
		markerPoint[0] = touchPoint[0] - downPoint[0];
		markerPoint[1] = touchPoint[1] - downPoint[1];
		getInverseMatrix().mapPoints(markerPoint);

		// With no marker selected, the point is computed but nothing moves or redraws.
		if (selected != null) {
			selected.moveTo(markerPoint[0], markerPoint[1]);
			if (presenter != null) {
				presenter.notifyMoved();
			}
			invalidate();
		}
	}

	public void drawBackground(Canvas canvas) {

	}

	private void drawMarker(Canvas canvas, Marker m, boolean selected) {
		Matrix matrix = this.matrix;
		markerPoint[0] = m.getPosition()[0];
		markerPoint[1] = m.getPosition()[1];
		matrix.mapPoints(markerPoint);
		if (selected) {
			// The selected marker is drawn 75dp higher, which is the centre of the lens.
			markerPoint[1] -= ScreenUtils.dpToPx(75f);
		}

		// Mapping a unit radius gives the matrix's current zoom factor, so markers can scale with
		// the image.
		float scale = matrix.mapRadius(1);
		m.draw(canvas, matrix, markerPoint, scale, selected);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawMarkers) {
			drawBackground(canvas);
			for (Marker marker : markers) {
				drawMarker(canvas, marker, false);
			}
			// Magnifying lens shown above the selected marker
			if (selected != null && selected.isLensVisible()) {
				float translate = ScreenUtils.dpToPx(75f);
				float radius = ScreenUtils.dpToPx(50f);

				// The shader uses the image-to-screen matrix shifted up by the same amount as the
				// lens, so the circle shows the image content that lies under the marker.
				matrix2.set(matrix);
				matrix2.postTranslate(0, -translate);
				shader.setLocalMatrix(matrix2);
				markerCenter[0] = selected.getPosition()[0];
				markerCenter[1] = selected.getPosition()[1];
				matrix.mapPoints(markerCenter);
				// A black disc goes down first, so parts of the lens that fall outside the image
				// appear black.
				canvas.drawCircle(markerCenter[0], markerCenter[1] - translate,
						radius, fillPaint);
				// The clip is limited to the image's screen bounds, shifted up with the lens;
				// without it the CLAMP shader would smear edge pixels across the rest of the
				// circle.
				canvas.save(Canvas.CLIP_SAVE_FLAG);
				clipMin[0] = 0;
				clipMin[1] = 0;
				clipMax[0] = drawable.getIntrinsicWidth();
				clipMax[1] = drawable.getIntrinsicHeight();
				matrix.mapPoints(clipMin);
				matrix.mapPoints(clipMax);
				canvas.clipRect(clipMin[0], clipMin[1] - translate, clipMax[0],
						clipMax[1] - translate);
				canvas.drawCircle(markerCenter[0], markerCenter[1] - translate,
						radius, shaderPaint);
				canvas.restore();
				drawMarker(canvas, selected, true);
				// The outline is drawn last so it sits on top of both the image content and the
				// marker.
				canvas.drawCircle(markerCenter[0], markerCenter[1] - translate,
						radius, outlinePaint);
			}
		}
	}

	@Override
	public void deselect(boolean force) {
		if (selected != null) {
			selected.setSelected(false);
			selected = null;
		}
		invalidate();
	}

	@Override
	public void selectNearestMarker() {
		refit();

		float x = touchPoint[0];
		float y = touchPoint[1];
		float[] trackPoint = downPoint; // used for correcting coordinates
		float[] position = new float[2];
		float[] hitPos = new float[2];
		float[] pt = { x, y };
		// Starting at the largest float means that any hit marker becomes the first candidate.
		float distance = Float.MAX_VALUE;

		Marker closestMarker = null;
		// Markers are scanned from last to first, and the strict comparison means that on equal
		// distances the later marker in the list wins.
		for (int i = markers.size() - 1; i >= 0; --i) {
			Marker m = markers.get(i);
			position[0] = m.getPosition()[0];
			position[1] = m.getPosition()[1];
			matrix.mapPoints(position);
			hitPos[0] = position[0];
			hitPos[1] = position[1];
			// hitTest may move hitPos to the point it actually hit, and distance and offset are
			// measured from there.
			if (m.hitTest(pt, position, hitPos, this)) {
				float distx = (hitPos[0] - pt[0]);
				float disty = (hitPos[1] - pt[1]);
				float newDistance = (float) Math.sqrt(distx * distx + disty * disty);
				if (newDistance < distance) {
					distance = newDistance;
					closestMarker = m;
					if (trackPoint != null) {
						// The offset is saved in downPoint so that later refit calls keep the grab
						// point under the finger.
						trackPoint[0] = pt[0] - hitPos[0];
						trackPoint[1] = pt[1] - hitPos[1];
					}
				}
			}
		}

		if (selected != null) {
			// previous is updated both when a selection is dropped and when a new one is made, so
			// it ends up naming the newest selected marker, or the old one if nothing was hit.
			previous = selected;
			selected.setSelected(false);
		}
		selected = closestMarker;
		if (selected != null) {
			previous = selected;
			selected.setSelected(true);
		}
		invalidate();
	}

	@Override
	public void refreshMarker() {
		refit();
		invalidate();
	}

	public void setDrawMarkers(boolean drawMarkers) {
		if (this.drawMarkers != drawMarkers) {
			this.drawMarkers = drawMarkers;
			invalidate();
		}
	}

	public void setBitmap(Bitmap bitmap) {
		// The same bitmap is shown as the drawable and wrapped in a clamped shader for the lens.
		super.setDrawable(new BitmapDrawable(getResources(), bitmap));
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shaderPaint.setShader(shader);
	}

	public void setLensBorderPaint(int color, float strokeWidth) {
		outlinePaint.setColor(color);
		outlinePaint.setStrokeWidth(strokeWidth);
	}

	public void setMarkerPresenter(MarkerPresenter presenter) {
		this.presenter = presenter;
	}
}
