/*
 * Handles the slider's close button. It slides out and removes every tracked slider, not just the
 * clicked one, and empties the shared list. It then sets dismissing so the next slider animates
 * in, and reports the alert as not confirmed.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import java.lang.ref.WeakReference;

import scm.proto.Alerts.AdInfo;

final class CloseClickListener implements View.OnClickListener {
  final AdInfo alert;

  CloseClickListener(AdInfo alert) {
    this.alert = alert;
  }

  @Override
  public void onClick(View v) {
    // First, remove all the currently shown alerts.
    if (AlertSliderManager.sliderViews != null) {
      for (WeakReference<View> weak : AlertSliderManager.sliderViews) {
        View view = weak.get();
        if (view != null) {
          // A slide-in that is still running is cancelled before the slide-out starts.
          if (view.getAnimation() != null) {
            view.getAnimation().cancel();
          }
          // Views already detached are skipped. Visible ones get a 200 ms slide down by their own
          // height before removal.
          if (view.getParent() != null) {
            if (view.isShown()) {
              TranslateAnimation translateAnimation =
                  new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                      0.0f,
                      TranslateAnimation.RELATIVE_TO_SELF,
                      0.0f,
                      TranslateAnimation.RELATIVE_TO_SELF,
                      0.0f,
                      TranslateAnimation.RELATIVE_TO_SELF,
                      1f);
              translateAnimation.setDuration(200);
              view.startAnimation(translateAnimation);
            }
            ((ViewGroup) view.getParent()).removeView(view);
          }
        }
      }
      AlertSliderManager.sliderViews.clear();
    }
    AlertSliderManager.dismissing = true;
    AlertStatus.report(alert, false);
  }
}
