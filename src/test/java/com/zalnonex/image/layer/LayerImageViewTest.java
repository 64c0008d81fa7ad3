/*
 * Drives the layer view through the text editor fragment, as a user would. setUp puts a picture
 * layer in a LayerStack held by the LayerManager singleton, types text so a TextLayer is added
 * above it, then lays the view out and draws it. Each test drags or taps through TouchViewsTest at
 * the text's drawn bounds, then reads back the layer's placement or the view's selection. tearDown
 * takes the stack off the singleton.
 */
package com.zalnonex.image.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import cmn.AppContext;
import com.appspot.swisscodemonkeys.effects.touch.TouchViewsTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A 200x200 picture under the text editor, whose view is 200x200: screen and picture points are
 * the same.
 */
@RunWith(RobolectricTestRunner.class)
public class LayerImageViewTest {
  private final LayerStack picture = new LayerStack(200, 200);
  private final Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
  private LayerImageView view;
  private TextLayer text;

  /** The picture layer, then "Hello" typed in the text editor, which adds it at the centre. */
  @Before
  public void setUp() {
    AppContext.init(RuntimeEnvironment.getApplication());
    // Added before the fragment starts, so the picture is layer 0 and the typed text becomes layer
    // 1.
    picture.addLayer(new BitmapLayer(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), "picture"));
    LayerManager.getInstance().layer = picture;
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    TextLayerEditFragment fragment = new TextLayerEditFragment();
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    fragment.editText.setText("Hello");
    text = (TextLayer) picture.layers.get(1);
    view = fragment.imageView;
    view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 200, 200);
    // The tests read text.getBounds() only after a draw, so the view is drawn once before any
    // touch is aimed.
    view.draw(canvas);
  }

  @After
  public void tearDown() {
    LayerManager.getInstance().layer = null;
  }

  @Test
  public void dragMovesThePickedLayerAndTheCornerHandleScalesAndRotatesIt() {
    RectF bounds = new RectF(text.getBounds());
    TouchViewsTest.drag(view, bounds.centerX(), bounds.centerY(), bounds.centerX() + 20, bounds.centerY() + 10,
        bounds.centerX() + 40, bounds.centerY() + 20, bounds.centerX() + 40, bounds.centerY() + 20);

    assertSame(text, view.getSelectedLayer());
    // The text starts at the picture's centre, (100, 100), and the drag ends 40 to the right and
    // 20 down, so it sits at (140, 120).
    assertEquals(140f, text.getX(), 0.01f);
    assertEquals(120f, text.getY(), 0.01f);

    // The handle sits on the bottom right corner; dragging it to twice its distance from the
    // centre, turned by 90 degrees, doubles the scale and rotates by 90 degrees.
    view.draw(canvas);
    float cornerX = text.getBounds().right;
    float cornerY = text.getBounds().bottom;
    float dx = cornerX - 140;
    float dy = cornerY - 120;
    // The end point is the corner's offset from the centre, turned by 90 degrees from (dx, dy) to
    // (-dy, dx), then doubled. With dx 30 and dy 10, the corner at (170, 130) is dragged to (120,
    // 180).
    TouchViewsTest.drag(view, cornerX, cornerY, 140 - dy * 2, 120 + dx * 2, 140 - dy * 2, 120 + dx * 2);

    assertEquals(2f, text.getScale(), 0.01f);
    assertEquals(90f, text.getRotation(), 0.1f);
    assertEquals(140f, text.getX(), 0.01f);
  }

  @Test
  public void theTextsCloseHandleShowsAfterATouchAndATapOnItDeletesTheTextButThePictureIsNeverPicked() {
    // A tap on the picture away from the text picks nothing.
    TouchViewsTest.drag(view, 20, 180, 20, 180);
    // The touch at (20, 180) lands only on the picture layer, which the view never selects.
    assertNull(view.getSelectedLayer());

    RectF bounds = new RectF(text.getBounds());
    TouchViewsTest.drag(view, bounds.centerX(), bounds.centerY(), bounds.centerX(), bounds.centerY());
    assertSame(text, view.getSelectedLayer());
    Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(screen));
    // The close handle, a red placeholder, sits on the top left corner.
    int handle = screen.getPixel(Math.round(bounds.left), Math.round(bounds.top));
    assertTrue(Color.red(handle) > 200 && Color.green(handle) < 80);

    // The text did not move on the centre tap, so the corner read before that tap still marks the
    // handle.
    TouchViewsTest.drag(view, bounds.left, bounds.top, bounds.left, bounds.top);
    assertFalse(picture.layers.contains(text));
    assertNull(view.getSelectedLayer());
  }
}
