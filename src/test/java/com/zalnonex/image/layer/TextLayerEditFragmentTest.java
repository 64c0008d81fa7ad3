/*
 * Starts TextLayerEditFragment over an empty 400x300 LayerStack held by LayerManager and follows
 * one edit. Typing adds a selected TextLayer at the picture's centre. Picking the first font in
 * the typeface dialog sets that typeface on the layer's paint, and the fragment's saved state
 * carries the font as FontInfo bytes.
 */
package com.zalnonex.image.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import cmn.AppContext;
import com.appspot.swisscodemonkeys.res.R;
import com.zalnonex.image.fonts.FontInfo;
import com.zalnonex.image.textoverlay.TypefaceDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextLayerEditFragmentTest {
  @After
  public void tearDown() {
    LayerManager.getInstance().layer = null;
  }

  @Test
  public void typingAddsATextLayerAtTheCentreAndAPickedFontReachesItAndTheSavedState() throws Exception {
    AppContext.init(RuntimeEnvironment.getApplication());
    LayerStack picture = new LayerStack(400, 300);
    LayerManager.getInstance().layer = picture;
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    TextLayerEditFragment fragment = new TextLayerEditFragment();
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

    fragment.editText.setText("Hi");

    // With no other layer in the stack, the new text is layer 0.
    TextLayer layer = (TextLayer) picture.layers.get(0);
    assertEquals("Hi", layer.text);
    // Half of 400 by 300 gives (200, 150).
    assertEquals(200f, layer.getX(), 0.01f);
    assertEquals(150f, layer.getY(), 0.01f);
    assertSame(layer, fragment.imageView.getSelectedLayer());

    fragment.getView().findViewById(R.id.fontButton).performClick();
    // The dialog fragment is added by a transaction that runs on the main looper, so the looper is
    // idled before the fragment list is read. Index 1 follows the edit fragment at index 0.
    shadowOf(Looper.getMainLooper()).idle();
    TypefaceDialog dialog = (TypefaceDialog) activity.getSupportFragmentManager().getFragments().get(1);
    ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 0, 0);

    assertNotNull(layer.textPaint.getTypeface());
    assertSame(fragment.typeface, layer.textPaint.getTypeface());
    Bundle state = new Bundle();
    fragment.onSaveInstanceState(state);
    assertEquals(fragment.fontInfo.name, FontInfo.parseFrom(state.getByteArray("FontInfo")).name);
  }
}
