package com.zalnonex.image.marker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.appspot.swisscodemonkeys.effects.touch.MatrixImageView;

/**
 * Provides markers that can be drawn in their own shape.
 */
public final class MarkerShapes {

  /**
   * Creates the paints used by the markers.
   */
  public static Paint createPaint(float density) {
    Paint res = new Paint();
    res.setColor(0xFFFFFFFF);
    res.setStyle(Style.STROKE);
    // Stroke is at least 1 pixel, so it stays visible on low-density screens, e.g. density 0.75
    // gives 1.5, and 0.4 gives 1.
    res.setStrokeWidth(Math.max(1, 2 * density));
    res.setTextSize(11 * density);
    res.setAntiAlias(true);
    return res;
  }

  /**
   * Base marker that draws a rectangle, a cross and its label.
   */
  public static class BaseMarker implements Marker {
    protected String label;
    protected float[] position = new float[2];
    protected Paint paint;
    protected Paint shadowPaint;
    protected float width = 40f;
    protected float height = 40f;
    protected float rotation = 0f;
    protected final float density;

    private BaseMarker(float x, float y, String label, float density) {
      this.position[0] = x;
      this.position[1] = y;
      this.label = label;
      this.paint = createPaint(density);
      this.shadowPaint = createPaint(density);
      shadowPaint.setColor(0xFF000000);
      // The shadow is twice as thick as the main stroke so it shows around the white outline when
      // drawn under it.
      shadowPaint.setStrokeWidth(Math.max(1, 2 * density) * 2);
      // The density scales the cross arms in drawExtras (5 dp each way).
      this.density = density;
    }

    public BaseMarker(float x, float y, String label, float width, float height, float density) {
      this(x, y, label, density);
      // Width and height are in dp and stored in pixels. The defaults of 40 from the private
      // constructor are not scaled.
      this.width = width * density;
      this.height = height * density;
    }

    public final void setPosition(float x, float y) {
      position[0] = x;
      position[1] = y;
    }

    @Override
    public final void setSelected(boolean selected) {
    }

    @Override
    public final float[] getPosition() {
      return position;
    }

    /**
     * Draws the marker. The rotation feature is implemented in this class, so
     * to draw a rotated marker, just override drawShape, the shape will then be
     * automatically drawn rotated.
     */
    @Override
    public final void draw(Canvas canvas, Matrix matrix,
        float[] screenPosition, float screenDensity, boolean previewMarker) {
      final float x = screenPosition[0];
      final float y = screenPosition[1];
      // The canvas is rotated around the marker's screen point only when needed, and save/restore
      // keeps the rotation from leaking into later drawing.
      boolean drawRotated = rotation != 0;
      if (drawRotated) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.translate(-x, -y);
      }
      drawShape(canvas, screenPosition);
      drawExtras(canvas, screenPosition);
      if (previewMarker && label != null) {
        paint.setStyle(Style.FILL);
        float width = paint.measureText(label);

        // Draw the label centered below the marker
        float textSize = paint.getTextSize();
        // The label is centered horizontally on x and placed one text height below the bottom edge
        // of the marker.
        canvas.drawText(label, x - width / 2, y + textSize + this.height / 2, paint);
        paint.setStyle(Style.STROKE);
      }
      if (drawRotated) {
        canvas.restore();
      }
    }

    /**
     * Draws the shape of the marker. Override this method to implement a custom marker.
     */
    protected void drawShape(Canvas canvas, float[] screenPosition) {
      float x = screenPosition[0];
      float y = screenPosition[1];
      canvas.drawRect(x - width / 2, y - height / 2, x + width / 2, y + height / 2, paint);
    }

    protected void drawExtras(Canvas canvas, float[] screenPosition) {
      float x = screenPosition[0];
      float y = screenPosition[1];
      float size = 5 * this.density;
      canvas.drawLine(x - size, y, x + size, y, paint);
      canvas.drawLine(x, y - size, x, y + size, paint);
    }

    /**
     * Colors one of the paints by either red or white, depending on the boolean given.
     */
    public final void setHighlight(boolean highlight) {
      // Note the mapping: true gives white and false gives red.
      paint.setColor(highlight ? 0xFFFFFFFF : 0xFFFF0000);
    }

    /**
     * Returns whether the given point has hit the marker or not.
     */
    public boolean hitTest(float[] point, float[] markerPos, float[] markerPosScreen, MatrixImageView view) {
      float x = point[0] - markerPos[0];
      float y = point[1] - markerPos[1];
      // Axis-aligned box test. It ignores rotation, and point and markerPos must be in the same
      // coordinates.
      return Math.abs(x) < width / 2 && Math.abs(y) < height / 2;
    }

    @Override
    public final boolean isMovable() {
      return true;
    }
  }

  /**
   * A marker that is an arc on some circle.
   */
  public static final class ArcMarker extends BaseMarker {

    public ArcMarker(float x, float y, String label, float density) {
      super(x, y, label, 40, 17, density);
    }

    @Override
    public final boolean hitTest(float[] point, float[] markerPos, float[] markerPosScreen, MatrixImageView view) {
      float dx = point[0] - markerPos[0];
      float dy = point[1] - markerPos[1];
      // Matches the arc drawn above the point: it accepts up to one height above and half a height
      // below, within half the width either side.
      return Math.abs(dx) < width / 2 && -dy < height && dy < height * 0.5;
    }

    @Override
    protected final void drawExtras(Canvas canvas, float[] screenPosition) {
      // No extras for arcs.
    }

    @Override
    protected final void drawShape(Canvas canvas, float[] screenPosition) {
      float x = screenPosition[0];
      float y = screenPosition[1];
      // The bounding oval is twice the height and ends at y, and the 80 degree sweep from 130
      // degrees covers its lower part, so the arc sits above the marker point.
      RectF rectF = new RectF(x - width / 2, y - height * 2, x + width / 2, y);
      canvas.drawArc(rectF, 130, -80, false, paint);
    }
  }

  /**
   * A marker drawn as an oval.
   */
  public final static class OvalMarker extends BaseMarker {
    public OvalMarker(float x, float y, String name, float width, float density) {
      super(x, y, name, width, 22, density);
    }

    @Override
    protected final void drawShape(Canvas canvas, float[] screenPosition) {
      float x = screenPosition[0];
      float y = screenPosition[1];
      RectF oval = new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
      canvas.drawOval(oval, paint);
    }
  }

}
