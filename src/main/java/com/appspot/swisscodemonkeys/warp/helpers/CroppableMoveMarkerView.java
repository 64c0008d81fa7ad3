/*
 * Stores a crop rectangle in source-image coordinates, draws it over the image, and lets the user
 * drag its edges; it can also lay the image out so that the crop fills the view. A touch-down
 * within 20dp of an edge records which horizontal and vertical edge is grabbed in
 * dragEdgeX/dragEdgeY and how far the touch is from it. Each touch-move then moves those edges,
 * and touch-end clears them. Drawing maps the rectangle to screen space on every frame through the
 * shared screenPoints scratch array. Touch handling and drawing do nothing until
 * setCropEnabled(true) is called.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import cmn.DisplayUtil;

import com.zalnonex.image.marker.Marker;
import com.zalnonex.image.marker.MarkerView;

/**
 * A MarkerView that allows the user to define a source image crop rect.
 */
public class CroppableMoveMarkerView extends MarkerView {

  /**
   * Both paints stroke the same rectangle: a solid white line first, then black dashes over it, so
   * the outline alternates black and white segments.
   */
  private Paint borderPaint;
  private Paint dashPaint;
  private Paint shadePaint;
  private Paint handlePaint;
  /**
   * The four crop edges are in image coordinates and start as 0, 0, 100, 100; onTouchMove keeps
   * right minus left, and bottom minus top, at least minCropSize.
   */
  private float cropBottom;
  private float cropLeft;
  /**
   * Crop rect to be used in source image coordinates.
   */
  private float cropRight;
  private float cropTop;
  /**
   * minimum width and height of the crop rect
   */
  private int minCropSize;

  /**
   * The grabbed edge: -1 means none; for X, 1 is left and 2 is right; for Y, 1 is top and 2 is
   * bottom. onTouchDown sets them, onTouchMove reads them and onTouchEnd resets them.
   */
  private int dragEdgeX;
  private int dragEdgeY;
  /**
   * Only onLayout reads this, so a change takes effect at the next layout.
   */
  private boolean zoomToCrop;

  /**
   * scratch array for mapping the crop rect and image bounds to screen coordinates
   */
  private float[] screenPoints;
  /**
   * Image-space offset between the grabbed edge and the touch at touch-down, so the edge keeps its
   * distance from the finger instead of jumping to it; e.g. cropLeft 50 touched at image x 45
   * gives offset 5, and moving to x 60 sets cropLeft to 65.
   */
  private float[] touchOffset;

  private boolean cropEnabled;

  private void drawHandle(Canvas canvas, float x, float y) {
    // The handle is a 10dp square centred on (x, y).
    float halfSize = DisplayUtil.dpToPx(10.0F) / 2.0F;
    canvas.drawRect(x - halfSize, y - halfSize, x + halfSize, y + halfSize, handlePaint);
  }

  private void initDefaults() {
    this.minCropSize = 10;
    this.cropTop = 0;
    this.cropBottom = 100;
    this.cropLeft = 0;
    this.cropRight = 100;
    // Eight floats hold four crop values plus the image's two corners while drawing; touch-down
    // uses only the first four.
    this.screenPoints = new float[8];
    this.touchOffset = new float[2];
    this.dragEdgeX = -1;
    this.dragEdgeY = -1;
    this.cropEnabled = false;
    this.zoomToCrop = false;
    initPaints();
  }

  /**
   * Builds the paints.
   */
  private void initPaints() {
    this.borderPaint = new Paint();
    this.borderPaint.setColor(Color.WHITE);
    this.borderPaint.setStyle(Paint.Style.STROKE);
    float density = getResources().getDisplayMetrics().density;
    this.borderPaint.setStrokeWidth(2 * density);

    this.dashPaint = new Paint();
    this.dashPaint.setColor(Color.BLACK);
    this.dashPaint.setStyle(Paint.Style.STROKE);
    // Dashes are 10dp on and 10dp off, with a 10dp phase, scaled by the screen density.
    this.dashPaint.setPathEffect(new DashPathEffect(new float[]{10 * density, 10 * density}, 10 * density));
    this.dashPaint.setStrokeWidth(2 * density);

    this.shadePaint = new Paint();
    // ARGB with alpha 0x88, about 53% black, so the image stays visible outside the crop.
    this.shadePaint.setColor(0x88000000);

    this.handlePaint = new Paint();
    this.handlePaint.setColor(0xBBDDDDDD);
  }

  public CroppableMoveMarkerView(Context context) {
    super(context);

    initDefaults();
  }

