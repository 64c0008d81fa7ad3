/*
 * Draws a repeating pattern of diagonal strokes on a solid background. The constructor draws one
 * small square tile into a bitmap and wraps it in a BitmapShader that repeats in both directions.
 * draw then paints that shader over the canvas, so all the work happens once at construction.
 */
package scm.drawables;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import cmn.DisplayUtil;

/**
 * A Drawable that gets rendered as a repeating pattern of forward slashes (/).
 */
public class PatternDrawable extends Drawable {
	public PatternDrawable(int bkgColor, int patColor) {
		int tileSize = DisplayUtil.dpToPx(4.0f);
		Bitmap patternBitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);

		Paint linePaint = new Paint();
		linePaint.setColor(patColor);
		// The stroke width is a fifth of the tile, so a 10-pixel tile gives a 2-pixel line.
		linePaint.setStrokeWidth(tileSize / 5.0f);

		Canvas canvas = new Canvas(patternBitmap);
		canvas.drawColor(bkgColor);
		canvas.drawLine(
			/* startX */ 0,
			/* startY */ tileSize,
			/* endX   */ tileSize,
			/* endY   */ 0,
			/* paint  */ linePaint);
		// These two extra diagonals belong to the neighbouring tiles and let the stroke ends fill
		// the corners cut off at the tile edges. With a 10-pixel tile, this line passes through
		// (0,0) and the next one passes through (10,10), so the stroke looks unbroken where tiles
		// meet.
		canvas.drawLine(
			/* startX */ -tileSize,
			/* startY */ tileSize,
			/* endX   */ tileSize,
			/* endY   */ -tileSize,
			/* paint  */ linePaint);
		canvas.drawLine(
			/* startX */ 0,
			/* startY */ 2 * tileSize,
			/* endX   */ 2 * tileSize,
			/* endY   */ 0,
			/* paint  */ linePaint);

		mPaint = new Paint();
		mPaint.setShader(new BitmapShader(
			/* shaderBitmap */ patternBitmap,
			/* tileX */ Shader.TileMode.REPEAT,
			/* tileY */ Shader.TileMode.REPEAT));
	}

	@Override
	public void setAlpha(int alpha) { }

	@Override
	public void setColorFilter(ColorFilter colorFilter) { }

	@Override
	public int getOpacity() { return PixelFormat.OPAQUE; }

	/**
	 * drawPaint fills the whole clip rather than getBounds(), so the pattern covers whatever area
	 * the caller leaves unclipped. The shader repeats from the canvas origin.
	 */
	@Override
	public void draw(Canvas canvas) { canvas.drawPaint(mPaint); }

	private Paint mPaint;
}
