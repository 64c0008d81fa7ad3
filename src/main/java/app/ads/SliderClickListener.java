/*
 * Handles a click on a slider whose alert has an action. Every tracked slider slides out and is
 * removed, and dismissing is set so the next slider animates in. The alert is then reported as
 * confirmed and its action is opened in the activity.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import java.lang.ref.WeakReference;

import scm.proto.Alerts.AdInfo;

final class SliderClickListener implements View.OnClickListener {
  final AdInfo alert;
  final Activity activity;

  SliderClickListener(AdInfo alert, Activity activity) {
    this.alert = alert;
    this.activity = activity;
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
                      1.0f);
              translateAnimation.setDuration(200);
              view.startAnimation(translateAnimation);
            }
            ((ViewGroup) view.getParent()).removeView(view);
          }
        }
      }
      // Because the list is static, clearing it drops references to every slider, including those
      // shown in other activities.
      AlertSliderManager.sliderViews.clear();
    }
    AlertSliderManager.dismissing = true;
    // Reported before the action opens, in the same order as ConfirmClickListener.
    AlertStatus.report(alert, true);
    AlertLauncher.open(activity, alert.buttonText, alert.getActionData());
  }
}
