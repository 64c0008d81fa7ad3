package com.appspot.swisscodemonkeys.warp.helpers;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Helper for some common tasks such as equalizing button widths.
 */
public final class DialogButtonHelper {
  /**
   * Replace the {@link DialogInterface.OnShowListener} for the given dialog with one that gives all buttons the same width
   * when they don't fit side by side.
   */
  public static void equalizeButtonWidths(final boolean hasThreeButtons, final AlertDialog dialog) {
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public final void onShow(DialogInterface dialogInterface) {
        int innerWidth;

        int buttonCount = hasThreeButtons ? 3 : 2;

        Button bPos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button bNeg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        int bNeutralWidth = 0;
        if (hasThreeButtons) {
          Button bNeutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
          bNeutralWidth = bNeutral.getWidth();
        }

        // Assumes the positive button's parent is a LinearLayout; otherwise the cast throws.
        LinearLayout buttonBar = (LinearLayout)bPos.getParent();

        innerWidth = buttonBar.getWidth()
            - buttonBar.getPaddingRight()
            - buttonBar.getPaddingLeft();

        // Equal widths are only applied when the buttons' combined width is greater than the inner
        // width of the row; each then gets the inner width divided by the button count.
        if (bPos.getWidth() + bNeg.getWidth()+ bNeutralWidth > innerWidth) {
          int buttonWidth = innerWidth / buttonCount;
          bPos.setWidth(buttonWidth);
          bNeg.setWidth(buttonWidth);
          if (hasThreeButtons) {
            Button bNeutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            bNeutral.setWidth(buttonWidth);
          }
        }
        // Clears itself so a later show does not resize again, which also drops any listener set
        // before this call.
        dialog.setOnShowListener(null);
      }
    });
  }
}
