package scm.drawables;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Factory methods for generating drawables that show an overlay when pressed, focused or
 * selected.
 */
public final class DrawableFactory {

	/**
	 * Same color at both gradient ends gives a flat fill; stroke width 0 draws no border.
	 */
	public static Drawable createRoundRect(int color, float cornerRadius) {
		return createStrokedRoundRect(color, color, 0, 0, cornerRadius);
	}

	public static Drawable createStrokedRoundRect(
		int gradientStart,
		int gradientEnd,
		int strokeColor,
		int strokeSize,
		float cornerRadius) {
		// Start color at the top and end color at the bottom, matching TOP_BOTTOM below.
		int []gradientColors = new int[]{ gradientStart, gradientEnd };
		GradientDrawable newDrawable = new GradientDrawable(
			/* orientation */ GradientDrawable.Orientation.TOP_BOTTOM,
			/* gradientColors */ gradientColors) {
			// Without reporting stateful, views never call onStateChange and the overlays below
			// never appear.
			@Override
			public final boolean isStateful() { return true; }

			@Override
			protected final boolean onStateChange(int[] stateSet) {
				// If pressed, apply a black overlay.
				boolean isPressed = false;
				// Pressed wins over focused or selected; both overlays share alpha 0x44, about 27%
				// opacity.
				for (int state : stateSet)
					if (state == android.R.attr.state_pressed) {
						isPressed = true;
						break;
					}
				if (isPressed)
					setColorFilter(0x44000000, PorterDuff.Mode.SRC_ATOP);
				else {
					boolean isFocused = false;
					for (int state : stateSet)
						if ((state == android.R.attr.state_focused)
							|| (state == android.R.attr.state_selected)) {
							isFocused = true;
							break;
						}
					if (isFocused)
						/* Apply white overlay */
						setColorFilter(0x44ffffff, PorterDuff.Mode.SRC_ATOP);
					else
						setColorFilter(null);
				}
				// The super result tells the view whether to redraw, so it is returned even after
				// changing the filter.
				return super.onStateChange(stateSet);
			}
		};
		// Stroke and radius are set after construction and apply in every state.
		newDrawable.setStroke(strokeSize, strokeColor);
		newDrawable.setCornerRadius(cornerRadius);
		return newDrawable;
	}

	/**
	 * Factory method for creating a <code>BitmapDrawable</code> that alters its overlay based on its
	 * current <code>State</code>.
	 *
	 * @param resources resources used to create the bitmap drawable.
	 * @param bitmap    actual bitmap being rendered.
	 * @return Drawable that highlights input bitmap when pressed, focused or selected.
	 */
	public static Drawable createPressableBitmapDrawable(Resources resources, Bitmap bitmap) {
		return new BitmapDrawable(resources, bitmap) {
			@Override
			public final boolean isStateful() {
				return true;
			}

			@Override
			protected final boolean onStateChange(int[] stateSet) {
				// 0x44 in the top byte is the alpha, so both overlays tint rather than cover.
				final int LIGHT_GRAY = 0x44ffffff;
				final int DARK_GRAY = 0x44000000;

				// If pressed, apply a black overlay.
				boolean isPressed = false;
				for (int state : stateSet) {
					if (state == android.R.attr.state_pressed) {
						isPressed = true;
						break;
					}
				}

				if (isPressed)
					setColorFilter(DARK_GRAY, PorterDuff.Mode.SRC_ATOP);
				else {
					boolean isFocused = false;
					for (int state : stateSet) {
						if (state == android.R.attr.state_focused
							|| state == android.R.attr.state_selected) {
							isFocused = true;
							break;
						}
					}
					if (isFocused)
					/* Apply white overlay */
						setColorFilter(LIGHT_GRAY, PorterDuff.Mode.SRC_ATOP);
					else
						setColorFilter(null);
				}
				return super.onStateChange(stateSet);
			}
		};
	}

	/**
	 * Given a ShapeDrawable, this function creates a StateListDrawable
	 * that uses the original Drawable to render all its states, except for Focused, Selected or
	 * Pressed states, in which it overlays the original drawable with a Paint Drawable.
	 *
	 * @param original The original ShapeDrawable.
	 * @return A StateListDrawable having referenced the underlying Shape.
	 */
	public static Drawable createStateDrawable(ShapeDrawable original) {
		// Same overlay colors as the other factory methods so all three styles look alike.
		final int LIGHT_GRAY = 0x44ffffff;
		final int DARK_GRAY = 0x44000000;

		Drawable focused = createOverlay(original, LIGHT_GRAY);
		Drawable pressed = createOverlay(original, DARK_GRAY);

		StateListDrawable stateList = new StateListDrawable();
		// StateListDrawable takes the first matching entry, so pressed must precede focused and
		// selected, and the empty catch-all set must come last.
		stateList.addState(new int[]{android.R.attr.state_pressed}, pressed);
		stateList.addState(new int[]{android.R.attr.state_focused}, focused);
		stateList.addState(new int[]{android.R.attr.state_selected}, focused);
		// Default state uses original drawable.
		stateList.addState(new int[]{}, original);
		return stateList;
	}

	/**
	 * Create an overlaying drawable of the given color.
	 *
	 * @param original Original ShapeDrawable whose shape is cloned for the overlay
	 * @param overlayColor Color of overlay
	 */
	private static Drawable createOverlay(ShapeDrawable original, int overlayColor) {
		// The overlay gets its own clone of the shape so it can be sized and drawn apart from the
		// original while keeping its outline.
		PaintDrawable overlay = new PaintDrawable(overlayColor);
		try {
			overlay.setShape(original.getShape().clone());
		} catch (CloneNotSupportedException cns) {
			// Clone failure turns into an unchecked exception, so callers need no checked
			// handling.
			throw new IllegalArgumentException(
				"ShapeDrawable's Shape should implement clone()");
		}

		// Layer order matters: index 1 is drawn over index 0.
		Drawable []layers = new Drawable[2];
		layers[0] = original;
		layers[1] = overlay;

		return new LayerDrawable(layers);
	}
}
