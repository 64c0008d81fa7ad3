/*
 * Styles an ad's text view as a small centred button: 4 dp margins on every side with wrap-content
 * sizing, and 11 sp bold red text on the small button drawable.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.TextAdView;

import cmn.DisplayUtil;

import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;

public final class ButtonTextStyle extends TextAdView {
  public ButtonTextStyle(CharSequence url) {
    super(url);
  }

  @Override
  public final void customizeText(final TextView t) {
    int pad = DisplayUtil.dpToPx(4);
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
    rl.leftMargin = pad;
    rl.topMargin = pad;
    rl.rightMargin = pad;
    rl.bottomMargin = pad;

    t.setBackgroundResource(R.drawable.button_small);
    t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    t.setTextColor(t.getResources().getColor(R.color.red));
    t.setTypeface(Typeface.DEFAULT_BOLD);
    t.setGravity(Gravity.CENTER);
    t.setLayoutParams(rl);
    // Called last, so it sees the view with its new background, text style and layout params
    // already set.
    ShareHelper.cacheBackground(t);
  }
}
