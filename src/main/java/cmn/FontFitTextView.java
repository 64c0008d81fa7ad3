/*
 * Text view that shrinks its font until the text fits the measured width and height within the
 * allowed line count, never going above the base size the caller set. On measure it
 * binary-searches sizes by laying the text out with a copied paint. It caches the chosen size per
 * width and text, and it remeasures only when that size differs from the current one. Changing max
 * lines or text size clears the cache.
 */
package cmn;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {
	private int maxLines;
	private float baseTextSize;
	/**
	 * -1 marks the cache as invalid; the setters reset it so the next measure recomputes.
	 */
	private int lastWidth = -1;
	private float lastFitTextSize = -1;
	private String lastText = "";
	public FontFitTextView(final Context context) {
		super(context); init();
	}
	public FontFitTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs); init();
	}
	/**
	 * Defaults to a single ellipsized line and takes the current size as the largest size the fit
	 * may use.
	 */
	private void init() {
		setMaxLines(1);
		setEllipsize(TextUtils.TruncateAt.END);
		baseTextSize = getTextSize();
	}
	// returns true if the text at the given size needs more lines or more height than allowed
	private static boolean overflows(final float testTextSize, final TextPaint paint, final String text, final int width, final int height, final int maxLines) {
		paint.setTextSize(testTextSize);
		// Layout with line spacing multiplier 1, no extra spacing and no font padding, so its
		// height is the plain line height.
		final StaticLayout tempLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		return tempLayout.getLineCount() > maxLines || tempLayout.getHeight() > height;
	}
	@Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float fitTextSize = baseTextSize;
		final int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
		if(targetWidth > 0) {
			final String text = getText().toString();
			// Same width and same text as the last pass reuse the cached size without laying
			// anything out.
			if(targetWidth == lastWidth && text.equals(lastText)) {
				fitTextSize = lastFitTextSize;
			} else {
				lastWidth = targetWidth;
				lastText = text;
				// With an UNSPECIFIED height there is no height limit, and only the line count
				// bounds the fit.
				int targetHeight = Integer.MAX_VALUE;
				final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
				if(heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
					targetHeight = MeasureSpec.getSize(heightMeasureSpec);
				}
				final int width = targetWidth - getCompoundPaddingLeft() - getCompoundPaddingRight() - 1;
				final int height = targetHeight - getCompoundPaddingTop() - getCompoundPaddingBottom() - 1;
				// A width that is zero or less after padding keeps the base size.
				if(width > 0) {
					float textSize = baseTextSize;
					final TextPaint textPaint = getPaint();
					final Typeface typeface = getTypeface();
					// The search never goes below 8dp. If the base size is itself under 8dp and
					// overflows, the loop is skipped and 8dp is used.
					float sizeLower = DisplayUtil.dpToPx(8.0f);
					float sizeUpper = textSize;
					// copy the original textPaint object before changing the textSize.
					final Paint paint = new Paint(); paint.set(textPaint);
					final TextPaint newPaintObject = new TextPaint(paint); newPaintObject.setTypeface(typeface);
					// A search runs only when the base size overflows; otherwise the base size is
					// kept.
					if(overflows(sizeUpper, newPaintObject, text, width, height, maxLines)) {
						// sizeLower stays fitting (or at 8dp) and sizeUpper stays overflowing;
						// each step halves the gap until it is at most half a pixel, e.g. from 8
						// to 40 it takes 6 steps.
						while(sizeUpper - sizeLower > 0.5f) {
							final float bSearchTextSize = (sizeLower + sizeUpper) / 2;
							if(overflows(bSearchTextSize, newPaintObject, text, width, height, maxLines)) {
								sizeUpper = bSearchTextSize;
							} else {
								sizeLower = bSearchTextSize;
							}
						}
						textSize = sizeLower;
					}
					// round down to whole pixels for larger sizes
					if(textSize >= 10) textSize = (float)Math.floor(textSize);
					fitTextSize = textSize;
				}
				// The result is cached even when the width was too small, so the base size is
				// reused for this width and text.
				lastFitTextSize = fitTextSize;
			}
		}
		// Only a difference over 0.1px sets the size and measures again. super.setTextSize skips
		// this class's overrides, so baseTextSize and the cache are kept.
		if(Math.abs(getTextSize() - fitTextSize) > 0.1f) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec); // remeasure
		}
	}
	@Override public void setMaxLines(final int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		// Clears the cached fit so the new line limit is applied on the next measure.
		lastWidth = -1;
	}
	@Override public void setTextSize(final float size) {
		super.setTextSize(size);
		baseTextSize = getTextSize();
		lastWidth = -1;
	}
	@Override public void setTextSize(final int unit, final float size) {
		super.setTextSize(unit, size);
		baseTextSize = getTextSize();
		lastWidth = -1;
	}
}
