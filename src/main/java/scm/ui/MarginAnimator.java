package scm.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Simple view aware animator to animate the margins of the specified view.
 * 
 */
public final class MarginAnimator {
  private ViewGroup parent;

  public MarginAnimator(ViewGroup parent) {
    this.parent = parent;
  }

  /**
   * Starts a 200 ms animation from the view's current margins to the given ones. Does nothing
   * while another animation on the view is still running. The view's layout params must be
   * MarginLayoutParams.
   */
  public final void animateMargins(final View view, final int left, final int top, final int right,
      final int bottom, Animation.AnimationListener listener) {

    if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
      return;
    }

    final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    final int startLeft = lp.leftMargin;
    final int startRight = lp.rightMargin;
    final int startTop = lp.topMargin;
    final int startBottom = lp.bottomMargin;

    // Deltas are taken once, so each frame is computed from the start values rather than from the
    // previous frame.
    final int deltaLeft = left - startLeft;
    final int deltaRight = right - startRight;
    final int deltaTop = top - startTop;
    final int deltaBottom = bottom - startBottom;

    Animation a = new Animation() {
      @Override
      protected void applyTransformation(float interpolatedTime, Transformation t) {

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // The last frame sets the exact targets, so truncating the interpolated values never
        // leaves a margin one pixel short.
        if (interpolatedTime >= 1.0f) {
          lp.leftMargin = left;
          lp.rightMargin = right;
          lp.topMargin = top;
          lp.bottomMargin = bottom;
        } else {
          lp.leftMargin = startLeft + (int) (deltaLeft * interpolatedTime);
          lp.rightMargin = startRight + (int) (deltaRight * interpolatedTime);
          lp.topMargin = startTop + (int) (deltaTop * interpolatedTime);
          lp.bottomMargin = startBottom + (int) (deltaBottom * interpolatedTime);
        }

        // Margins only take effect after a new layout pass.
        view.requestLayout();
      }

      @Override
      public boolean willChangeBounds() {
        return true;
      }
    };
    a.setDuration(200);
    if (listener != null) {
      a.setAnimationListener(listener);
    }
    view.startAnimation(a);
  }

  /** Shows the view and widens it in 200 ms from one pixel to the width it wants in the parent. */
  public final void expand(final View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
    view.getLayoutParams().width = 1;
    view.setVisibility(View.VISIBLE);
    Animation a = new ExpandAnimation(this, view, view.getMeasuredWidth());
    a.setDuration(200);
    view.startAnimation(a);
  }

  /** Narrows the view in 200 ms from its current width and hides it at the end. */
  public final void collapse(final View view) {
    Animation a = new CollapseAnimation(this, view, view.getWidth());
    a.setDuration(200);
    view.startAnimation(a);
  }

  /**
   * Expands the specified view's width from zero up to wrap content.
   */
  public static final class ExpandAnimation extends Animation {
    final MarginAnimator owner;
    final View view;
    final int maxWidth;

    public ExpandAnimation(MarginAnimator owner, View view, int maxWidth) {
      super();
      this.owner = owner;
      this.view = view;
      this.maxWidth = maxWidth;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime,
        Transformation transformation) {
      view.setVisibility(View.VISIBLE);

      if (interpolatedTime >= 1.0f) {
        // At the end the width goes back to WRAP_CONTENT, so later content changes resize the view.
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
      } else {

        // Never below 1, because a width of 0 could be read as a different layout mode. Halfway,
        // with maxWidth 200, the width is 100.
        view.getLayoutParams().width = Math.max(1, (int) (maxWidth * interpolatedTime));
      }

      view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
      return true;
    }
  }

  /**
   * Collapses the specified view's width and hides the view at the end.
   */
  public static final class CollapseAnimation extends Animation {
    final MarginAnimator owner;
    final View view;
    final int maxWidth;

    public CollapseAnimation(MarginAnimator owner, View view, int maxWidth) {
      super();
      this.owner = owner;
      this.view = view;
      this.maxWidth = maxWidth;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime,
        Transformation transformation) {
      // Width is reset to WRAP_CONTENT before hiding, so a later expand starts from a usable
      // width.
      if (interpolatedTime >= 1.0f) {
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setVisibility(View.GONE);
      } else {
        // Truncation can reach 0 before the last frame, for example maxWidth 10 past 0.9 of the
        // time. The view is hidden early in that case.
        int width = (int) (maxWidth * (1.0f - interpolatedTime));
        if (width != 0) {
          view.getLayoutParams().width = width;
          view.requestLayout();
        } else {
          view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
          view.setVisibility(View.GONE);
        }
      }
    }

    @Override
    public final boolean willChangeBounds() {
      return true;
    }
  }
}
