/*
 * Renders a string as a movable, scalable, rotated layer: each line becomes a Path, transformed by
 * rotation and position, and drawn as shadows, then an optional border, then the fill, which may
 * use a tinted texture. When a large canvas or oversized text needs a scale factor, or the canvas
 * is reported hardware accelerated, lines go to an OffscreenBuffer that is then drawn onto the
 * target canvas, scaled up by that factor. Each drawContent rebuilds bounds, which getBounds
 * returns; drawContent reads lines, which setText fills.
 */
package com.zalnonex.image.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import cmn.AdManager;
import com.zalnonex.image.brush.BrushProto;
import com.zalnonex.image.mask.FontMasks;

import java.util.List;

public final class TextLayer extends BaseLayer {
	public String text;
	/**
	 * Trimmed lines drawn by drawContent, at most six; set only by setText.
	 */
	private String[] lines;
	public TextPaint textPaint;
	/** The text size as a share of the canvas' shorter side, before the layer's scale. */
	public float textSize = 0.1f;
	/** 0 is invisible, 1 opaque. */
	public float opacity = 1f;
	/**
	 * Border width as a share of the text size; zero or less draws no border.
	 */
	private float strokeRatio;
	private List<BrushProto.BrushSettings> shadows;

	private RectF bounds;
	private Matrix matrix;
	private Matrix shaderMatrix;
	private Path path;
	private RectF pathBounds;
	/**
	 * When set, LEFT or RIGHT aligned text shifts by half its widest line so the block stays
	 * centered on the layer position.
	 */
	public transient boolean aligned;
	private Rect tempRect;

	@Override
	public final void setScale(float scale) {
		if (scale < 0.5f) {
			scale = 0.5f;
		} else if (scale > 6) {
			scale = 6;
		}
		super.setScale(scale);
	}

	private Paint strokePaint;
	private Paint shadowPaint;
	private Paint bitmapPaint;
	private OffscreenBuffer buffer;

	private BrushProto.BrushType textureKey;

	@Override
	public final void drawContent(Canvas canvas, int width, int height, boolean zoomed) {
		bounds.setEmpty();

		// Nothing to draw: bounds stay empty and the buffer is freed.
		if (text == null || text.isEmpty() || width == 0 || height == 0) {
			matrix.reset();
			buffer.release();
			return;
		}

		// Large canvases are rendered at reduced resolution and scaled up afterwards
		float factor = 1;
		if (!zoomed) {
			// Example: a 1920x1080 canvas gives factor 1080 / 640 = 1.6875 and a 1138x640 drawing
			// area.
			factor = Math.max(1, Math.min(width, height) / 640f);
		}
		width = Math.round(width / factor);
		height = Math.round(height / factor);
		// Text size is textSize (10% by default) of the shorter side times scale. Example:
		// 640 * 0.1 * 3 = 192 exceeds 128, so factor grows by 1.5 and the text draws at 128.
		float textSize = Math.min(width, height) * this.textSize * scale;
		float maxSize = zoomed ? 240 : 128;
		if (textSize > maxSize) {
			factor *= textSize / maxSize;
			textSize = maxSize;
		}
		float extraX = x / factor;
		float extraY = y / factor;


		// The buffer is used whenever the result must be scaled back up, and also on a
		// hardware-accelerated canvas.
		final boolean createBuffer = factor != 1 || AdManager.getInstance().isHardwareAccelerated(canvas);
		if (createBuffer) {
			buffer.ensureSize(width, height);
		} else {
			buffer.release();
		}

		matrix.setRotate(rotation);
		matrix.postTranslate(extraX, extraY);
		textPaint.setTextSize(textSize);
		// Opacity 0.5 gives alpha 128; the border uses the same alpha.
		textPaint.setAlpha(Math.round(opacity * 255));
		strokePaint.setAlpha(textPaint.getAlpha());
		strokePaint.setStrokeWidth(strokeRatio * textSize);
		float spacing = textPaint.getFontSpacing();
		// Line step is the font spacing, capped at 1.1 times the text size but never below 0.9
		// times the spacing; size 100 with spacing 117 gives 110.
		float space = Math.max(Math.min(textSize * 1.1f, spacing), spacing * 0.9f);
		float offsetX = 0;
		if (aligned) {
			int alignSign;
			switch (textPaint.getTextAlign()) {
				case RIGHT: {
							alignSign = 1;
							break;
						}
				case LEFT: {
						   alignSign = -1;
						   break;
					   }
				default:
						   alignSign = 0;
			}
			if (alignSign != 0) {
				float textWidth = 0;
				for (String line : lines) {
					textPaint.getTextBounds(line, 0, line.length(), tempRect);
					if (tempRect.width() > textWidth) {
						textWidth = tempRect.width();
					}
				}
				offsetX = alignSign * textWidth / 2;
			}
		}
		// First baseline, so the block is vertically centered: three lines, space 110, descent 25
		// give baselines at -80, 30 and 140.
		float offsetY = space - textPaint.descent() - (space * lines.length) / 2;


		for (String line : lines) {
			Canvas tempCanvas = createBuffer ? buffer.canvas : canvas;
			// Empty lines draw nothing but still take a line step.
			if (line.length() != 0) {
				textPaint.getTextPath(line, 0, line.length(), offsetX, offsetY, path);
				path.transform(matrix);
				path.computeBounds(pathBounds, false);
				bounds.union(pathBounds);
				if (shadows != null) {
					int alpha = Color.alpha(textPaint.getColor());
					if (alpha > 254) {
						alpha = 254;
					}
					// Reverse order draws the first shadow last, on top of the others.
					for (int i = shadows.size() - 1; i >= 0; i--) {
						BrushProto.BrushSettings shadow = shadows.get(i);
						// The size field carries the shadow's RGB; its alpha comes from the text
						// color, at most 254.
						int colorNoAlpha = shadow.size & 0x00FFFFFF;
						int color = (alpha << 24) | colorNoAlpha;
						// The radius never drops to 0, since setShadowLayer with radius 0 removes
						// the shadow.
						float shadowWidth = Math.max(0.01f, shadow.x * textPaint.getTextSize());
						float shadowDx = shadow.y * textPaint.getTextSize();
						float shadowDy = shadow.pressure * textPaint.getTextSize();
						shadowPaint.setShadowLayer(shadowWidth, shadowDx, shadowDy, color);
						tempCanvas.drawPath(path, shadowPaint);
					}
				}
				if (strokeRatio > 0) {
					tempCanvas.drawPath(path, strokePaint);
				}
				if (textureKey == null) {
					textPaint.setShader(null);
					textPaint.setColorFilter(null);
				} else {
					Shader textureShader = FontMasks.getInstance().shaderCache.get(textureKey);
					// The texture is scaled so its bitmap's height equals the text size and moves
					// with the layer position, without rotation.
					float textureScale = textPaint.getTextSize() / FontMasks.getInstance().bitmapCache.get(textureKey).getHeight();
					shaderMatrix.setScale(textureScale, textureScale);
					shaderMatrix.postTranslate(extraX, extraY);
					textureShader.setLocalMatrix(shaderMatrix);
					textPaint.setShader(textureShader);
					// Multiplies the texture by the text color, tinting it.
					LightingColorFilter tintFilter = new LightingColorFilter(textPaint.getColor(), 0x000000);
					textPaint.setColorFilter(tintFilter);
				}

				tempCanvas.drawPath(path, textPaint);
			}
			offsetY += space;
		}
		// Bounds grow by the full stroke width on every side, covering the border drawn outside
		// the path.
		bounds.left -= strokePaint.getStrokeWidth();
		bounds.right += strokePaint.getStrokeWidth();
		bounds.top -= strokePaint.getStrokeWidth();
		bounds.bottom += strokePaint.getStrokeWidth();
		if (createBuffer) {
			// The matrix now maps buffer space to canvas space; with factor 1.6875, bounds and
			// buffer are enlarged by that factor.
			matrix.setScale(factor, factor);
			matrix.mapRect(bounds);
			canvas.drawBitmap(buffer.bitmap, matrix, bitmapPaint);
		}
	}

