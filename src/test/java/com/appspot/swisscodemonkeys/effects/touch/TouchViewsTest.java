/*
 * Sends synthetic touch events to BrushImageView and MarkerView laid out at 200x200 over 100x100
 * pictures, so every screen coordinate is twice the image coordinate. The brush tests check which
 * pixels of the ALPHA_8 paint mask a stroke covers and that a stroke cancelled by the parent
 * leaves nothing and does not join the next touch. The marker test checks that a drag moves the
 * touched marker by the image-space distance, records it as last selected, and calls stop on its
 * Tool.
 */
package com.appspot.swisscodemonkeys.effects.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.zalnonex.image.layer.BitmapLayer2;
import com.zalnonex.image.layer.LayerStack;
import com.zalnonex.image.marker.Marker;
import com.zalnonex.image.marker.MarkerShapes;
import com.zalnonex.image.marker.MarkerView;
import com.zalnonex.image.marker.Tool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 100x100 picture in a 200x200 view: screen point = 2 x image point. */
@RunWith(RobolectricTestRunner.class)
public class TouchViewsTest {

  /**
   * Takes points as x,y pairs: the first becomes ACTION_DOWN, the last ACTION_UP and the rest
   * ACTION_MOVE, each at time t plus its array index. Five points give DOWN, MOVE, MOVE, MOVE, UP;
   * a single point sends only DOWN, since index 0 wins over the last-index check.
   */
  public static void drag(View view, float... xy) {
    long t = SystemClock.uptimeMillis();
    int last = xy.length - 2;
    for (int i = 0; i <= last; i += 2) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      MotionEvent ev = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
      view.onTouchEvent(ev);
      // Events come from obtain's pool, so each is recycled once the view has handled it.
      ev.recycle();
    }
  }

  /**
   * A fixed exact 200x200 measure and layout gives the 2x scale that every coordinate in these
   * tests relies on.
   */
  private static void layout(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 200, 200);
  }

  private static BrushImageView foregroundBrush() {
    Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.BLUE);
    LayerStack layers = new LayerStack(100, 100);
    layers.addLayer(new BitmapLayer2(picture, "bald"));
    BrushImageView view = new BrushImageView(RuntimeEnvironment.getApplication());
    view.setImageLayer(layers, "bald");
    view.setMode(BrushImageView.Mode.PAINT_FOREGROUND);
    view.setFingerRadius(10);
    layout(view);
    return view;
  }

  @Test
  public void foregroundStrokePaintsTheMaskUnderTheFingerOnly() {
    BrushImageView view = foregroundBrush();

    // Screen x from 40 to 160 along y 100 is image x 20 to 80 along y 50; the final point repeats
    // so the UP lands where the stroke ends. Pixels (50,50) and (30,50) lie on that line, while
    // (50,10) lies 40 image pixels off it and (95,50) 15 past its end.
    drag(view, 40, 100, 80, 100, 120, 100, 160, 100, 160, 100);

    Bitmap mask = view.getPaintBitmap();
    assertEquals(Bitmap.Config.ALPHA_8, mask.getConfig());
    assertTrue(Color.alpha(mask.getPixel(50, 50)) > 0);
    assertTrue(Color.alpha(mask.getPixel(30, 50)) > 0);
    assertEquals(0, Color.alpha(mask.getPixel(50, 10)));
    assertEquals(0, Color.alpha(mask.getPixel(95, 50)));
  }

  @Test
  public void aStrokeThatTheParentCancelsLeavesNoPaintAndTheNextTouchStartsAFreshStroke() {
    BrushImageView view = foregroundBrush();
    long t = SystemClock.uptimeMillis();
    // DOWN then CANCEL at screen (40,40), which is image (20,20).
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
      MotionEvent ev = MotionEvent.obtain(t, t, action, 40, 40, 0);
      view.onTouchEvent(ev);
      ev.recycle();
    }

    // The new stroke is at screen (160,160), image (80,80); (20,20) stays clear because the
    // cancelled touch painted nothing, and (50,50), between the two touches, shows the new stroke
    // did not join onto the cancelled one.
    drag(view, 160, 160, 162, 160, 162, 160);

    Bitmap mask = view.getPaintBitmap();
    assertEquals(0, Color.alpha(mask.getPixel(20, 20)));
    assertEquals(0, Color.alpha(mask.getPixel(50, 50)));
    assertTrue(Color.alpha(mask.getPixel(80, 80)) > 0);
  }

  @Test
  public void draggingAMarkerMovesItInBitmapCoordinatesAndStopsTheTool() {
    MarkerView view = new MarkerView(RuntimeEnvironment.getApplication());
    view.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
    Marker marker = new MarkerShapes.OvalMarker(50, 50, "chin", 20, 1f);
    view.markers.add(marker);
    // A one-element array lets the anonymous Tool count stop calls from inside its method.
    int[] stops = new int[1];
    view.setMarkerPresenter(new Tool() {
      @Override public void start() {}
      @Override public void stop() { stops[0]++; }
    });
    layout(view);

    // The drag starts at screen (102,98), image (51,49), on the oval marker centred at (50,50),
    // and ends at (142,118): 40,20 on screen is 20,10 in the image, so the marker moves from
    // (50,50) to (70,60).
    drag(view, 102, 98, 122, 108, 142, 118, 142, 118);

    assertEquals(70f, marker.getPosition()[0], 0.01f);
    assertEquals(60f, marker.getPosition()[1], 0.01f);
    assertTrue(stops[0] > 0);
    assertEquals(marker, view.getLastSelectedMarker());
  }
}
