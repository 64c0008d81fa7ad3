package scm.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Collapses the specified view's width and hides the view at the end.
 */
public final class MarginAnimator$3 extends Animation {
  final MarginAnimator owner;
  final View view;
  final int maxWidth;

  public MarginAnimator$3(MarginAnimator marginanimator, View view1, int i) {
    super();
    owner = marginanimator;
    view = view1;
    maxWidth = i;
  }

  @Override
  protected final void applyTransformation(float f, Transformation transformation) {
    // Width is reset to WRAP_CONTENT (-2) before hiding, so a later expand starts from a usable
    // width.
    if (f >= 1.0f) {
      view.getLayoutParams().width = -2;
      view.setVisibility(View.GONE);
    } else {
      // Truncation can reach 0 before the last frame, for example maxWidth 10 with f above 0.9.
      // The view is hidden early in that case.
      int i = (int) (maxWidth * (1.0f - f));
      if (i != 0) {
        view.getLayoutParams().width = i;
        view.requestLayout();
      } else {
        view.getLayoutParams().width = -2;
        view.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public final boolean willChangeBounds() {
    return true;
  }
}
