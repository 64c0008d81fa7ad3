package com.zalnonex.image.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cmn.Callback;
import cmn.DisplayUtil;
import cmn.Log2;

import com.appspot.swisscodemonkeys.effects.touch.TouchImageView;
import com.appspot.swisscodemonkeys.image.TwoFingerGestureDetector;
import com.appspot.swisscodemonkeys.res.R;
import com.zalnonex.image.layer.LayerStack.Layer;

import java.util.List;

/**
 * A touchImageView that uses a LayerStack as its image.  It provides mechanisms for picking and
 * transforming the Layers.
 */
public class LayerImageView extends TouchImageView implements TouchImageView.TouchListener {
  /**
   * The screen bounds of the selected Layer
   */
  private final RectF bounds = new RectF();
  /**
   * Reusable object to store the touch point
   */
  private final PointF touchPoint = new PointF();
  /**
   * The paint we use to draw the highlights of the selected Layer
   */
  private final Paint paint = new Paint();
  /**
   * The icons we display to remove and to scale and rotate a Layer
   */
  private final Bitmap closeIcon;
  private final Bitmap transformIcon;
  /**
   * The path effect we use to draw the selection borders
   */
  private final PathEffect dashEffect;
  /**
   * Helper for getting rotation touch events
   */
  private final TwoFingerGestureDetector rotationDetector;
  /**
   * Helper for getting zoom touch events
   */
  private final ScaleGestureDetector scaleDetector;

  /**
   * State for the rotation handle interaction
   */
  private final RotationState rotationState = new RotationState();

  /**
   * The image we're displaying in this view
   */
  private LayerStack image;
  /**
   * The Layer that is currently selected
   */
  private Layer selectedLayer;
  /**
   * When it reports a highlight, the Layer handles are displayed regardless of the last touch time.
   */
  private HighlightChecker highlightChecker;
  /**
   * We should draw the handles for a while after the last touch.  Keep track of that time here
   */
  private long lastTouchTime;
  /**
   * 0 means no drag; otherwise one of the DragMode constants.
   */
  private int dragMode;
  private Callback<Layer> selectionListener;
  private final Runnable invalidateRunnable = new Runnable() {
    @Override
    public final void run() {
      LayerImageView.this.invalidate();
    }
  };

  public LayerImageView(Context context) {
    this(context, null);
  }