  public CroppableMoveMarkerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    initDefaults();
  }

  @Override
  public final void onTouchDown() {
    // The base touch handling runs first, even when cropping is off or a marker is active.
    super.onTouchDown();
    
    if (!cropEnabled) {
      return;
    }

    if (activeMarker != null) {
        // Marker has precedence over cropping
        return;
    }


    // store transformed crop rect in temporary array
    float[] points = screenPoints;
    points[0] = cropLeft;
    points[1] = cropTop;
    points[2] = cropRight;
    points[3] = cropBottom;
    // The crop rectangle's two corners, (left, top) and (right, bottom), are mapped as two points
    // into screen coordinates.
    getImageToScreenMatrix().mapPoints(points);

    // Cleared first, so a touch far from every edge starts no drag.
    dragEdgeX = -1;
    dragEdgeY = -1;
    
    float screenLeft = points[0];
    float screenTop = points[1];
    float screenRight = points[2];
    float screenBottom = points[3];

    // X and Y are tested separately, so a touch near a corner grabs two edges at once. Within each
    // axis the left or top edge is tested first and wins when the rectangle is so small on screen
    // that both edges are in range.
    float distance = DisplayUtil.dpToPx(20.0F);

    // cropLeft
    if (Math.abs(getScreenTouchX() - screenLeft) < distance) {
      touchOffset[0] = cropLeft - getImageTouchX();
       dragEdgeX =  1;
    }
    // cropRight
    else if (Math.abs(getScreenTouchX() - screenRight) < distance) {
      touchOffset[0] = cropRight - getImageTouchX();
      dragEdgeX = 2;
    }
    // cropTop
    if (Math.abs(getScreenTouchY() - screenTop) < distance) {
      touchOffset[1] = cropTop - getImageTouchY();
      dragEdgeY = 1;
    }
    // cropBottom
    else if (Math.abs(getScreenTouchY() - screenBottom) < distance) {
      touchOffset[1] = cropBottom - getImageTouchY();
      dragEdgeY= 2;
    }
  }

  @Override
  public final void onTouchEnd(boolean invalidate) {
    super.onTouchEnd(invalidate);
    // Stop edge dragging.
    dragEdgeX = -1;
    dragEdgeY = -1;
  }

  @Override
  public final void onTouchMove() {
    super.onTouchMove();

    // No edge was grabbed at touch-down, so the crop stays as it is.
    if (dragEdgeX == -1 && dragEdgeY == -1) {
      return;
    }

    if (dragEdgeX == 1) {
      // The clamp stops an edge from crossing the opposite one; e.g. with cropRight 100 and
      // minCropSize 10, dragging the left edge to 95 leaves cropLeft at 90.
      cropLeft = Math.min(getImageTouchX() + touchOffset[0], cropRight - minCropSize);
    }
    if (dragEdgeX == 2) {
      cropRight = Math.max(getImageTouchX() + touchOffset[0], cropLeft + minCropSize);
    }
    if (dragEdgeY == 1) {
      cropTop = Math.min(getImageTouchY() + touchOffset[1], cropBottom - minCropSize);
    }
    if (dragEdgeY == 2) {
      cropBottom = Math.max(getImageTouchY() + touchOffset[1], cropTop + minCropSize);
    }

    
  }

  @Override
  public final void onDrawUnderMarkers(Canvas canvas) {
    if (!cropEnabled) {
      return;
    }

    // store crop rect transformed to screen coordinates and intersected with image bounds
    // left, top, right, bottom, imageL, imageT, imageR, imageB
    float[] points = screenPoints;
    points[0] = cropLeft;
    points[1] = cropTop;
    points[2] = cropRight;
    points[3] = cropBottom;
    // The image's corners (0,0) and (intrinsic width, intrinsic height) are mapped too, so the
    // clip below is the part of the padded view that the image covers.
    points[4] = 0;
    points[5] = 0;
    points[6] = getDrawable().getIntrinsicWidth();
    points[7] = getDrawable().getIntrinsicHeight();
    getImageToScreenMatrix().mapPoints(points);

    float screenLeft = points[0];
    float screenTop = points[1];
    float screenRight = points[2];
    float screenBottom = points[3];

    float clipLeft = Math.max(getPaddingLeft(), points[4]);
    float clipTop = Math.max(getPaddingTop(), points[5]);
    float clipRight = Math.min(getWidth() - getPaddingRight(), points[6]);
    float clipBottom = Math.min(getHeight() - getPaddingBottom(), points[7]);

    // The clip is saved and restored so that it limits only the outline and the shade; the handles
    // drawn afterwards are not clipped.
    canvas.save();
    canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);

    canvas.drawRect(screenLeft, screenTop, screenRight, screenBottom, borderPaint);
    canvas.drawRect(screenLeft, screenTop, screenRight, screenBottom, dashPaint);

    // Full-width bands above and below the crop, then side strips only between its top and bottom,
    // so no area is shaded twice.
    canvas.drawRect(clipLeft, clipTop, clipRight, screenTop, shadePaint);
    canvas.drawRect(clipLeft, screenBottom, clipRight, clipBottom, shadePaint);

    canvas.drawRect(clipLeft, screenTop, screenLeft, screenBottom, shadePaint);
    canvas.drawRect(screenRight, screenTop, clipRight, screenBottom, shadePaint);
    canvas.restore();

    // draw corner handles
    drawHandle(canvas, screenLeft, screenTop);
    drawHandle(canvas, screenLeft, screenBottom);
    drawHandle(canvas, screenRight, screenTop);
    drawHandle(canvas, screenRight, screenBottom);

    // draw half-way handles
    float avgH = (screenLeft + screenRight) / 2;
    drawHandle(canvas, avgH, screenTop);
    drawHandle(canvas, avgH, screenBottom);
    float avgV = (screenTop + screenBottom) / 2;
    drawHandle(canvas, screenLeft, avgV);
    drawHandle(canvas, screenRight, avgV);
  }

  public void setActiveMarker(Marker marker) {
    activeMarker = marker;
  }

  /** Moves the image so that its top-left corner lands at (x, y) on the screen. */
  private void setPosition(float x, float y) {
    // Only the two translation entries of the 3x3 matrix are replaced; scale and skew stay.
    float[] values = new float[9];
    imageMatrix.getValues(values);
    values[Matrix.MTRANS_X] = x;
    values[Matrix.MTRANS_Y] = y;
    imageMatrix.setValues(values);
    applyMatrix();
  }

  @Override
  public final void onLayout() {
    if (!zoomToCrop) {
      super.onLayout();
      return;
    }

    // Starts from an identity matrix and lets the base class set it up before any drawable check,
    // so an empty view still gets a layout.
    imageMatrix.reset();
    // Scale and position the image so that the crop rect uses as much of the view as possible.
    super.updateImageMatrix();

    if (getDrawable() == null) {
      return;
    }

    // The scale is appended to the matrix; setPosition then overwrites the translation, so the
    // final offset comes only from the values computed below.
    float scale = getScaleToFitCrop();
    imageMatrix.postScale(scale, scale);
    super.updateImageMatrix();

    float[] points = new float[2];
    float imagePadding = DisplayUtil.dpToPx(8.0F);
    float paddingLeft = getPaddingLeft() + imagePadding;
    float paddingRight = getPaddingRight() + imagePadding;
    float paddingTop = getPaddingTop() + imagePadding;
    float paddingBottom = getPaddingBottom() + imagePadding;

    // Screen x equals scale times image x plus translation, so this translation puts the crop's
    // top-left at the padded origin; e.g. scale 2 and cropLeft 30 give paddingLeft - 60.
    points[0] = paddingLeft - scale * cropLeft;
    points[1] = paddingTop - scale * cropTop;

    float availableWidth = getWidth() - paddingLeft - paddingRight;
    float cropWidth = scale * getCropWidth();
    float leftoverSpace = availableWidth - cropWidth;
    // Centres the crop on its axis; e.g. 400px available and a 300px scaled crop add 50. Because
    // the scale is the smaller fit, one axis has about no space left over.
    if (leftoverSpace > 0) {
      points[0] += leftoverSpace / 2.0f;
    }
    float availableHeight = getHeight() - paddingTop - paddingBottom;
    float cropHeight = scale * getCropHeight();
    leftoverSpace = availableHeight - cropHeight;
    if (leftoverSpace > 0) {
      points[1] += leftoverSpace / 2.0f;
    }
    
    setPosition(points[0], points[1]);
  }

  public float getCropBottom() {
    return cropBottom;
  }

  protected float getCropHeight() {
    return this.cropBottom - this.cropTop;
  }

  public float getCropLeft() {
    return cropLeft;
  }

  public float getCropRight() {
    return cropRight;
  }

  public float getCropTop() {
    return cropTop;
  }

  protected float getCropWidth() {
    return cropRight - cropLeft;
  }

  /**
   * Picks the smaller of the width and height fits so the whole crop is visible; e.g. a 400x600
   * area and a 100x100 crop give 4 and 6, so the result is 4.
   */
  protected float getScaleToFitCrop() {
    float imagePadding = DisplayUtil.dpToPx(8.0F);
    float totalWidth = getWidth() - getPaddingRight() - getPaddingLeft();
    float totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    float availableWidth = totalWidth - 2 * imagePadding;
    float availableHeight = totalHeight - 2 * imagePadding;

    float scaleH = availableWidth / this.getCropWidth();
    float scaleV = availableHeight / this.getCropHeight();

    float scale = Math.min(scaleH, scaleV);
    return scale;
  }

  /**
   * The crop setters do not redraw; setCropEnabled is the only setter here that calls invalidate.
   */
  public void setCropBottom(float cropBottom) {
    this.cropBottom = cropBottom;
  }

  public void setCropEnabled(boolean enabled) {
    // Returns early when the value is unchanged, so no redraw is requested.
    if (enabled == cropEnabled) {
      return;
    }
    this.cropEnabled = enabled;
    invalidate();
  }

  public void setCropLeft(float cropLeft) {
    this.cropLeft = cropLeft;
  }

  public void setCropRight(float cropRight) {
    this.cropRight = cropRight;
  }

  public void setCropTop(float cropTop) {
    this.cropTop = cropTop;
  }

  public void setMinCropSize(int minCropSize) {
    this.minCropSize = minCropSize;
  }

  public void setZoomToCrop(boolean zoomToCrop) {
    this.zoomToCrop = zoomToCrop;
  }
}
