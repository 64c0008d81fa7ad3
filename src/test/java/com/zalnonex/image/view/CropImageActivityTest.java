/*
 * Hands CropImageActivity a 400x200 picture through its static resultBitmap, with a 100x100 output
 * size. The test drags the crop box to the left edge in a view of the picture's own size, then
 * confirms. It checks that the result comes back through the same field, is 100x100, and is taken
 * from the red half.
 */
package com.zalnonex.image.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.effects.touch.TouchViewsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

  @Test
  public void cropReturnsTheCropRectangleScaledDownToTheOutputSize() {
    // Left half red, right half blue.
    Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.BLUE);
    Paint red = new Paint();
    red.setColor(Color.RED);
    new Canvas(picture).drawRect(0, 0, 200, 200, red);
    CropImageActivity.resultBitmap = picture;
    CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
        new Intent().putExtra("outputX", 100).putExtra("outputY", 100)).setup().get();
    CropImageView view = activity.cropView;
    view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 400, 200);

    // The square crop starts centred; dragging it far to the left stops at the picture's edge.
    TouchViewsTest.drag(view, 200, 100, 100, 100, 0, 100, 0, 100);
    activity.findViewById(R.id.third_button).performClick();

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Bitmap result = CropImageActivity.resultBitmap;
    assertEquals(100, result.getWidth());
    assertEquals(100, result.getHeight());
    assertEquals(Color.RED, result.getPixel(2, 50));
    // Red near both the left and the right edge of the result shows that the clamped crop lies
    // wholly left of x 200, in the red half.
    assertEquals(Color.RED, result.getPixel(97, 50));
  }
}