	@Override
	public final RectF getBounds() {
		return bounds;
	}

	@Override
	public final float getHalfWidth() {
		return 0;
	}

	@Override
	public final float getHalfHeight() {
		return 0;
	}

	/** Sets the text, keeping at most six trimmed lines. */
	public final void setText(String text) {
		setLoaded(text != null);
		if (text == null) {
			this.text = null;
			lines = null;
			return;
		}
		// Text keeps all its lines, but only the first six, each trimmed, are drawn; blank lines
		// stay as empty strings.
		this.text = text.trim();
		String[] split = this.text.split("\n");
		lines = new String[Math.min(split.length, 6)];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = split[i].trim();
		}
	}

	public final void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public final void setBorderColor(int color) {
		strokePaint.setColor(color);
	}

	/** The look of a text style: border width as a share of the text size, shadows and texture. */
	public final void setStyle(float strokeRatio, List<BrushProto.BrushSettings> shadows, BrushProto.BrushType textureKey) {
		this.strokeRatio = strokeRatio;
		this.shadows = shadows;
		this.textureKey = textureKey;
	}

	/** An independent layer that looks and sits like this one. */
	public final TextLayer copy() {
		// The shadows list is shared with this layer; buffer, bounds and matrices are new.
		TextLayer copy = new TextLayer(name);
		copy.setText(text);
		copy.textPaint.set(textPaint);
		copy.strokePaint.set(strokePaint);
		copy.setStyle(strokeRatio, shadows, textureKey);
		copy.textSize = textSize;
		copy.opacity = opacity;
		copy.aligned = aligned;
		copy.setPosition(x, y);
		copy.setScale(scale);
		copy.setRotation(rotation);
		copy.setSelected(isSelected());
		return copy;
	}

	public TextLayer(String name) {
		super(name);
		bounds = new RectF();
		matrix = new Matrix();
		shaderMatrix = new Matrix();
		path = new Path();
		pathBounds = new RectF();
		tempRect = new Rect();
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A transparent paint makes only the shadow layer visible when shadows are drawn.
		shadowPaint.setColor(Color.TRANSPARENT);
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		buffer = new OffscreenBuffer();
	}

}
