package com.zalnonex.image.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.appspot.swisscodemonkeys.effects.touch.TouchImageView;

import cmn.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Image view with draggable markers. Dragging shows a magnified preview circle 75 dp above the
 * finger.
 */
public class MarkerView extends TouchImageView implements TouchImageView.TouchListener {

  public MarkerView(Context context) {
    this(context, null);
  }

  public MarkerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ringPaint.setColor(Color.WHITE);
    ringPaint.setStyle(Style.STROKE);
    ringPaint.setStrokeWidth(DisplayUtil.dpToPx(2));
    ringPaint.setAntiAlias(true);

    backgroundPaint = new Paint();
    backgroundPaint.setColor(Color.BLACK);

    setSingleTouchHandler(this);
  }

  private static final String TAG = "d";

  protected Marker activeMarker;
  private final Matrix matrix = new Matrix();
  public final List<Marker> markers = new ArrayList<Marker>();
  private final float[] touchOffset = new float[2];
  private final float[] scratch = new float[2];
  private final float[] markerScreen = new float[2];
  private final float[] clipMin = new float[2];
  private final float[] clipMax = new float[2];
  private BitmapShader shader;
  private boolean drawMarkers = true;
  private Paint clipPaint = new Paint();
  private Paint ringPaint = new Paint();
  private Paint backgroundPaint;
  private Tool presenter;
  /** The marker that was selected most recently. */
  public Marker lastSelectedMarker;

  private void drawMarker(Canvas canvas, Marker marker, boolean previewMarker) {
    Matrix matrix = getImageToScreenMatrix();

    // Create the screen coordinates for the marker to be drawn.
    scratch[0] = marker.getPosition()[0];
    scratch[1] = marker.getPosition()[1];
    matrix.mapPoints(scratch);
    if (previewMarker) {
      // The preview copy of the marker is drawn 75 dp higher so it lands in the preview circle
      // drawn in onDraw.
      scratch[1] -= DisplayUtil.dpToPx(75);
    }

    // Factor between screen and bitmap
    float factor = matrix.mapRadius(1);

    marker.draw(canvas, matrix, scratch, factor, previewMarker);
  }

  /** Updates the active marker position based on the touch point. */
  private void moveActiveMarker() {
    // Update the touch point by the offset of touch down.
    scratch[0] = getScreenTouchX() - touchOffset[0];
    scratch[1] = getScreenTouchY() - touchOffset[1];

    // The reverse is used to update the bitmap coordinate.
    Matrix matrix = getScreenToImageMatrix();
    matrix.mapPoints(scratch);

    if (activeMarker != null) {
      activeMarker.setPosition(scratch[0], scratch[1]);
      if (presenter != null) {
        presenter.stop();
      }
      invalidate();
    }
  }

  @Override
  public void onTouchDown() {
    // Called before the new hit test, so a marker still active from the last touch is moved to the
    // new touch point first.
    moveActiveMarker();

    final float touchScreenX = getScreenTouchX();
    final float touchScreenY = getScreenTouchY();

    // Find the closest markers.
    Marker newActive = null;
    final float[] pos = touchOffset;
    // Marker position
    float[] vPos = new float[2];
    // Marker position for view
    float[] vPos2 = new float[2];
    // Touch position
    float[] point = new float[] { touchScreenX, touchScreenY };
    // Distance from the touch point to the closest hit marker
    float d2 = Float.MAX_VALUE;
    // Go through the marker list in reverse order, since marker at the end have preference for the hit test.
    for (int i = markers.size() - 1; i >= 0; i--) {
      Marker m = markers.get(i);
      vPos[0] = m.getPosition()[0];
      vPos[1] = m.getPosition()[1];
      getImageToScreenMatrix().mapPoints(vPos);
      vPos2[0] = vPos[0];
      vPos2[1] = vPos[1];
      if (m.hitTest(point, vPos, vPos2, this)) {
        float dx = vPos2[0] - point[0];
        float dy = vPos2[1] - point[1];
        float nd2 = (float) Math.sqrt(dx * dx + dy * dy);
        if (nd2 < d2) {
          if (pos != null) {
            pos[0] = point[0] - vPos2[0];
            pos[1] = point[1] - vPos2[1];
          }
          d2 = nd2;
          newActive = m;
        }
      }
    }

    // The previous marker is unselected, and lastSelectedMarker then gets the new hit if there is
    // one.
    if (activeMarker != null) {
      lastSelectedMarker = activeMarker;
      activeMarker.setSelected(false);
    }
    activeMarker = newActive;
    if (activeMarker != null) {
      lastSelectedMarker = activeMarker;
      activeMarker.setSelected(true);
    }
    invalidate();
  }

  @Override
  public void onTouchEnd(boolean cancel) {
    if (activeMarker != null) {
      activeMarker.setSelected(false);
      activeMarker = null;
    }

    invalidate();
  }

  @Override
  public void onTouchMove() {
    moveActiveMarker();
    invalidate();
  }

  protected void onDrawUnderMarkers(Canvas canvas) {
    // Override.
  }

  public Marker getLastSelectedMarker() {
    return lastSelectedMarker;
  }

  public List<Marker> getMarkers() {
    return markers;
  }

  /**
   * Draws the markers and, for the active marker, a magnified preview above
   * the finger.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (drawMarkers) {

      onDrawUnderMarkers(canvas);

      // Draw markers.
      for (Marker m : markers) {
        drawMarker(canvas, m, false);
      }

      if (activeMarker != null && activeMarker.isMovable()) {
        // The distance of the preview circle above the marker.
        float markerDist = DisplayUtil.dpToPx(75);
        float radius = DisplayUtil.dpToPx(50);

        // Same mapping shifted up by markerDist, so the shader shows the image under the marker
        // inside the raised circle.
        matrix.set(getImageToScreenMatrix());
        matrix.postTranslate(0, -markerDist);
        // Requires setBitmap to have been called before a marker becomes active, otherwise shader
        // is null.
        shader.setLocalMatrix(matrix);

        markerScreen[0] = activeMarker.getPosition()[0];
        markerScreen[1] = activeMarker.getPosition()[1];
        getImageToScreenMatrix().mapPoints(markerScreen);

        canvas.drawCircle(markerScreen[0], markerScreen[1] - markerDist, radius, backgroundPaint);

        // Draw the bitmap in a circular region
        canvas.save();
        clipMin[0] = 0;
        clipMin[1] = 0;
        clipMax[0] = getDrawable().getIntrinsicWidth();
        clipMax[1] = getDrawable().getIntrinsicHeight();
        getImageToScreenMatrix().mapPoints(clipMin);
        getImageToScreenMatrix().mapPoints(clipMax);
        // Clips to the image bounds shifted by the same offset, so the area outside the image
        // shows the black background disc instead of clamped edge pixels.
        canvas.clipRect(clipMin[0], clipMin[1] - markerDist, clipMax[0], clipMax[1] - markerDist);
        canvas.drawCircle(markerScreen[0], markerScreen[1] - markerDist, radius, clipPaint);
        canvas.restore();

        drawMarker(canvas, activeMarker, true);

        // Add a ring
        canvas.drawCircle(markerScreen[0], markerScreen[1] - markerDist, radius, ringPaint);
      }
    }
  }

  public void setBitmap(Bitmap bitmap) {
    super.setDrawable(new BitmapDrawable(getResources(), bitmap));

    // CLAMP repeats edge pixels, which is why the clipRect above is needed.
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    clipPaint.setShader(shader);
  }

  public void setDrawMarkers(boolean show) {
    if (drawMarkers != show) {
      drawMarkers = show;
      invalidate();
    }
  }

  public void setMarkerPresenter(Tool presenter) {
    this.presenter = presenter;
  }

}
