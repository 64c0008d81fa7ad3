/*
 * Previews one TextLayer: setTextLayer cuts it to its first line, sets scale 5, no rotation and no
 * alignment offset, and refreshDrawable places it on a LayerStack sized to the view, capped at 640
 * pixels on the longer side. Size changes post refreshTask, which clears the old stack and either
 * reuses it when the size matches or builds a new one.
 */
package com.zalnonex.image.layer.fragment;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zalnonex.image.layer.LayerStack;
import com.zalnonex.image.layer.TextLayer;

/**
 * Previews a single text layer on a LayerStack sized to the view.
 */
public class TextLayerImageView extends AppCompatImageView {
	private LayerStack drawable;
	private TextLayer textLayer;

	public TextLayerImageView(Context context) {
		super(context);
	}

	public TextLayerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextLayerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void layoutTextLayer() {
		switch (textLayer.textPaint.getTextAlign()) {
			case LEFT: {
					   // Left text starts 6% in, right text ends 6% before the edge, others are
					   // centered; all sit at mid height.
					   textLayer.setPosition(drawable.width * 6 / 100f, drawable.height / 2f);
					   break;
				   }
			case RIGHT: {
						textLayer.setPosition(drawable.width * 94 / 100f, drawable.height / 2f);
						break;
					}
			default: {
					 textLayer.setPosition(drawable.width / 2f, drawable.height / 2f);
				 }
		}
		drawable.addLayer(textLayer);
	}

	public final void refreshDrawable() {
		// Drops a pending posted refresh, since this call does its work now.
		removeCallbacks(refreshTask);

		if (drawable != null) {
			drawable.clear();
		}

		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0 || textLayer == null) {
			drawable = null;
			setImageDrawable(null);
			return;
		}

		// Limit the preview to 640 pixels on the longest side
		float factor = Math.max(width, height);
		// Example: a 1280x720 view gives factor 0.5 and a 640x360 stack; int *= float truncates
		// fractions.
		if (factor > 640) {
			factor = 640f / factor;
			width *= factor;
			height *= factor;
		}

		// At the same size, the cleared stack is reused and the layer added again.
		if (drawable != null && drawable.width == width && drawable.height == height) {
			layoutTextLayer();
			invalidate();
			return;
		}

		drawable = new LayerStack(width, height);
		layoutTextLayer();
		setImageDrawable(drawable);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(refreshTask);
	}

	private final Runnable refreshTask = new Runnable() {
		@Override
		public final void run() {
			refreshDrawable();
		}
	};

	public TextLayer getTextLayer() {
		return textLayer;
	}

	public void setTextLayer(TextLayer textLayer) {
		this.textLayer = textLayer;
		if (textLayer != null) {
			// Only the first line is shown in the preview
			textLayer.setText(textLayer.text.trim());
			int newLine = textLayer.text.indexOf('\n');
			if (newLine > 0) {
				textLayer.setText(textLayer.text.substring(0, newLine));
			}
			textLayer.setScale(5);
			textLayer.setRotation(0);
			textLayer.aligned = false;
		}
		refreshDrawable();
	}
}
