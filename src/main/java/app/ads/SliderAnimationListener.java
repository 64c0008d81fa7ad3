/*
 * Attached only to the slide-in animation of a new slider. The animation's end clears dismissing,
 * so sliders shown later appear at once, with no delay or animation.
 */
package app.ads;

import android.view.animation.Animation;

final class SliderAnimationListener implements Animation.AnimationListener {
  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    AlertSliderManager.dismissing = false;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
