package com.zalnonex.image.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import com.appspot.swisscodemonkeys.effects.touch.TouchViewsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 200x200 picture in a 200x200 view: screen and picture points are the same. */
@RunWith(RobolectricTestRunner.class)
public class LayerImageViewTest {

  @Test
  public void dragMovesThePickedLayerAndTheCornerHandleScalesAndRotatesIt() {
    LayerStack picture = new LayerStack(200, 200);
    TextLayer text = new TextLayer("caption");
    text.setText("Hello");
    text.setPosition(100, 100);
    picture.addLayer(text);
    LayerImageView view = new LayerImageView(RuntimeEnvironment.getApplication());
    view.setImage(picture);
    view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 200, 200);
    Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
    view.draw(canvas);

    RectF bounds = new RectF(text.getBounds());
    TouchViewsTest.drag(view, bounds.centerX(), bounds.centerY(), bounds.centerX() + 20, bounds.centerY() + 10,
        bounds.centerX() + 40, bounds.centerY() + 20, bounds.centerX() + 40, bounds.centerY() + 20);

    assertSame(text, view.getSelectedLayer());
    assertEquals(140f, text.getX(), 0.01f);
    assertEquals(120f, text.getY(), 0.01f);

    // The handle sits on the bottom right corner; dragging it to twice its distance from the
    // centre, turned by 90 degrees, doubles the scale and rotates by 90 degrees.
    view.draw(canvas);
    float cornerX = text.getBounds().right;
    float cornerY = text.getBounds().bottom;
    float dx = cornerX - 140;
    float dy = cornerY - 120;
    TouchViewsTest.drag(view, cornerX, cornerY, 140 - dy * 2, 120 + dx * 2, 140 - dy * 2, 120 + dx * 2);

    assertEquals(2f, text.getScale(), 0.01f);
    assertEquals(90f, text.getRotation(), 0.1f);
    assertEquals(140f, text.getX(), 0.01f);
  }
}
