/*
 * Holds a color bitmap in its own field and draws it through the paint as a clamped BitmapShader,
 * while the superclass bitmap slot holds an ALPHA_8 mask kept at the color bitmap's size.
 * setBitmap swaps the shader, then clears the mask, takes a new one from BitmapPool, or rescales
 * one of another size; getBitmap returns the color bitmap and getMask returns the mask.
 */
package com.zalnonex.image.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import com.appspot.swisscodemonkeys.image.BitmapPool;

public final class BitmapLayer2 extends BitmapLayer {
	private Bitmap bitmap2;

	public BitmapLayer2(Bitmap bitmap, String name) {
		super(bitmap, name);
	}

	@Override
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap2 = bitmap;
		if (bitmap == null) {
			paint.setShader(null);
		} else {
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}

		if (bitmap == null) {
			super.setBitmap(null);
		} else {
			// The superclass bitmap acts as an alpha mask matching the size of this bitmap
			Bitmap mask = super.getBitmap();
			BitmapPool pool = BitmapPool.getInstance();
			if (mask == null) {
				// With no mask yet, a pooled ALPHA_8 bitmap of the same size becomes the mask.
				super.setBitmap(pool.getBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8));
			} else {
				if (mask.getWidth() != bitmap.getWidth() || mask.getHeight() != bitmap.getHeight()) {
					Rect readBounds = new Rect(0, 0, mask.getWidth(), mask.getHeight());
					Rect drawBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					Bitmap scaledMask = pool.getBitmap(drawBounds.width(), drawBounds.height(), Bitmap.Config.ALPHA_8);
					Paint p = new Paint();
					p.setFilterBitmap(true);
					// SRC replaces the pooled bitmap's pixels instead of blending over them; a
					// 100x50 mask is stretched, filtered, to fit a 200x100 bitmap.
					p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
					pool.getCanvas(scaledMask).drawBitmap(mask, readBounds, drawBounds, p);
					super.setBitmap(scaledMask);
				}
			}
		}
	}

	@Override
	public final Bitmap getBitmap() {
		return bitmap2;
	}

	public final Bitmap getMask() {
		return super.getBitmap();
	}

}
