/*
 * Provides an on-image ellipse marker the user drags to outline a face. endpointA and endpointB,
 * seeded from the face top and chin, form one axis; handle, seeded from ellipseRight, lies on the
 * ellipse and fixes the other radius. toEllipse maps image coordinates into a frame centred on the
 * axis midpoint and rotated so the axis is vertical, and fromEllipse is its inverse. hitTest picks
 * the active point and setPosition moves it while selected. After every move, updateTransform must
 * run before updateBounds, because the bounds are computed through the new matrix.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zalnonex.image.marker.Marker;
import com.zalnonex.image.marker.MarkerShapes;
import com.appspot.swisscodemonkeys.effects.touch.MatrixImageView;

public final class FaceWarpHandle implements Marker {


  private final Paint fillPaint;
  private final Paint dashedPaint;
  private final Paint outlinePaint;

  private final float density;

  private final String topLabel;
  private final String bottomLabel;

  private final Paint labelPaint;
  /**
   * Holds a reference to endpointA, endpointB or handle itself, so setPosition writes straight
   * into the chosen point. It is null after a missed hit test.
   */
  private float[] activePoint;
  // Model of ellipse: [0,0] is center, endpointA and endpointB are the endpoints of one axis,
  // the handle lies on the ellipse and defines the other radius.
  private float[] center = new float[2]; // this is set in getPosition
  private float[] ellipsePoint = new float[2]; // this is used to find the point in hitTest.
  public float[] endpointA = new float[]{100, 100};
  public float[] endpointB = new float[] {252, 291};
  public float[] handle = new float[] {200, 140};
  /**
   * Scratch array shared by hit testing, bounds and dragging; its contents are valid only right
   * after each use.
   */
  private float[] mapped = new float[2]; // mapping
  private RectF bounds = new RectF();
  private RectF scaledBounds = new RectF();
  private float radiusX;
  private float radiusY;
  private Matrix toEllipse = new Matrix();
  private Matrix fromEllipse = new Matrix();
  /**
   * Holds the negated centre while the matrix is built and the centre itself afterwards, for
   * translating the canvas.
   */
  private float[] offset = new float[2];
  private float rotationDegrees;
  private boolean dragging;
  private float[] matrixValues = new float[9];


  public FaceWarpHandle(FaceParams params, String topLabel, String bottomLabel, float density) {
    this.topLabel = topLabel;
    this.bottomLabel = bottomLabel;
    this.density = density;

    fillPaint = MarkerShapes.createPaint(density);
    final float dashLength = 10 * density;
    dashedPaint = MarkerShapes.createPaint(density);
    // Both dashed paints use the same dash length with phases one dash apart. The outline's black
    // dashes therefore fall into the gaps of this stroke, and the two draws alternate colours
    // along the ellipse.
    dashedPaint.setPathEffect(new DashPathEffect(new float[] {dashLength, dashLength}, dashLength));

    outlinePaint = MarkerShapes.createPaint(density);
    outlinePaint.setColor(0xff000000);
    outlinePaint.setPathEffect(new DashPathEffect(new float[] {dashLength, dashLength}, 0));

    labelPaint = new Paint();
    labelPaint.setColor(0xaa000000);
    labelPaint.setStyle(Paint.Style.FILL);
    labelPaint.setAntiAlias(true);

    // Copy params.
    System.arraycopy(params.top, 0, endpointA, 0, 2);
    System.arraycopy(params.chin, 0, endpointB, 0, 2);
    System.arraycopy(params.ellipseRight, 0, handle, 0, 2);

    // The transform must exist before updateBounds maps the handle through it.
    updateTransform();
    updateBounds();
  }

  /**
   * Draws a label centred on the vertical axis with a translucent box behind it. side picks the
   * bottom (+1) or top (-1) axis end, and yGap offsets the baseline in text heights: the bottom
   * label sits 1.5 heights below its end, the top label half a height above.
   */
  private void drawLabel(Canvas canvas, float zoom, String label, float side, float yGap) {
    float textWidth = fillPaint.measureText(label);
    float margin = 2 * density;
    float labelY = side * radiusY * zoom + fillPaint.getTextSize() * yGap;

    float x = -textWidth / 2;
    canvas.drawRect(x - margin,
                   labelY - fillPaint.getTextSize() - margin,
                   x + textWidth + margin,
                   labelY + margin,
                   labelPaint);
    canvas.drawText(label, x, labelY, fillPaint);
  }

  /**
   * Always returns true, so hitTest can return its result directly; outPoint, when given, receives
   * the point's screen position.
   */
  private boolean mapActivePoint(float[] point, float[] outPoint, Matrix mapToScreen) {
    activePoint = point;

    if (outPoint != null) {
      outPoint[0] = point[0];
      outPoint[1] = point[1];
      mapToScreen.mapPoints(outPoint);
    }

    return true;
  }

  private void updateBounds() {
    mapped[0] = handle[0];
    mapped[1] = handle[1];
    toEllipse.mapPoints(mapped);
    // radiusY is half the axis length, and radiusX solves x²/rx² + y²/ry² = 1 for the handle's
    // frame position (x, y). Example: ry 100 and handle (60,80) give 1 - 0.64 = 0.36 and rx =
    // √(3600/0.36) = 100. The formula needs |y| < radiusY, which the clamp in setPosition keeps
    // for a dragged handle.
    radiusY = VectorMath.distance(endpointA, endpointB) / 2;
    final float denominator = (float) (1 - mapped[1] * mapped[1] / (radiusY * radiusY));
    radiusX = (float) Math.sqrt(mapped[0] * mapped[0] / denominator);
    bounds.set(-radiusX, -radiusY, radiusX, radiusY);
  }

  private void updateTransform() {
    // Angle of the axis from vertical, in degrees. atan of dx/dy ignores which endpoint comes
    // first, and postRotate by this angle turns the axis onto the y-axis. Example: A (0,0) and B
    // (100,100) give 45°, and B maps to (0, about 70.7).
    float angle = (float) Math.atan((endpointB[0] - endpointA[0]) / (endpointB[1] - endpointA[1])) * 180f / (float) Math.PI;

    offset[0] = -(endpointA[0] + endpointB[0]) / 2;
    offset[1] = -(endpointA[1] + endpointB[1]) / 2;
    toEllipse.setTranslate(offset[0], offset[1]);
    toEllipse.postRotate(angle);
    rotationDegrees = -angle; // used to rotate canvas before drawing
    offset[0] = -offset[0]; // used to translate canvas before drawing
    offset[1] = -offset[1];
    toEllipse.invert(fromEllipse);
  }

  @Override
  public final void setPosition(float x, float y) {
    // Moves are ignored unless setSelected(true) was called and the last hit test chose a point.
    if (dragging) {
      if (activePoint != null) {
        activePoint[0] = x;
        activePoint[1] = y;

        if (activePoint == handle) {
          mapped[0] = handle[0];
          mapped[1] = handle[1];
          toEllipse.mapPoints(mapped);

          boolean inside = true;

          // Keeps a dragged handle within 95% of radiusY in the ellipse frame; at or beyond
          // radiusY the radiusX formula would divide by zero or take the root of a negative.
          // Example: with ry 100, a drag to y 120 is pulled back to 95 and keeps its x.
          if (mapped[1] > radiusY * 0.95f) {
            mapped[1] = radiusY * 0.95f;
            inside = false;
          }

          if (mapped[1] < radiusY * -0.95f) {
            mapped[1] = radiusY * -0.95f;
            inside = false;
          }

          if (!inside) {
            fromEllipse.mapPoints(mapped);
            handle[0] = mapped[0];
            handle[1] = mapped[1];
          }
        } else {
          // Moving an endpoint puts the handle back on the perpendicular through the centre.
          resetHandle();
        }

        // Order matters: bounds are derived through the matrix just rebuilt.
        updateTransform();
        updateBounds();
      }
    }
  }

  @Override
  public final float[] getPosition() {
    center[0] = (endpointA[0] + endpointB[0]) / 2;
    center[1] = (endpointA[1] + endpointB[1]) / 2;
    return center;
  }

  @Override
  public final void setSelected(boolean selected) {
    dragging = selected;
    // Deselecting ends the drag and places the handle back on the perpendicular through the
    // centre.
    if (!selected) {
      resetHandle();
    }
  }

  @Override
  public final boolean isMovable() {
    // Reports that the marker is not moved as a whole; its points change only through hitTest and
    // setPosition.
    return false;
  }


  @Override
  public final void draw(Canvas canvas, Matrix bitmapToMatrix, float[] matrixScale, float density, boolean hasFocus) {

    canvas.save();
    // Only the translation and scale entries of bitmapToMatrix are applied. The canvas then moves
    // to the ellipse centre and rotates, so bounds can be drawn axis-aligned.
    bitmapToMatrix.getValues(matrixValues);

    // Translate Img
    canvas.translate(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);
    canvas.scale(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y]);

    canvas.translate(offset[0], offset[1]);
    canvas.rotate(rotationDegrees);


    // Draw markers

    final float zoom = density;
    // Shrinks the canvas by density and multiplies the geometry back up by it. Positions stay the
    // same, while stroke widths, dot radii and text sizes from the paints are divided by density.
    canvas.scale(1f / zoom, 1f / zoom);
    scaledBounds.left = bounds.left * zoom;
    scaledBounds.top = bounds.top * zoom;
    scaledBounds.right = bounds.right * zoom;
    scaledBounds.bottom = bounds.bottom * zoom;
    canvas.drawOval(scaledBounds, dashedPaint);
    canvas.drawOval(scaledBounds, outlinePaint);

    // Dots mark the four axis ends; fillPaint's style is switched for each use and left as STROKE
    // afterwards.
    fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    canvas.drawCircle(0, -radiusY * zoom, 3 * this.density, fillPaint);
    canvas.drawCircle(0, radiusY * zoom, 3 * this.density, fillPaint);
    canvas.drawCircle(-radiusX* zoom, 0, 3 * this.density, fillPaint);
    canvas.drawCircle(radiusX * zoom, 0, 3 * this.density, fillPaint);
    fillPaint.setStyle(Paint.Style.FILL);
    drawLabel(canvas, zoom, bottomLabel, +1f, 1.5f);
    drawLabel(canvas, zoom, topLabel,    -1f, -0.5f);
    fillPaint.setStyle(Paint.Style.STROKE);

    canvas.restore();
  }


  /**
   * Takes a point in image coordinates, unlike hitTest, which expects screen coordinates.
   */
  public final boolean containsPoint(float[] point) {
    mapped[0] = point[0];
    mapped[1] = point[1];

    toEllipse.mapPoints(mapped);
    return EllipseMath.isInsideEllipse(mapped, radiusX, radiusY);
  }

  @Override
  public final boolean hitTest(float[] point, float[] markerPositionBitmap, float[] outPoint, MatrixImageView imageView) {

    mapped[0] = point[0];
    mapped[1] = point[1];
    imageView.getScreenToImageMatrix().mapPoints(mapped);
    toEllipse.mapPoints(mapped);

    // Touch tolerance is 25·density screen pixels converted to image units: density 2 at zoom 4
    // gives 12.5.
    final float zoom = imageView.getImageToScreenMatrix().mapRadius(1f);
    final float dpi = density * 25 * (1f / zoom);

    // Endpoint B
    float distanceToB = VectorMath.distance(mapped, new float[] {0, radiusY});
    // Endpoint B is tested first, then A, then the handle; the first one within tolerance becomes
    // active.
    if (distanceToB < dpi) {
      return mapActivePoint(endpointB, outPoint, imageView.getImageToScreenMatrix());
    }

    // Endpoint A
    float distanceToA = VectorMath.distance(mapped, new float[] {0, -radiusY});
    if (distanceToA < dpi) {
      return mapActivePoint(endpointA, outPoint, imageView.getImageToScreenMatrix());
    }

    // Handle
    // check if x is 0 or y is 0.
    if (mapped[1] == 0) {
      ellipsePoint[0] = radiusX;
      ellipsePoint[1] = 0;
    }

    if (mapped[0] == 0) {
      ellipsePoint[0] = 0;
      ellipsePoint[1] = radiusY;
    }
    // Projects the touch onto the ellipse along the ray from the centre: with slope k, x² =
    // a²b²/(b² + a²k²), and x keeps the touch's sign. Example: a circle of radius 100 and touch
    // (30,40) give k = 4/3, x² = 3600, point (60,80) and distance 50.
    float k = mapped[1] / mapped[0];
    float a2 = radiusX * radiusX;
    float b2 = radiusY * radiusY;
    float atx2 = a2 * b2 / (b2 +  a2 * k * k);
    ellipsePoint[0] = mapped[0] > 0 ? (float) Math.sqrt(atx2) : -(float) Math.sqrt(atx2);
    ellipsePoint[1] = k * ellipsePoint[0];

    float d = VectorMath.distance(mapped, ellipsePoint);
    if (d < dpi) {
      handle[0] = ellipsePoint[0];
      handle[1] = ellipsePoint[1];
      // Refreshes fromEllipse before mapping the snapped handle back to image coordinates.
      toEllipse.invert(fromEllipse);
      fromEllipse.mapPoints(handle);
      return mapActivePoint(handle, outPoint, imageView.getImageToScreenMatrix());
    }

    // A miss clears the active point, so later setPosition calls do nothing.
    activePoint = null;
    return false;
  }

  public final void resetHandle() {
    // Offsets the centre along the perpendicular of A to B, normalised by 2·radiusY and scaled by
    // radiusX. Example: A (100,0), B (100,200) and radii 50 and 100 give handle (150,100).
    final float dy = -radiusX * (endpointB[0] - endpointA[0]) / (radiusY * 2);
    final float dx = radiusX * (endpointB[1] - endpointA[1]) / (radiusY * 2);
    handle[0] = (endpointA[0] + endpointB[0]) / 2 + dx;
    handle[1] = (endpointA[1] + endpointB[1]) / 2 + dy;
  }



}
