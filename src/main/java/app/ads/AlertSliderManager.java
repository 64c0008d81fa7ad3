/*
 * Shows an alert as a bar pinned to the bottom of an activity's content frame, with the alert text
 * and a close button. Shown bars are tracked in sliderViews so that the close and slider click
 * listeners can remove all of them at once. Those listeners also set dismissing; a slider shown
 * while it is set waits 200 ms and slides in, and SliderAnimationListener clears the flag
 * afterwards. A content frame that already holds a tagged bar gets no second one.
 */
package app.ads;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cmn.ActivityUtil;
import cmn.AdManager;
import cmn.ScreenUtil;
import scm.proto.Alerts.AdInfo;

public final class AlertSliderManager {
  static final class SliderColors {
    int textColor;
    int backgroundColor;
    int buttonColor;

    private SliderColors() {}
  }

  /**
   * Weak references let removed views and finished activities be collected. The list is null until
   * the first slider is shown and is emptied by the click listeners.
   */
  static List<WeakReference<View>> sliderViews;
  /**
   * True from a close or slider click until a slide-in animation ends; it is read only when
   * showSlider is called.
   */
  static boolean dismissing;
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * The pressed entry must come first, because a StateListDrawable uses the first matching entry
   * and the empty state set matches every state.
   */
  private static Drawable createButtonBackground(int normalColor, int pressedColor) {
    StateListDrawable style = new StateListDrawable();
    style.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
    style.addState(new int[]{}, new ColorDrawable(normalColor));
    return style;
  }

  static void showSlider(final Activity activity, final AdInfo alert) {
    // Captured at call time, not when the runnable runs. When it is true, the 200 ms delay matches
    // the 200 ms slide-out that the click listeners start.
    final boolean animate = dismissing;
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The activity may have started finishing during the delay.
        if (activity.isFinishing()) {
          return;
        }
        FrameLayout containerLayout = ActivityUtil.getContentFrame(activity);
        if (containerLayout == null) {
          return;
        }

        // Don't show a second slider if one is already shown.
        boolean alreadyShown = false;
        // The tag set on the bar below marks this manager's bars, so scanning the direct children
        // finds one already in this frame.
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
          Object tag = containerLayout.getChildAt(i).getTag();
          if (tag != null && tag.equals("appbrain.internal.AppAlertSliderManager")) {
            alreadyShown = true;
            break;
          }
        }
        if (alreadyShown) {
          return;
        }

        SliderColors colors = new SliderColors();

        // width picks the color scheme: 0 gives white text and 1 gives black text, while any other
        // value leaves all three colors at 0.
        switch (alert.width) {
          case 0:
            colors.textColor = Color.WHITE;
            colors.backgroundColor = (int) 3422552064L;
            colors.buttonColor = (int) 3427025988L;
            break;
          case 1:
            colors.textColor = Color.BLACK;
            colors.backgroundColor = (int) 3439329279L;
            colors.buttonColor = (int) 3434855355L;
            break;
        }

        // Used as both the bar's minimum height and the close button's width, so the button is as
        // wide as the bar's 50 dp minimum height.
        int sliderHeight = ScreenUtil.dpToPx(50.0f);

        TextView textView = new TextView(activity);
        textView.setPadding(ScreenUtil.dpToPx(16.0f), ScreenUtil.dpToPx(4.0f), ScreenUtil.dpToPx(16.0f), ScreenUtil.dpToPx(4.0f));
        textView.setText(alert.title);
        textView.setTextColor(colors.textColor);

        TextView closeButton = new TextView(activity);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
        closeButton.setTextColor(colors.textColor);
        // The close button is transparent until pressed and then shows buttonColor; the bar reuses
        // the same pressed color over its backgroundColor.
        Drawable curveY = createButtonBackground(Color.TRANSPARENT, colors.buttonColor);
        AdManager.getInstance().setBackground(closeButton, curveY);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setText("\u00D7");
        closeButton.setOnClickListener(new CloseClickListener(alert));

        LinearLayout surfaceSliderLayout = new LinearLayout(activity);
        surfaceSliderLayout.setTag("appbrain.internal.AppAlertSliderManager");
        surfaceSliderLayout.setOrientation(LinearLayout.HORIZONTAL);
        curveY = createButtonBackground(colors.backgroundColor, colors.buttonColor);
        AdManager.getInstance().setBackground(surfaceSliderLayout, curveY);
        surfaceSliderLayout.setBaselineAligned(false);
        surfaceSliderLayout.setGravity(Gravity.CENTER_VERTICAL);
        surfaceSliderLayout.setMinimumHeight(sliderHeight);
        // Width 0 with weight 1 lets the text take all the space left after the fixed-width close
        // button.
        surfaceSliderLayout.addView(textView, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
        surfaceSliderLayout.addView(closeButton, new LinearLayout.LayoutParams(sliderHeight, MATCH_PARENT));
        // Only alerts with an action make the whole bar clickable; otherwise only the close button
        // reacts.
        if (alert.hasAction()) {
          surfaceSliderLayout.setOnClickListener(new SliderClickListener(alert, activity));
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Bottom gravity pins the bar to the bottom edge of the frame, over the existing content.
        layoutParams.gravity = Gravity.BOTTOM;
        containerLayout.addView(surfaceSliderLayout, layoutParams);

        // Keep track of the view using a weak reference, so that all shown sliders
        // can be removed when one of them is clicked or closed.
        if (sliderViews == null) {
          sliderViews = new ArrayList<>();
        }
        sliderViews.add(new WeakReference<View>(surfaceSliderLayout));

        // If we are restarting after a dismiss, then animate the new slider in.
        if (animate) {
          // Starts one full bar height below its final place (Y goes from 1.0 to 0 of its own
          // height) and slides up.
          TranslateAnimation translateAnimation = new TranslateAnimation(
              TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
              TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
              TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
              TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
          translateAnimation.setDuration(200);
          // The listener clears dismissing when this slide-in ends, so later sliders appear
          // without delay.
          translateAnimation.setAnimationListener(new SliderAnimationListener());
          surfaceSliderLayout.startAnimation(translateAnimation);
        }
      }
    }, animate ? 200 : 0);
  }
}
