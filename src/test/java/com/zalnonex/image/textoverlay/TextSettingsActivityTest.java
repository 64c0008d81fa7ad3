/*
 * Opens TextSettingsActivity on the layer named in its intent, taken from the stack that
 * LayerManager holds. It edits text, alignment, colour and style through the activity's dialogs,
 * then presses OK. The test checks three things: the edits land in a new stack with a new
 * TextLayer under the same name, the manager's listeners are told, and the stack and layer held
 * before stay as they were. find walks a dialog's view tree to reach the swatch grid by its type.
 */
package com.zalnonex.image.textoverlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import com.zalnonex.image.layer.LayerListener;
import com.zalnonex.image.layer.LayerManager;
import com.zalnonex.image.layer.LayerStack;
import com.zalnonex.image.layer.TextLayer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextSettingsActivityTest {
  private final LayerManager manager = LayerManager.getInstance();
  /**
   * An array, because the lambda can only capture an effectively final variable, yet it must count
   * each call.
   */
  private final int[] told = new int[1];
  private final LayerListener listener = () -> told[0]++;

  @After
  public void tearDown() {
    // The manager is a singleton that outlives the test, so the listener and the stack are taken
    // off it here.
    manager.listeners.remove(listener);
    manager.layer = null;
  }

  /**
   * Searches depth-first, in child order: it returns the view itself if it has the type, else the
   * first match in its subtree, else null.
   */
  static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void textColourStyleAndAlignmentGoToACopyThatIsHandedBack() {
    LayerStack shared = new LayerStack(400, 300);
    TextLayer original = new TextLayer("caption");
    original.setText("Hello");
    original.setPosition(200, 150);
    shared.addLayer(original);
    manager.layer = shared;
    manager.listeners.add(listener);
    TextSettingsActivity activity = Robolectric.buildActivity(TextSettingsActivity.class,
        new Intent().putExtra("layer", "caption")).setup().get();

    activity.findViewById(R.id.text_button).performClick();
    AlertDialog textDialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) textDialog.findViewById(R.id.text_input)).setText("Bye\nnow");
    textDialog.findViewById(R.id.align_right).performClick();
    textDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    activity.findViewById(R.id.color_button).performClick();
    GridLayout swatches = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), GridLayout.class);
    // The fourth swatch; its colour is the one asserted on the edited layer.
    swatches.getChildAt(3).performClick();

    activity.findViewById(R.id.style_button).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

    activity.findViewById(R.id.ok_button).performClick();
    // Runs whatever the OK click posted to the main looper before any result is read.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(activity.isFinishing());
    assertTrue(told[0] > 0);
    assertNotSame(shared, manager.layer);
    TextLayer edited = manager.layer.findLayer("caption");
    assertNotSame(original, edited);
    assertEquals("Bye\nnow", edited.text);
    assertEquals(Paint.Align.RIGHT, edited.textPaint.getTextAlign());
    assertEquals(0xfff44336, edited.textPaint.getColor());
    // The border style widens the drawn text by its stroke on each side.
    TextLayer plain = edited.copy();
    new TextSettingsActivity.SimpleStyle("Simple").apply(plain);
    Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
    edited.draw(canvas, 400, 300, false);
    plain.draw(canvas, 400, 300, false);
    assertTrue(edited.getBounds().width() > plain.getBounds().width() + 2);
    // The shared layer is untouched.
    assertSame(original, shared.findLayer("caption"));
    assertEquals("Hello", original.text);
  }
}