  public LayerImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LayerImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.closeIcon = this.loadIcon(R.drawable.layer_close);
    this.transformIcon = this.loadIcon(R.drawable.layer_transform);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(DisplayUtil.dpToPx(1.0f));
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    final float r = DisplayUtil.dpToPx(5.0f);
    // Dashes and gaps are both 5dp long. The effect stays in the paint and is switched off and on
    // again in onDraw.
    dashEffect = paint.setPathEffect(new DashPathEffect(new float[] { r, r }, 0.0f));
    this.scaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleListener());
    // Quick scale (double tap and drag) is turned off where the platform supports it (API 19+), so
    // it cannot compete with layer touches.
    if (Build.VERSION.SDK_INT >= 19) {
      this.scaleDetector.setQuickScaleEnabled(false);
    }
    this.rotationDetector = new TwoFingerGestureDetector(this.getContext(), new RotateListener());
    this.setSingleTouchHandler(this);
    this.setAllowMoving(false);
  }

  private Bitmap loadIcon(int recourseId) {
    return BitmapFactory.decodeResource(this.getResources(), recourseId);
  }

  /**
   * Sets the checker that can force the handles of the selected Layer to be drawn.
   */
  public void setHighlightChecker(HighlightChecker highlightChecker) {
    this.highlightChecker = highlightChecker;
  }

  /**
   * Sets the stack of Layers that we are displaying in this view
   */
  public void setImage(LayerStack image) {
    // The selection is cleared only when a different stack is set. The drawable is refreshed every
    // time.
    if (this.image != image) {
      this.image = image;
      this.setSelectedLayer(null);
    }
    super.setDrawable(image);
  }

  public LayerStack getImage() {
    return this.image;
  }

  /**
   * Tries to find the highest Layer that is under the touch point and selects it.  If one is found
   * then the offset from the touch point to the Layer position is stored into touchPointDiff.
   */
  private boolean selectLayerAt(float x, float y, PointF touchPointDiff) {
    final Layer l = this.findLayerAt(x, y);
    if (l != null && touchPointDiff != null) {
      touchPointDiff.x = l.getX() - x;
      touchPointDiff.y = l.getY() - y;
    }
    this.setSelectedLayer(l);
    return l != null;
  }

  /**
   * Finds the first matching Layer, iterating over the layers in the inverse order they are
   * drawn in.
   */
  private Layer findLayerAt(float x, float y) {
    if (this.image == null) {
      return null;
    }
    final List<Layer> layers = this.image.orderedLayers;
    // Layers are searched from last drawn to first, so the topmost hit wins. Only enabled layers
    // whose selected flag is set can be picked.
    for (int i = layers.size() - 1; i >= 0; --i) {
      final Layer l = layers.get(i);
      if (l.isEnabled() && l.isSelected() && l.getBounds().contains(x, y)) {
        return l;
      }
    }
    return null;
  }

  /**
   * Checks whether the user touched this view recently enough that we still want to draw the
   * selected Layer handles.
   */
  private boolean isTouchRecent() {
    final long delta = SystemClock.elapsedRealtime() - this.lastTouchTime;
    // Handles stay visible for 3 seconds after the last touch. This must match the delay posted in
    // onTouchEvent.
    return delta < 3000L;
  }

  /**
   * Checks whether the current touch point falls inside the given icon when painted with centerX
   * and centerY in the middle of the icon.  Icons like that are used for resizing the layers.
   */
  private boolean isTouchingIcon(Bitmap bmp, float centerX, float centerY, float spaceAroundIcon) {
    // coordinates of the touch relative to the center of the icon
    final float xd = this.getScreenTouchX() - centerX;
    final float yd = this.getScreenTouchY() - centerY;
    final float xr = bmp.getWidth() / 2f + spaceAroundIcon;
    final float yr = bmp.getHeight() / 2f + spaceAroundIcon;

    // Ellipse test: a touch is inside when (dx/rx)^2 + (dy/ry)^2 <= 1. For a 40px-wide icon with
    // 4px of space, rx is 24.
    final float x = xd * xd / (xr * xr);
    final float y = yd * yd / (yr * yr);
    return x + y <= 1f;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The base view and both gesture detectors see every event, before the touch time is updated.
    final boolean result = super.onTouchEvent(event);
    this.scaleDetector.onTouchEvent(event);
    this.rotationDetector.handleTouch(event);
    this.lastTouchTime = SystemClock.elapsedRealtime();
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        // A redraw is scheduled once the 3-second window ends, so the handles disappear without
        // another touch.
        this.postDelayed(this.invalidateRunnable, 3000L);
    }
    return result;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (this.selectedLayer == null) {
      return;
    }
    // A selected layer that is no longer in the stack is deselected, so no handles are drawn for
    // it.
    if (!this.image.orderedLayers.contains(this.selectedLayer)) {
      this.setSelectedLayer(null);
      return;
    }
    // these calculate the canvas-y locations of the Layer bounds and place them into bounds
    this.bounds.set(this.selectedLayer.getBounds());
    final Matrix m = this.getImageToScreenMatrix();
    m.mapRect(this.bounds);

    final boolean touchRecent = this.isTouchRecent();
    final boolean highlight = this.highlightChecker != null && this.highlightChecker.isHighlighted();
    // Handles are drawn twice, solid black under dashed white, so they show on both light and dark
    // content.
    if (touchRecent || highlight) {
      this.paint.setColor(Color.BLACK);
      this.paint.setPathEffect(null);
      this.drawHandles(canvas);

      this.paint.setColor(Color.WHITE);
      this.paint.setPathEffect(this.dashEffect);
      this.drawHandles(canvas);
    }
    if (this.selectedLayer.isLoaded() && touchRecent && this.dragMode != DragMode.TRANSFORM) {
      final float l = this.bounds.left - this.closeIcon.getWidth() / 2f;
      final float t = this.bounds.top - this.closeIcon.getHeight() / 2f;
      canvas.drawBitmap(this.closeIcon, l, t, this.paint);
    }
    if (touchRecent) {
      if (dragMode == DragMode.TRANSFORM) {
        final float l = this.rotationState.center[0] + this.rotationState.radius *
                                                       (float) Math.cos(this.rotationState.angle) -
                        this.transformIcon.getWidth() / 2f;
        final float t = this.rotationState.center[1] + this.rotationState.radius *
                                                       (float) Math.sin(this.rotationState.angle) -
                        this.transformIcon.getHeight() / 2f;
        canvas.drawBitmap(this.transformIcon, l, t, this.paint);
      } else {
        final float l = this.bounds.right - this.transformIcon.getWidth() / 2f;
        final float t = this.bounds.bottom - this.transformIcon.getHeight() / 2f;
        canvas.drawBitmap(this.transformIcon, l, t, this.paint);
      }
    }
  }

  private void drawHandles(Canvas canvas) {
    if (this.dragMode == DragMode.TRANSFORM) {
      canvas.drawCircle(this.rotationState.center[0], this.rotationState.center[1], this.rotationState.radius, this.paint);
    } else {
      canvas.drawRect(this.bounds, this.paint);
    }
  }

  @Override
  public void setDrawable(Drawable drawable) {
    Log2.logException(new IllegalStateException("don't call this method, use setImage"));
  }

  /**
   * Returns the Layer that is selected in this view or null if none of them are.
   */
  public Layer getSelectedLayer() {
    return this.selectedLayer;
  }

  public void setSelectedLayer(Layer selectedLayer) {
    if (this.selectedLayer != selectedLayer) {
      // Resetting the touch time hides the handles until the next touch.
      this.lastTouchTime = 0;
      this.selectedLayer = selectedLayer;
      if (this.selectionListener != null) {
        this.selectionListener.accept(this.selectedLayer);
      }
      this.invalidate();
    }
  }

  public void setSelectionListener(Callback<Layer> listener) {
    this.selectionListener = listener;
  }

  @Override
  public final void onTouchDown() {
    // The transform handle is checked first and wins over delete. It has 4dp of extra touch space
    // around it and does not need a recent touch.
    boolean scale = this.selectedLayer != null && this.isTouchingIcon(this.transformIcon, this.bounds.right, this.bounds.bottom, DisplayUtil.dpToPx(4f));
    final boolean delete = !scale && (this.selectedLayer != null && this.selectedLayer.isLoaded() && this.isTouchRecent() && this.isTouchingIcon(this.closeIcon, this.bounds.left, this.bounds.top, 0f));
    int dragMode = 0;
    if (scale) {
      final float x = this.bounds.right;
      final float y = this.bounds.bottom;
      this.touchPoint.x = x - this.getScreenTouchX();
      this.touchPoint.y = y - this.getScreenTouchY();
      final Matrix m = this.getImageToScreenMatrix();
      // screen position of the Layer's center
      this.rotationState.center[0] = this.selectedLayer.getX() + this.selectedLayer.getHalfWidth();
      this.rotationState.center[1] = this.selectedLayer.getY() + this.selectedLayer.getHalfHeight();
      m.mapPoints(this.rotationState.center);

      // Find distance to the rotation handle
      final float dx = x - this.rotationState.center[0];
      final float dy = y - this.rotationState.center[1];
      this.rotationState.radius = (float) Math.sqrt(dx * dx + dy * dy);
      this.rotationState.angle = (float) Math.atan2(dy, dx);

      dragMode = DragMode.TRANSFORM;
    } else if (delete) {
      // The layer is removed from layers, and onDraw later checks orderedLayers; the selection is
      // cleared right after.
      this.image.layers.remove(this.selectedLayer);
      this.setSelectedLayer(null);
    } else {
      final boolean pick = this.selectLayerAt(this.getImageTouchX(), this.getImageTouchY(), this.touchPoint);
      if (pick) {
        dragMode = DragMode.MOVE;
      }
    }
    this.dragMode = dragMode;
    this.invalidate();
  }

  @Override
  public final void onTouchMove() {
    if (this.selectedLayer == null) {
      this.dragMode = 0;
    } else if (this.dragMode == DragMode.TRANSFORM) {
      // touchPoint holds the offset from the finger to the handle, so the handle does not jump to
      // the finger.
      final float x = this.getScreenTouchX() + this.touchPoint.x;
      final float y = this.getScreenTouchY() + this.touchPoint.y;
      final float dx = x - this.rotationState.center[0];
      final float dy = y - this.rotationState.center[1];
      final float radius = (float) Math.sqrt(dx * dx + dy * dy);
      final float angle = (float) Math.atan2(dy, dx);
      final float oldScale = this.selectedLayer.getScale();
      RotationState.scaleLayer(this.selectedLayer, radius / this.rotationState.radius);
      // keep the handle radius in step with the scale that was actually applied
      final float newRadius = this.rotationState.radius * this.selectedLayer.getScale() / oldScale;
      this.selectedLayer.setRotation(this.selectedLayer.getRotation() + (float) Math.toDegrees(angle - this.rotationState.angle));
      this.rotationState.radius = newRadius;
      this.rotationState.angle = angle;
    } else if (this.dragMode == DragMode.MOVE) {
      this.selectedLayer.setPosition(
          this.getImageTouchX() + this.touchPoint.x,
          this.getImageTouchY() + this.touchPoint.y);
    }
    this.invalidate();
  }

  @Override
  public final void onTouchEnd(boolean cancel) {
    this.dragMode = 0;
    this.invalidate();
  }

  /**
   * Listener for the scaling gesture
   */
  final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    /**
     * Whether a scale operation is currently going on
     */
    private boolean active;
    /**
     * Helper object used to convert from screen focus point to image focus point for the scaling
     */
    private final float[] focusPoints = new float[2];

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      this.focusPoints[0] = detector.getFocusX();
      this.focusPoints[1] = detector.getFocusY();
      final Matrix m = LayerImageView.this.getScreenToImageMatrix();
      m.mapPoints(this.focusPoints);
      // A pinch works only when it starts over a selectable layer, which it also selects.
      this.active = LayerImageView.this.selectLayerAt(this.focusPoints[0], this.focusPoints[1], null);
      return this.active;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      if (this.active && LayerImageView.this.selectedLayer != null) {
        RotationState.scaleLayer(LayerImageView.this.selectedLayer, detector.getScaleFactor());
        LayerImageView.this.invalidate();
        return true;
      }
      // else
      this.active = false;
      return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
      this.active = false;
    }
  }

  /**
   * Listener for the rotation gesture
   */
  final class RotateListener extends TwoFingerGestureDetector.GestureListenerAdapter {
    private boolean active;
    private final float[] touchPoints = new float[2];

    @Override
    public boolean onGestureBegin(TwoFingerGestureDetector detector) {
      this.touchPoints[0] = detector.focusX;
      this.touchPoints[1] = detector.focusY;
      final Matrix m = LayerImageView.this.getScreenToImageMatrix();
      m.mapPoints(this.touchPoints);
      this.active = LayerImageView.this.selectLayerAt(this.touchPoints[0], this.touchPoints[1], null);
      return this.active;
    }

    @Override
    public void onGestureEnd() {
      this.active = false;
    }

    @Override
    public void onGestureChanged(TwoFingerGestureDetector detector) {
      if (this.active && LayerImageView.this.selectedLayer != null) {
        LayerImageView.this.selectedLayer.setRotation(LayerImageView.this.selectedLayer.getRotation() + (float) Math.toDegrees(detector.deltaAngle));
        LayerImageView.this.invalidate();
      } else {
        this.active = false;
      }
    }
  }

  /**
   * Checker for whether the handles of the selected Layer should be shown regardless of touches
   */
  public interface HighlightChecker {
    /**
     * Returns whether the handles should be highlighted
     */
    boolean isHighlighted();
  }

  static final class DragMode {
    public static final int MOVE = 1;
    public static final int TRANSFORM = 2;
    /**
     * Every drag mode except 0, which means no drag.
     */
    private static final int[] ALL_MODES = { MOVE, TRANSFORM };

    protected DragMode() {
    }
  }
}
