package scm.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands the specified view's width from zero up to wrap content.
 */
public final class MarginAnimator$2 extends Animation {
  final MarginAnimator owner;
  final View view;
  final int maxWidth;

  public MarginAnimator$2(MarginAnimator marginanimator, View view1, int i) {
    super();
    owner = marginanimator;
    view = view1;
    maxWidth = i;
  }

  @Override
  protected final void applyTransformation(float f, Transformation transformation) {
    view.setVisibility(View.VISIBLE);

    if (f >= 1.0f) {
      // At the end the width goes back to WRAP_CONTENT (-2), so later content changes resize the
      // view.
      view.getLayoutParams().width = -2;
    } else {

      // Never below 1, because a width of 0 could be read as a different layout mode. At f = 0.5
      // with maxWidth 200 the width is 100.
      view.getLayoutParams().width = Math.max(1, (int) (maxWidth * f));
    }

    view.requestLayout();
  }

  @Override
  public final boolean willChangeBounds() {
    return true;
  }
}
