/*
 * Holds a fixed catalogue of picture effects, each a static ImageEffect instance built once when
 * the class loads and run through apply(Bitmap). Callers run init once first, which records the
 * display density and loads the native library behind the blur, sharpen, kaleidoscope, light
 * tunnel and remapping passes, and can shrink an input with prepareBitmap to at most 640 pixels a
 * side. The private helpers do the shared work: output bitmaps, canvases and scratch arrays come
 * from BitmapPool, colour work goes through ColorMatrix filters or a per-pixel loop, and all
 * drawing shares one static Paint, so effects must not run on several threads at once.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;

import cmn.StringUtil;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.libs.loader.LibraryLoader;

import java.util.HashMap;
import java.util.Map;

public class ImageEffects {
	/**
	 * Application context, set only by the first init call; a non-null value marks init as done.
	 */
	static Context appContext;

	private static final PorterDuffXfermode multiplyXfermode = new PorterDuffXfermode(
			Mode.MULTIPLY);
	private static final PorterDuffXfermode screenXfermode = new PorterDuffXfermode(
			Mode.SCREEN);
	private static final PorterDuffXfermode srcAtopXfermode = new PorterDuffXfermode(
			Mode.SRC_ATOP);
	/**
	 * Saturation 0 turns every pixel grey; shared by MonoEffect and OldMonoEffect.
	 */
	private static final ColorMatrixColorFilter desaturateFilter = new ColorMatrixColorFilter(
			createDesaturatedMatrix());
	/**
	 * The one Paint behind paint(): each call resets it, so a paint returned earlier loses its
	 * settings at the next call.
	 */
	private static final Paint paint = new Paint();

	/**
	 * Display density from init; it stays 0 until init runs, which would give CaptionEffect a zero
	 * text size.
	 */
	private static float density;
	public static final ImageEffect infraredEffect;
	public static final ImageEffect colorRotateEffect;
	public static final ImageEffect hueSaturationEffect;
	public static final ImageEffect zoomEffect;
	public static final ImageEffect blurEffect;
	public static final ImageEffect gaussianBlurEffect;
	public static final ImageEffect blurCircleEffect;
	public static final ImageEffect ortonEffect;
	public static final ImageEffect sharpenEffect;
	public static final ImageEffect sharpenAdvancedEffect;
	public static final ImageEffect oldEffect;
	public static final ImageEffect oldMagazineEffect;
	public static final ImageEffect crossProcessEffect;
	public static final ImageEffect oldMonoEffect;
	public static final ImageEffect monoEffect;
	public static final ImageEffect negativeEffect;
	public static final ImageEffect solarizeEffect;
	public static final ImageEffect thermalEffect;
	public static final ImageEffect copyEffect;
	public static final ImageEffect faceEffect;
	public static final ImageEffect kaleidoscopeEffect;
	public static final ImageEffect xrayEffect;
	public static final ImageEffect sepiaEffect;
	public static final ImageEffect vignetteEffect;
	public static final ImageEffect whiteVignetteEffect;
	public static final ImageEffect lomoEffect;
	public static final ImageEffect pointillizeEffect;
	public static final ImageEffect quantizeEffect;
	public static final ImageEffect landscapeEffect;
	public static final ImageEffect squareEffect;
	public static final ImageEffect borderEffect;
	public static final ImageEffect dropshadowEffect;
	public static final ImageEffect roundCornerEffect;
	public static final ImageEffect mirrorHorizontallyEffect;
	public static final ImageEffect mirrorVerticallyEffect;
	public static final ImageEffect flipHorizontallyEffect;
	public static final ImageEffect flipVerticallyEffect;
	public static final ImageEffect autoContrastEffect;
	public static final ImageEffect autoBrightnessContrastEffect;
	public static final ImageEffect boostDarkEffect;
	public static final ImageEffect colorBalanceEffect;
	public static final ImageEffect contrastBrightnessEffect;
	public static final ImageEffect pinchEffect;
	public static final ImageEffect fisheyeEffect;
	public static final ImageEffect captionEffect;
	public static final ImageEffect tiltShiftEffect;
	public static final ImageEffect lightTunnelEffect;
	public static final ImageEffect waterReflectionEffect;
	public static final ImageEffect starBurstEffect;
	public static final ImageEffect colorAccentEffect;
	private static final Map<String, ImageEffect> effectsByName = new HashMap<String, ImageEffect>();
	/**
	 * Strength 6 blur used by blurred(in); BlurEffect keeps its own weaker one.
	 */
	private static final MotionBlur motionBlur = new MotionBlur(6.0f);

	static {
		infraredEffect = new InfraredEffect("infrared");
		colorRotateEffect = new ColorRotateEffect("color rotate");
		hueSaturationEffect = new HueSaturationEffect("hue & saturation");
		zoomEffect = new ZoomEffect("zoom");
		blurEffect = new BlurEffect("blur");
		gaussianBlurEffect = new GaussianBlurEffect("gaussian blur");
		blurCircleEffect = new BlurCircleEffect("blur circle");
		ortonEffect = new OrtonEffect("orton");
		sharpenEffect = new SharpenEffect("sharpen");
		sharpenAdvancedEffect = new SharpenAdvancedEffect("sharpen advanced");
		oldEffect = new OldEffect("old");
		oldMagazineEffect = new OldMagazineEffect("old magazine");
		crossProcessEffect = new CrossProcessEffect("cross process");
		oldMonoEffect = new OldMonoEffect("old mono");
		monoEffect = new MonoEffect("mono");
		negativeEffect = new NegativeEffect("negative");
		solarizeEffect = new SolarizeEffect("solarize");
		thermalEffect = new ThermalEffect("thermal");
		copyEffect = new CopyEffect("copy");
		faceEffect = new FaceEffect("face");
		kaleidoscopeEffect = new KaleidoscopeEffect("kaleidoscope");
		xrayEffect = new XrayEffect("xray");
		sepiaEffect = new SepiaEffect("sepia");
		vignetteEffect = new VignetteEffect("vignette");
		whiteVignetteEffect = new WhiteVignetteEffect("white vignette");
		lomoEffect = new LomoEffect("lomo");
		pointillizeEffect = new PointillizeEffect("pointillize");
		quantizeEffect = new QuantizeEffect("quantize");
		landscapeEffect = new LandscapeEffect("landscape");
		squareEffect = new SquareEffect("square");
		borderEffect = new BorderEffect("border");
		dropshadowEffect = new DropshadowEffect("dropshadow");
		roundCornerEffect = new RoundCornerEffect("round corner");
		mirrorHorizontallyEffect = new MirrorHorizontallyEffect(
				"mirror horizontally");
		mirrorVerticallyEffect = new MirrorVerticallyEffect("mirror vertically");
		flipHorizontallyEffect = new FlipHorizontallyEffect("flip horizontally");
		flipVerticallyEffect = new FlipVerticallyEffect("flip vertically");
		autoContrastEffect = new AutoContrastEffect("auto contrast");
		autoBrightnessContrastEffect = new AutoBrightnessContrastEffect(
				"auto b_and_c");
		boostDarkEffect = new BoostDarkEffect("boost dark");
		colorBalanceEffect = new ColorBalanceEffect("color balance");
		contrastBrightnessEffect = new ContrastBrightnessEffect(
				"contrast & brightness");
		pinchEffect = new PinchEffect("pinch");
		fisheyeEffect = new FisheyeEffect("fisheye");
		captionEffect = new CaptionEffect("caption");
		tiltShiftEffect = new TiltShiftEffect("tilt shift");
		lightTunnelEffect = new LightTunnelEffect("light tunnel");
		waterReflectionEffect = new WaterReflectionEffect("water_reflection");
		starBurstEffect = new StarBurstEffect("star_burst");
		colorAccentEffect = new ColorAccentEffect("color_accent");
	}

	/**
	 * No instances are made from outside; FisheyeEffect creates one only to reach the instance
	 * native method processIndexTablesNative.
	 */
	private ImageEffects() {
	}

	private static ColorMatrix createDesaturatedMatrix() {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0.0f);
		return matrix;
	}

	/**
	 * Returns a mutable bitmap no larger than 640 pixels on either side, keeping the aspect ratio
	 * and never enlarging; the input is left as it is. Example: 1280x960 gives scale min(0.5,
	 * 0.667) = 0.5 and a 640x480 result; 320x240 gives min(2, 2.67), capped to 1, so it takes the
	 * plain copy branch. A recycled input is rejected with IllegalArgumentException.
	 */
	public static Bitmap prepareBitmap(Bitmap in) {
		if (in.isRecycled()) {
			throw new IllegalArgumentException("Bitmap must not be recycled");
		}
		int maxSize = 640;
		int blocksize = 1;
		int w = in.getWidth();
		int h = in.getHeight();
		float scale = Math.min(maxSize / (float) w, maxSize / (float) h);
		scale = Math.min(scale, 1.0f);
		Bitmap out;
		// With blocksize 1 the remainder tests always pass, so the branch depends on scale alone.
		if (scale >= 1.0f && w % blocksize == 0 && h % blocksize == 0) {
			out = BitmapPool.getInstance().copy(in);
		} else {
			// Scale to smaller size (a multiple of the block size)
			int newW = (int) (w * scale) / blocksize * blocksize;
			int newH = (int) (h * scale) / blocksize * blocksize;
			out = Bitmap.createScaledBitmap(in, newW, newH, true);
			if (out.getConfig() != in.getConfig()) {
				// Convert back to the config of the input bitmap
				Bitmap created = out;
				out = BitmapPool.getInstance().copy(out);
				// The intermediate scaled bitmap is recycled only after the copy has been taken
				// from it.
				created.recycle();
			}
		}
		if (!out.isMutable()) {
			// Always return a mutable bitmap
			out = out.copy(out.getConfig(), true);
		}
		return out;
	}

	/**
	 * Strips an "effect_list_" or "overlay_" prefix, then looks up the string resource
	 * image_effect_ plus the name with spaces as underscores. Example: "overlay_star_burst"
	 * becomes "star_burst" and the key image_effect_star_burst; if no such resource exists
	 * (identifier 0), the title is "star burst" passed through StringUtil.capitalize.
	 */
	public static String getEffectTitle(Context context, EffectDescriptor desc) {
		String title = desc.getName();
		// check if there is a list or overlay prefix
		if (title.startsWith("effect_list_")) {
			title = title.substring("effect_list_".length());
		} else if (title.startsWith("overlay_")) {
			title = title.substring("overlay_".length());
		}
		String id = title.replace(' ', '_');
		int resId = context.getResources().getIdentifier(
				"image_effect_" + id, "string", context.getPackageName());
		String trail;
		if (resId != 0) {
			trail = context.getString(resId);
		} else {
			trail = title.replace('_', ' ');
			trail = StringUtil.capitalize(trail);
		}
		return trail;
	}

	/**
	 * Runs its body only on the first call. It must come before any effect that calls a native
	 * method, since it loads the "effects2" library, and before CaptionEffect, which reads
	 * density.
	 */
	public static void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
			density = context.getResources().getDisplayMetrics().density;
			LibraryLoader.load(context, "effects2");
		}
	}

	/**
	 * Native passes; the Froyo variants take Bitmap objects directly, while
	 * processIndexTablesNative works on int pixel arrays and is an instance method.
	 */
	private native static void kaleidoscopeFroyo(Bitmap in, Bitmap out,
			int segments, float startAngle, float rotateAngle, int maxDist,
			int centerX, int centerY, int offsetX, float zoom);
	private native static void lightTunnelFroyo(Bitmap in, Bitmap out,
			int radius, int x, int y);
	private native static void processIndexTablesNativeFroyo(Bitmap in,
			int[] xIndices, int[] yIndices, int[] field, int[] out);
	private native void processIndexTablesNative(int alpha, int[] xIndices,
			int[] yIndices, int[] field, int[] out);

	// Helpers of the effects below. Each effect leaves its input as it is and returns a new bitmap.

	private static Bitmap blank(int width, int height) {
		// The pooled bitmap is cleared to transparent so any part an effect leaves undrawn, such
		// as rounded corners or the shadow margin, stays see-through.
		Bitmap out = BitmapPool.getInstance().getBitmap(width, height);
		out.eraseColor(Color.TRANSPARENT);
		return out;
	}

	private static Paint paint(ColorFilter filter, Xfermode mode) {
		// reset() clears the shader, mask filter, colour and alpha left by the previous caller
		// before the new filter and mode are set.
		paint.reset();
		paint.setFilterBitmap(true);
		paint.setColorFilter(filter);
		paint.setXfermode(mode);
		return paint;
	}

	private static Canvas canvas(Bitmap bitmap) {
		return BitmapPool.getInstance().getCanvas(bitmap);
	}

	private static Bitmap filtered(Bitmap in, ColorFilter filter) {
		Bitmap out = blank(in.getWidth(), in.getHeight());
		canvas(out).drawBitmap(in, 0, 0, paint(filter, null));
		return out;
	}

	/**
	 * Builds a filter from the 20 values of a 4x5 colour matrix, given row by row for red, green,
	 * blue and alpha; the fifth value of each row is an offset in 0..255 units.
	 */
	private static ColorMatrixColorFilter matrix(float... values) {
		return new ColorMatrixColorFilter(new ColorMatrix(values));
	}

	/** Scales the colour channels by scale around 128 and adds offset. */
	private static ColorMatrix contrast(float scale, float offset) {
		// Offset t makes 128 map to 128 + offset. Example scale 2, offset 0: t = -128, so 64
		// becomes 0 and 192 becomes 256, clamped to 255 by the filter.
		float t = 128 * (1 - scale) + offset;
		return new ColorMatrix(new float[] { scale, 0, 0, 0, t, 0, scale, 0, 0, t, 0, 0, scale, 0, t,
				0, 0, 0, 1, 0 });
	}

	/**
	 * Saturation 0 gives grey, 1 leaves colours unchanged and values above 1 strengthen them.
	 */
	private static ColorMatrix saturation(float saturation) {
		ColorMatrix m = new ColorMatrix();
		m.setSaturation(saturation);
		return m;
	}

	private static ColorMatrix concat(ColorMatrix first, ColorMatrix then) {
		// Copies first so neither argument is changed; postConcat makes the result apply the first
		// matrix and then the second.
		ColorMatrix m = new ColorMatrix(first);
		m.postConcat(then);
		return m;
	}

	private static int[] getPixels(Bitmap in) {
		// Reads all pixels as ARGB ints, row after row, with the bitmap width as stride;
		// fromPixels writes them back the same way.
		int[] pixels = new int[in.getWidth() * in.getHeight()];
		in.getPixels(pixels, 0, in.getWidth(), 0, 0, in.getWidth(), in.getHeight());
		return pixels;
	}

	private static Bitmap fromPixels(int[] pixels, int width, int height) {
		Bitmap out = blank(width, height);
		out.setPixels(pixels, 0, width, 0, 0, width, height);
		return out;
	}

	private static Bitmap blurred(Bitmap in) {
		return blurred(in, motionBlur);
	}

	/** Gaussian blur through the native blur, with the blur's strength as its sigma. */
	private static Bitmap blurred(Bitmap in, MotionBlur blur) {
		int w = in.getWidth();
		int h = in.getHeight();
		int[] pixels = getPixels(in);
		BitmapPool pool = BitmapPool.getInstance();
		int[] temp1 = pool.getIntArray(w * h);
		int[] temp2 = pool.getIntArray(w * h);
		// The result is taken from pixels afterwards, so gaussNative leaves its output in its data
		// argument; temp1 and temp2 are only scratch space and go back to the pool right after.
		blur.gaussNative(w, h, pixels, temp1, temp2);
		pool.freeIntArray(temp1);
		pool.freeIntArray(temp2);
		return fromPixels(pixels, w, h);
	}

	/** Unsharp mask along the rows, then along the columns (on the transposed picture). */
	private static Bitmap sharpened(Bitmap in, float amount, float threshold, int passes) {
		int w = in.getWidth();
		int h = in.getHeight();
		int[] pixels = getPixels(in);
		// temp is scratch for the native pass; columns holds the transposed picture so the second
		// pass runs down the columns.
		int[] temp = new int[w * h];
		int[] columns = new int[w * h];
		Sharpener sharpener = new Sharpener();
		sharpener.sharpenNative(amount, threshold, pixels, temp, passes);
		for (int i = 0; i < w * h; i++) {
			// Transpose: the pixel at row i / w and column i % w moves to index column * h + row,
			// so each column becomes h consecutive values. Example w = 3, h = 2: i = 4 (row 1,
			// column 1) lands at 1 * 2 + 1 = 3.
			columns[(i % w) * h + i / w] = pixels[i];
		}
		sharpener.sharpenNative(amount, threshold, columns, temp, passes);
		for (int i = 0; i < w * h; i++) {
			// The same index mapping read in reverse, so every pixel returns to its row-major
			// place.
			pixels[i] = columns[(i % w) * h + i / w];
		}
		return fromPixels(pixels, w, h);
	}

	/** Draws a radial gradient from the centre colour to the edge colour over the picture. */
	private static Bitmap vignette(Bitmap in, int centerColor, int edgeColor, Xfermode mode) {
		Bitmap out = BitmapPool.getInstance().copy(in);
		float cx = in.getWidth() / 2f;
		float cy = in.getHeight() / 2f;
		Paint p = paint(null, mode);
		// The radius is half the diagonal, so the edge colour is reached exactly at the corners
		// while the centre colour holds out to half that radius. Example: 640x480 gives r = 400
		// and a centre-colour circle of radius 200. Under MULTIPLY a white centre leaves pixels
		// unchanged and darker edge colours darken; under SCREEN a black centre leaves them
		// unchanged and white lightens.
		p.setShader(new RadialGradient(cx, cy, (float) Math.hypot(cx, cy), new int[] { centerColor,
				centerColor, edgeColor }, new float[] { 0, 0.5f, 1 }, Shader.TileMode.CLAMP));
		canvas(out).drawRect(0, 0, in.getWidth(), in.getHeight(), p);
		return out;
	}

	/** Draws the picture mirrored and/or flipped by the scale factors, around its centre. */
	private static Bitmap transformed(Bitmap in, float sx, float sy, Bitmap out) {
		Canvas c = canvas(out);
		c.save();
		// Scaling by -1 about the centre maps x to width - x, mirroring the picture in place; a
		// factor of 1 keeps that axis.
		c.scale(sx, sy, in.getWidth() / 2f, in.getHeight() / 2f);
		c.drawBitmap(in, 0, 0, paint(null, null));
		// Restoring keeps later drawing through this canvas, such as the unflipped copy in
		// mirrored, from being flipped too.
		c.restore();
		return out;
	}

	/** Keeps the part of the picture in the clip and mirrors it onto the rest. */
	private static Bitmap mirrored(Bitmap in, float sx, float sy, float right, float bottom) {
		// The whole picture is first drawn flipped; the unflipped original is then drawn only
		// inside the clip 0..right, 0..bottom. For MirrorHorizontallyEffect on a 640-wide picture
		// the clip is x < 320, so the right half shows the flipped image, with the picture's left
		// edge appearing at column 639.
		Bitmap out = transformed(in, sx, sy, blank(in.getWidth(), in.getHeight()));
		Canvas c = canvas(out);
		c.save();
		c.clipRect(0, 0, right, bottom);
		c.drawBitmap(in, 0, 0, paint(null, null));
		c.restore();
		return out;
	}

	/** Crops the centre of the picture to the given aspect ratio (width / height). */
	private static Bitmap cropped(Bitmap in, float aspect) {
		// Example: 640x480 with aspect 1 gives w = min(640, 480) = 480, h = min(480, 480) = 480,
		// drawn at (-80, 0); 480x640 with aspect 1.5 gives w = min(480, 960) = 480, h = min(640,
		// 320) = 320, drawn at (0, -160). The negative offsets put the picture's centre on the
		// output's centre.
		int w = Math.min(in.getWidth(), Math.round(in.getHeight() * aspect));
		int h = Math.min(in.getHeight(), Math.round(w / aspect));
		Bitmap out = blank(w, h);
		canvas(out).drawBitmap(in, (w - in.getWidth()) / 2, (h - in.getHeight()) / 2,
				paint(null, null));
		return out;
	}

	/** Remaps through index tables: source column xs[i] and source row start ys[i] per pixel. */
	private static Bitmap remapped(Bitmap in, int[] xs, int[] ys) {
		// Callers pass ys already multiplied by the width, e.g. row 3 of a 640-wide picture as
		// 1920, and keep xs within 0..w-1; both tables hold w * h entries.
		int w = in.getWidth();
		int h = in.getHeight();
		int[] out = new int[w * h];
		processIndexTablesNativeFroyo(in, xs, ys, new int[w * h], out);
		return fromPixels(out, w, h);
	}

	/** An effect made of one colour matrix. */
	abstract static class MatrixEffect extends ImageEffect {
		/**
		 * Taken from the matrix once in the constructor; apply wraps these values in a new filter
		 * each time.
		 */
		private final float[] values;

		MatrixEffect(String name, ColorMatrix matrix) {
			super(name);
			values = matrix.getArray();
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return filtered(in, matrix(values));
		}
	}

	/** An effect that maps each pixel's colour on its own. */
	abstract static class PixelEffect extends ImageEffect {
		PixelEffect(String name) {
			super(name);
		}

		/**
		 * Receives one ARGB pixel and returns its replacement; called once per pixel in row-major
		 * order, with no view of neighbours.
		 */
		abstract int map(int color);

		@Override
		public Bitmap apply(Bitmap in) {
			int[] pixels = getPixels(in);
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = map(pixels[i]);
			}
			return fromPixels(pixels, in.getWidth(), in.getHeight());
		}
	}

	/** False colours of infrared film: green turns red, red turns green. */
	static class InfraredEffect extends MatrixEffect {
		InfraredEffect(String name) {
			// Row by row: red = 1.2 * green, green = red, blue = blue. Example: (0, 200, 0)
			// becomes (240, 0, 0); green 255 gives 306, clamped to 255.
			super(name, new ColorMatrix(new float[] { 0, 1.2f, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0,
					0, 0, 0, 1, 0 }));
		}
	}

	/** Turns the hues by a third of the circle: red becomes green, green blue, blue red. */
	static class ColorRotateEffect extends MatrixEffect {
		ColorRotateEffect(String name) {
			super(name, new ColorMatrix(new float[] { 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
					0, 0, 0, 1, 0 }));
		}
	}

	/** Turns the hues by 20 degrees around the grey axis and raises the saturation. */
	static class HueSaturationEffect extends MatrixEffect {
		HueSaturationEffect(String name) {
			// Saturation 1.4 is applied before the 20-degree hue turn.
			super(name, concat(saturation(1.4f), hue(20)));
		}

		static ColorMatrix hue(float degrees) {
			// Each row sums to c + 3t = 1, so greys with equal channels stay unchanged. At 20
			// degrees c = 0.940, s = 0.342 / 1.732 = 0.197 and t = 0.020.
			float c = (float) Math.cos(Math.toRadians(degrees));
			float s = (float) Math.sin(Math.toRadians(degrees)) / (float) Math.sqrt(3);
			float t = (1 - c) / 3;
			return new ColorMatrix(new float[] { c + t, t - s, t + s, 0, 0, t + s, c + t, t - s, 0, 0,
					t - s, t + s, c + t, 0, 0, 0, 0, 0, 1, 0 });
		}
	}

	/** Radial zoom blur: the average of the picture enlarged in steps around its centre. */
	static class ZoomEffect extends ImageEffect {
		ZoomEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap out = BitmapPool.getInstance().copy(in);
			Canvas c = canvas(out);
			// Starts from a copy of the picture; layer i is scaled by 1 + 0.015 i about the centre
			// and drawn with alpha 255 / (i + 1), giving 127, 85, 63, 51, 42, 36, 31. Drawing
			// layer i over the running mix at weight 1 / (i + 1) keeps the result an equal average
			// of all layers so far, ending with eight layers up to 1.105 times enlarged.
			for (int i = 1; i < 8; i++) {
				c.save();
				float scale = 1 + i * 0.015f;
				c.scale(scale, scale, in.getWidth() / 2f, in.getHeight() / 2f);
				Paint p = paint(null, null);
				p.setAlpha(255 / (i + 1));
				c.drawBitmap(in, 0, 0, p);
				c.restore();
			}
			return out;
		}
	}

	/** A light gaussian blur. */
	static class BlurEffect extends ImageEffect {
		/**
		 * Strength 2, against 6 for the shared motionBlur, gives the lighter blur.
		 */
		private final MotionBlur lightBlur = new MotionBlur(2.0f);

		BlurEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return blurred(in, lightBlur);
		}
	}

	static class GaussianBlurEffect extends ImageEffect {
		GaussianBlurEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			// Uses the shared strength 6 blur.
			return blurred(in);
		}
	}

	/** Blurs all but a sharp circle in the middle. */
	static class BlurCircleEffect extends ImageEffect {
		BlurCircleEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap out = blurred(in);
			Paint p = paint(null, null);
			// The shader samples the original in picture coordinates, so the circle shows the
			// unblurred pixels at their own place. Example 640x480: radius 0.35 * 480 = 168 around
			// (320, 240).
			p.setShader(new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			canvas(out).drawCircle(in.getWidth() / 2f, in.getHeight() / 2f,
					Math.min(in.getWidth(), in.getHeight()) * 0.35f, p);
			return out;
		}
	}

	/** Orton glow: a blurred copy screened over the picture. */
	static class OrtonEffect extends ImageEffect {
		OrtonEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap glow = blurred(in);
			Bitmap out = BitmapPool.getInstance().copy(in);
			// SCREEN only brightens: black in the glow leaves a pixel unchanged, so the picture
			// keeps its dark areas and gains a soft halo. The glow goes back to the pool once
			// drawn.
			canvas(out).drawBitmap(glow, 0, 0, paint(null, screenXfermode));
			BitmapPool.getInstance().freeBitmap(glow);
			return out;
		}
	}

	static class SharpenEffect extends ImageEffect {
		SharpenEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			// Amount 0.8, threshold 4 and a single pass, against 1.2, 2 and 2 in
			// SharpenAdvancedEffect.
			return sharpened(in, 0.8f, 4, 1);
		}
	}

	/** A stronger sharpen with its own amount, threshold and passes. */
	static class SharpenAdvancedEffect extends ImageEffect {
		/**
		 * Package-visible and not final, so these can be changed before apply; each apply reads
		 * the current values.
		 */
		float amount = 1.2f;
		float threshold = 2;
		int passes = 2;

		SharpenAdvancedEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return sharpened(in, amount, threshold, passes);
		}
	}

	static class SepiaEffect extends MatrixEffect {
		/**
		 * The rows sum to 1.351, 1.203 and 0.937, so white becomes about (255, 255, 239) after
		 * clamping; OldEffect reuses this matrix.
		 */
		static final ColorMatrix SEPIA = new ColorMatrix(new float[] { 0.393f, 0.769f, 0.189f, 0, 0,
				0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0 });

		SepiaEffect(String name) {
			super(name, SEPIA);
		}
	}

	/** An aged photo: sepia with dark corners. */
	static class OldEffect extends ImageEffect {
		OldEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap sepia = filtered(in, new ColorMatrixColorFilter(SepiaEffect.SEPIA));
			// Under MULTIPLY 0xff404040 leaves the corners at 64/255, about a quarter of their
			// brightness; the sepia bitmap is freed once vignette has copied it.
			Bitmap out = vignette(sepia, Color.WHITE, 0xff404040, multiplyXfermode);
			BitmapPool.getInstance().freeBitmap(sepia);
			return out;
		}
	}

	/** A faded print: low contrast and saturation, lifted and slightly yellow. */
	static class OldMagazineEffect extends MatrixEffect {
		OldMagazineEffect(String name) {
			// Saturation halves, then contrast 0.7 with offset 20 (t = 38.4 + 20 = 58.4), then red
			// +10, green +5 and blue times 0.85. Example: grey 128 goes to 148, then to about
			// (158, 153, 126).
			super(name, concat(concat(saturation(0.5f), contrast(0.7f, 20)), new ColorMatrix(
					new float[] { 1, 0, 0, 0, 10, 0, 1, 0, 0, 5, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0 })));
		}
	}

	/** Cross processing: steep red and green curves, flat and lifted blues. */
	static class CrossProcessEffect extends PixelEffect {
		CrossProcessEffect(String name) {
			super(name);
		}

		static int curve(int v, float strength) {
			// s is an S-shaped cosine curve from 0 at v = 0 to 1 at 255, and strength blends it
			// with the straight line. Example v = 64, strength 0.8: s = 0.147, result 255 * (0.251
			// * 0.2 + 0.147 * 0.8) = 43. Both ends stay at 0 and 255.
			double s = 0.5 - 0.5 * Math.cos(Math.PI * v / 255.0);
			return (int) Math.round(255 * (v / 255.0 * (1 - strength) + s * strength));
		}

		@Override
		int map(int c) {
			// Blue is compressed into 40..218, so it never leaves the 0..255 range Color.argb
			// expects; alpha is kept.
			return Color.argb(Color.alpha(c), curve(Color.red(c), 0.8f), curve(Color.green(c), 0.4f),
					(int) (Color.blue(c) * 0.7f + 40));
		}
	}

	/** Old black-and-white print: grey, warm toned, with dark corners. */
	static class OldMonoEffect extends ImageEffect {
		OldMonoEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap mono = filtered(in, desaturateFilter);
			// mono is this effect's own fresh bitmap, so the warm tint is multiplied into it
			// directly before vignette copies it.
			canvas(mono).drawColor(0xfff0e0c0, Mode.MULTIPLY);
			// 0xff303030 darkens the corners to 48/255.
			Bitmap out = vignette(mono, Color.WHITE, 0xff303030, multiplyXfermode);
			BitmapPool.getInstance().freeBitmap(mono);
			return out;
		}
	}

	static class MonoEffect extends ImageEffect {
		MonoEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return filtered(in, desaturateFilter);
		}
	}

	static class NegativeEffect extends MatrixEffect {
		/**
		 * Each channel becomes 255 minus itself; alpha passes through.
		 */
		static final ColorMatrix INVERT = new ColorMatrix(new float[] { -1, 0, 0, 0, 255, 0, -1, 0,
				0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });

		NegativeEffect(String name) {
			super(name, INVERT);
		}
	}

	/** Inverts each channel above the middle. */
	static class SolarizeEffect extends PixelEffect {
		SolarizeEffect(String name) {
			super(name);
		}

		static int solarize(int v) {
			// Values up to 128 stay, higher ones are mirrored: 129 gives 126 and 255 gives 0, so
			// the output never exceeds 128.
			return v > 128 ? 255 - v : v;
		}

		@Override
		int map(int c) {
			return Color.argb(Color.alpha(c), solarize(Color.red(c)), solarize(Color.green(c)),
					solarize(Color.blue(c)));
		}
	}

	/** Brightness as heat colours: dark blue through magenta and red to light yellow. */
	static class ThermalEffect extends PixelEffect {
		ThermalEffect(String name) {
			super(name);
		}

		@Override
		int map(int c) {
			// l is luminance in 0..1 with weights 0.299, 0.587 and 0.114. Hue 240 + 180 l runs
			// from blue at l = 0 through magenta at l = 1/3 to red at l = 2/3 and, wrapped by %
			// 360, to yellow (60) at l = 1, while brightness rises from 0.5 to 1.
			float l = (Color.red(c) * 0.299f + Color.green(c) * 0.587f + Color.blue(c) * 0.114f) / 255;
			return Color.HSVToColor(Color.alpha(c), new float[] { (240 + 180 * l) % 360, 1, 0.5f + l / 2 });
		}
	}

	static class CopyEffect extends ImageEffect {
		CopyEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return BitmapPool.getInstance().copy(in);
		}
	}

	/** Smooths the skin: skin-coloured pixels take their blurred colour. */
	static class FaceEffect extends ImageEffect {
		FaceEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap blur = blurred(in);
			// Skin is judged on the original colours; only pixels that pass take the blurred
			// value, others keep theirs exactly. The blurred bitmap is freed as soon as its pixels
			// are read.
			int[] pixels = getPixels(in);
			int[] smooth = getPixels(blur);
			BitmapPool.getInstance().freeBitmap(blur);
			for (int i = 0; i < pixels.length; i++) {
				if (SkinDetector.isSkin(pixels[i], 2)) {
					pixels[i] = smooth[i];
				}
			}
			return fromPixels(pixels, in.getWidth(), in.getHeight());
		}
	}

	/** Six mirrored wedges around the centre (native). */
	static class KaleidoscopeEffect extends ImageEffect {
		KaleidoscopeEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap out = blank(in.getWidth(), in.getHeight());
			int half = Math.min(in.getWidth(), in.getHeight()) / 2;
			// Passes 6 segments, start and rotate angles of 0, half the shorter side as maxDist,
			// the picture centre, offsetX 0 and zoom 1.
			kaleidoscopeFroyo(in, out, 6, 0, 0, half, in.getWidth() / 2, in.getHeight() / 2, 0, 1);
			return out;
		}
	}

	/** An x-ray look: grey, inverted, tinted blue. */
	static class XrayEffect extends MatrixEffect {
		XrayEffect(String name) {
			// Grey first, then inverted, then red times 0.8, green times 0.9 and blue plus 20.
			// Example: white becomes grey 255, inverted 0, then (0, 0, 20); black ends at about
			// (204, 230, 255).
			super(name, concat(concat(saturation(0), NegativeEffect.INVERT), new ColorMatrix(
					new float[] { 0.8f, 0, 0, 0, 0, 0, 0.9f, 0, 0, 0, 0, 0, 1, 0, 20, 0, 0, 0, 1, 0 })));
		}
	}

	static class VignetteEffect extends ImageEffect {
		VignetteEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return vignette(in, Color.WHITE, Color.BLACK, multiplyXfermode);
		}
	}

	static class WhiteVignetteEffect extends ImageEffect {
		WhiteVignetteEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return vignette(in, Color.BLACK, Color.WHITE, screenXfermode);
		}
	}

	/** Lomo: strong contrast and colours with dark corners. */
	static class LomoEffect extends ImageEffect {
		LomoEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			// Saturation 1.5 first, then contrast 1.3 about 128; the intermediate bitmap is freed
			// after vignette copies it, with corners darkened to 32/255.
			Bitmap vivid = filtered(in, new ColorMatrixColorFilter(concat(saturation(1.5f),
					contrast(1.3f, 0))));
			Bitmap out = vignette(vivid, Color.WHITE, 0xff202020, multiplyXfermode);
			BitmapPool.getInstance().freeBitmap(vivid);
			return out;
		}
	}

	/** Round dots on white, each in the colour of the picture at its centre. */
	static class PointillizeEffect extends ImageEffect {
		PointillizeEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap out = blank(in.getWidth(), in.getHeight());
			Canvas c = canvas(out);
			// Covers the transparent fill so the gaps between dots are white.
			c.drawColor(Color.WHITE);
			// Dot spacing follows previewScale: 8 pixels at scale 1 and 4 at 0.5, but never below
			// 2, so the loops always advance. Dots have a diameter of 0.9 step, leaving white
			// gaps, and the grid starts half a step in so each dot samples its own centre.
			int step = Math.max(2, Math.round(8 * previewScale));
			Paint p = paint(null, null);
			p.setAntiAlias(true);
			for (int y = step / 2; y < in.getHeight(); y += step) {
				for (int x = step / 2; x < in.getWidth(); x += step) {
					p.setColor(in.getPixel(x, y));
					c.drawCircle(x, y, step * 0.45f, p);
				}
			}
			return out;
		}
	}

	/** Posterizes: four levels per channel. */
	static class QuantizeEffect extends PixelEffect {
		QuantizeEffect(String name) {
			super(name);
		}

		@Override
		int map(int c) {
			// Integer division picks one of four bands and 85 spreads them evenly: 0..63 gives 0,
			// 64..127 gives 85, 128..191 gives 170 and 192..255 gives 255.
			return Color.argb(Color.alpha(c), Color.red(c) / 64 * 85, Color.green(c) / 64 * 85,
					Color.blue(c) / 64 * 85);
		}
	}

	/** Crops the centre to a 3:2 landscape picture. */
	static class LandscapeEffect extends ImageEffect {
		LandscapeEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return cropped(in, 1.5f);
		}
	}

	/** Crops the centre to a square. */
	static class SquareEffect extends ImageEffect {
		SquareEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return cropped(in, 1);
		}
	}

	/** A white frame around the picture. */
	static class BorderEffect extends ImageEffect {
		BorderEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap out = BitmapPool.getInstance().copy(in);
			Paint p = paint(null, null);
			p.setColor(Color.WHITE);
			p.setStyle(Paint.Style.STROKE);
			// A stroke is centred on the rectangle edge, so only half its width lands inside: on
			// 640x480 the stroke is 48 and the visible frame 24 pixels.
			p.setStrokeWidth(Math.min(in.getWidth(), in.getHeight()) * 0.1f);
			canvas(out).drawRect(0, 0, in.getWidth(), in.getHeight(), p);
			return out;
		}
	}

	/** The picture on a larger transparent canvas over its blurred shadow. */
	static class DropshadowEffect extends ImageEffect {
		DropshadowEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			// Margin m is 1/20 of the shorter side but at least 2. Example 640x480: m = 24, output
			// 688x528, shadow rectangle from (36, 36) blurred by 12, picture at (12, 12), so the
			// shadow sits m below and to the right of the picture.
			int m = Math.max(2, Math.min(in.getWidth(), in.getHeight()) / 20);
			Bitmap out = blank(in.getWidth() + 2 * m, in.getHeight() + 2 * m);
			Canvas c = canvas(out);
			Paint p = paint(null, null);
			p.setColor(0x99000000);
			p.setMaskFilter(new BlurMaskFilter(m / 2f, BlurMaskFilter.Blur.NORMAL));
			c.drawRect(m * 1.5f, m * 1.5f, in.getWidth() + m * 1.5f, in.getHeight() + m * 1.5f, p);
			// This second paint() call resets the shared Paint, which is why the shadow rectangle
			// has to be drawn first.
			c.drawBitmap(in, m / 2, m / 2, paint(null, null));
			return out;
		}
	}

	/** Round corners: the picture drawn onto a rounded rectangle. */
	static class RoundCornerEffect extends ImageEffect {
		RoundCornerEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap out = blank(in.getWidth(), in.getHeight());
			Canvas c = canvas(out);
			// Corner radius is 10% of the shorter side, 48 on 640x480.
			float r = Math.min(in.getWidth(), in.getHeight()) * 0.1f;
			Paint p = paint(null, null);
			p.setAntiAlias(true);
			// The rounded rectangle is drawn in the paint's default colour only to lay down opaque
			// pixels; SRC_ATOP then paints the picture only where those exist, so the corners keep
			// the transparency from blank. paint() must not be called again before this draw.
			c.drawRoundRect(new RectF(0, 0, in.getWidth(), in.getHeight()), r, r, p);
			c.drawBitmap(in, 0, 0, paint(null, srcAtopXfermode));
			return out;
		}
	}

	/** The left half mirrored onto the right. */
	static class MirrorHorizontallyEffect extends ImageEffect {
		MirrorHorizontallyEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return mirrored(in, -1, 1, in.getWidth() / 2f, in.getHeight());
		}
	}

	/** The top half mirrored onto the bottom. */
	static class MirrorVerticallyEffect extends ImageEffect {
		MirrorVerticallyEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return mirrored(in, 1, -1, in.getWidth(), in.getHeight() / 2f);
		}
	}

	static class FlipHorizontallyEffect extends ImageEffect {
		FlipHorizontallyEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return transformed(in, -1, 1, blank(in.getWidth(), in.getHeight()));
		}
	}

	static class FlipVerticallyEffect extends ImageEffect {
		FlipVerticallyEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return transformed(in, 1, -1, blank(in.getWidth(), in.getHeight()));
		}
	}

	/** Stretches the channel values so the darkest becomes 0 and the brightest 255. */
	static class AutoContrastEffect extends ImageEffect {
		AutoContrastEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			int min = 255;
			int max = 0;
			// min and max are taken over the red, green and blue values of all pixels together,
			// alpha ignored, so every channel gets the same stretch.
			for (int c : getPixels(in)) {
				min = Math.min(min, Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))));
				max = Math.max(max, Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))));
			}
			// The offset is chosen so contrast's t becomes -min * scale, giving v' = scale * (v -
			// min). Example min 30, max 200: scale = 1.5, so 30 maps to 0 and 200 to 255. When max
			// equals min the scale stays 1, with no division by zero.
			float scale = max > min ? 255f / (max - min) : 1;
			return filtered(in, new ColorMatrixColorFilter(contrast(scale, -min * scale - 128 * (1 - scale))));
		}
	}

	/** Moves the mean brightness to the middle and its spread to a normal contrast. */
	static class AutoBrightnessContrastEffect extends ImageEffect {
		AutoBrightnessContrastEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			int[] pixels = getPixels(in);
			double sum = 0;
			double squares = 0;
			for (int c : pixels) {
				double l = Color.red(c) * 0.299 + Color.green(c) * 0.587 + Color.blue(c) * 0.114;
				sum += l;
				squares += l * l;
			}
			double mean = sum / pixels.length;
			// max(0, ...) keeps rounding from making the variance negative before the square root.
			double deviation = Math.sqrt(Math.max(0, squares / pixels.length - mean * mean));
			// The scale aims for a spread of 55 but stays within 0.5..2; with this offset contrast
			// gives v' = scale * (v - mean) + 128. Example mean 80, deviation 30: scale 1.83, so
			// 80 maps to 128 and 110 to 183.
			float scale = (float) Math.max(0.5, Math.min(2, 55 / Math.max(1, deviation)));
			return filtered(in, new ColorMatrixColorFilter(contrast(scale, (float) (128 - mean) * scale)));
		}
	}

	/** Lifts the shadows with a gamma curve. */
	static class BoostDarkEffect extends PixelEffect {
		BoostDarkEffect(String name) {
			super(name);
		}

		static int boost(int v) {
			// Gamma 0.6 lifts dark values most while 0 and 255 stay fixed: 64 becomes 111 and 200
			// becomes 220.
			return (int) Math.round(255 * Math.pow(v / 255.0, 0.6));
		}

		@Override
		int map(int c) {
			return Color.argb(Color.alpha(c), boost(Color.red(c)), boost(Color.green(c)),
					boost(Color.blue(c)));
		}
	}

	/** Scales each colour channel; warmer by default. */
	static class ColorBalanceEffect extends ImageEffect {
		/**
		 * Mutable per-channel factors read on each apply; with the defaults white becomes about
		 * (255, 255, 217) after clamping.
		 */
		float red = 1.1f;
		float green = 1;
		float blue = 0.85f;

		ColorBalanceEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return filtered(in, matrix(red, 0, 0, 0, 0, 0, green, 0, 0, 0, 0, 0, blue, 0, 0, 0, 0, 0, 1, 0));
		}
	}

	static class ContrastBrightnessEffect extends ImageEffect {
		/**
		 * Mutable; passed to contrast as scale and offset, so with the defaults t = -28.4, 128
		 * maps to 138 and 200 to about 232.
		 */
		float contrast = 1.3f;
		float brightness = 10;

		ContrastBrightnessEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			return filtered(in, new ColorMatrixColorFilter(contrast(contrast, brightness)));
		}
	}

	/** Pinches the middle of the picture together, through the native mesh displacement. */
	static class PinchEffect extends ImageEffect {
		private final WhirlAndPinch whirlAndPinch = new WhirlAndPinch();

		PinchEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			int w = in.getWidth();
			int h = in.getHeight();
			float radius = Math.min(w, h) / 2f;
			// Two ints per pixel, x offset then y offset, scaled by 65536 so the fraction survives
			// in an int; every element is written below, so the array's earlier contents don't
			// matter. It goes back to the pool after the native pass.
			int[] mesh = BitmapPool.getInstance().getIntArray(w * h * 2);
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					float dx = x - w / 2f;
					float dy = y - h / 2f;
					double d = Math.hypot(dx, dy) / radius;
					// inside the radius each pixel reads from further out: pow(sin) < 1 there
					double f = d > 0 && d < 1 ? Math.pow(Math.sin(Math.PI / 2 * d), -0.5) - 1 : 0;
					mesh[(y * w + x) * 2] = (int) (dx * f * 65536);
					mesh[(y * w + x) * 2 + 1] = (int) (dy * f * 65536);
				}
			}
			Bitmap out = blank(w, h);
			whirlAndPinch.apply(in, out, w, h, mesh);
			BitmapPool.getInstance().freeIntArray(mesh);
			return out;
		}
	}

	/** Bulges the middle of the picture, through the native index tables. */
	static class FisheyeEffect extends ImageEffect {
		FisheyeEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			int w = in.getWidth();
			int h = in.getHeight();
			float radius = Math.min(w, h) / 2f;
			int[] xs = new int[w * h];
			int[] ys = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					float dx = x - w / 2f;
					float dy = y - h / 2f;
					double d = Math.hypot(dx, dy) / radius;
					// inside the radius a pixel at distance d reads from distance d * d
					double f = d < 1 ? d : 1;
					xs[y * w + x] = Math.min(w - 1, Math.max(0, (int) (w / 2f + dx * f)));
					// Indices are clamped to the picture, and the row is stored already multiplied
					// by w, like the tables remapped takes.
					ys[y * w + x] = Math.min(h - 1, Math.max(0, (int) (h / 2f + dy * f))) * w;
				}
			}
			int[] field = getPixels(in);
			int[] out = new int[w * h];
			new ImageEffects().processIndexTablesNative(255, xs, ys, field, out);
			return fromPixels(out, w, h);
		}
	}

	/** A dark band at the bottom with a line of text. */
	static class CaptionEffect extends ImageEffect {
		/**
		 * Package-visible text drawn on each apply; set it before calling apply.
		 */
		String text = "Caption";

		CaptionEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap out = BitmapPool.getInstance().copy(in);
			Canvas c = canvas(out);
			// Text size scales with screen density and previewScale: density 2 at scale 1 gives 48
			// pixels, a band 96 pixels high at the bottom and a baseline 33.6 pixels above the
			// lower edge.
			float size = 24 * density * previewScale;
			Paint p = paint(null, null);
			// The 0xb0 alpha makes the band about 69% opaque black.
			p.setColor(0xb0000000);
			c.drawRect(0, in.getHeight() - size * 2, in.getWidth(), in.getHeight(), p);
			p.setColor(Color.WHITE);
			p.setAntiAlias(true);
			p.setTextSize(size);
			p.setTextAlign(Paint.Align.CENTER);
			c.drawText(text, in.getWidth() / 2f, in.getHeight() - size * 0.7f, p);
			return out;
		}
	}

	/** A sharp band across the middle of a blurred, more colourful picture. */
	static class TiltShiftEffect extends ImageEffect {
		TiltShiftEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap blur = blurred(in);
			Bitmap out = blank(in.getWidth(), in.getHeight());
			Canvas c = canvas(out);
			ColorMatrixColorFilter vivid = new ColorMatrixColorFilter(saturation(1.4f));
			// The blurred copy is drawn with saturation 1.4, then the original, also saturated,
			// only within the middle third of the height, rows 160 to 320 on a 480-high picture.
			// The blurred bitmap is freed at the end.
			c.drawBitmap(blur, 0, 0, paint(vivid, null));
			c.save();
			c.clipRect(0, in.getHeight() / 3f, in.getWidth(), in.getHeight() * 2 / 3f);
			c.drawBitmap(in, 0, 0, paint(vivid, null));
			c.restore();
			BitmapPool.getInstance().freeBitmap(blur);
			return out;
		}
	}

	/** Keeps a circle in the middle and streaks its rim outward (native). */
	static class LightTunnelEffect extends ImageEffect {
		LightTunnelEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap out = blank(in.getWidth(), in.getHeight());
			// The circle radius is a quarter of the shorter side, centred on the picture.
			lightTunnelFroyo(in, out, Math.min(in.getWidth(), in.getHeight()) / 4,
					in.getWidth() / 2, in.getHeight() / 2);
			return out;
		}
	}

	/** The lower third becomes a rippled reflection of the picture above it. */
	static class WaterReflectionEffect extends ImageEffect {
		WaterReflectionEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			int w = in.getWidth();
			int h = in.getHeight();
			// Above the horizon, two thirds down, rows read themselves; below it row y reads row 2
			// * horizon - y - 1, so the first reflected row copies the row just above the horizon.
			// Example h = 480: horizon 320, row 320 reads 319 and row 479 reads 160. max(0, ...)
			// covers a 1-row picture, where horizon is 0.
			int horizon = h * 2 / 3;
			int[] xs = new int[w * h];
			int[] ys = new int[w * h];
			for (int y = 0; y < h; y++) {
				// The ripple is a whole-pixel sideways shift of -2..2 that varies by row; the x
				// index is clamped at the edges.
				int ripple = y < horizon ? 0 : (int) Math.round(2 * Math.sin((y - horizon) * 0.8));
				int sy = y < horizon ? y : Math.max(0, 2 * horizon - y - 1);
				for (int x = 0; x < w; x++) {
					xs[y * w + x] = Math.min(w - 1, Math.max(0, x + ripple));
					ys[y * w + x] = sy * w;
				}
			}
			return remapped(in, xs, ys);
		}
	}

	/** Light rays from the centre, screened over the picture. */
	static class StarBurstEffect extends ImageEffect {
		StarBurstEffect(String name) {
			super(name);
		}

		@Override
		public Bitmap apply(Bitmap in) {
			Bitmap out = BitmapPool.getInstance().copy(in);
			float cx = in.getWidth() / 2f;
			float cy = in.getHeight() / 2f;
			// Rays reach half the diagonal so they touch the corners; each of the 12 is a thin
			// triangle 0.08 radians wide, spaced 30 degrees apart.
			float r = (float) Math.hypot(cx, cy);
			Path rays = new Path();
			for (int i = 0; i < 12; i++) {
				double a = Math.PI * 2 * i / 12;
				rays.moveTo(cx, cy);
				rays.lineTo(cx + r * (float) Math.cos(a - 0.04), cy + r * (float) Math.sin(a - 0.04));
				rays.lineTo(cx + r * (float) Math.cos(a + 0.04), cy + r * (float) Math.sin(a + 0.04));
				rays.close();
			}
			Paint p = paint(null, screenXfermode);
			p.setAntiAlias(true);
			// Rays fade from 75% white at the centre to transparent at their ends, and SCREEN only
			// brightens.
			p.setShader(new RadialGradient(cx, cy, r, 0xc0ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			canvas(out).drawPath(rays, p);
			return out;
		}
	}

	/** Keeps the colours near one hue (red by default) and turns the rest grey. */
	static class ColorAccentEffect extends PixelEffect {
		/**
		 * Package-visible accent colour; its HSV is recomputed for every pixel.
		 */
		int color = Color.RED;

		ColorAccentEffect(String name) {
			super(name);
		}

		@Override
		int map(int c) {
			float[] hsv = new float[3];
			float[] accent = new float[3];
			Color.colorToHSV(c, hsv);
			Color.colorToHSV(color, accent);
			// Hue distance wraps around the circle: hue 350 against red's 0 gives 350, then
			// min(350, 10) = 10, so it counts as red. Pixels with saturation 0.3 or less turn grey
			// even on the right hue.
			float distance = Math.abs(hsv[0] - accent[0]);
			if (Math.min(distance, 360 - distance) < 30 && hsv[1] > 0.3f) {
				return c;
			}
			// Luminance grey with weights 0.299, 0.587 and 0.114; alpha is kept.
			int grey = (int) (Color.red(c) * 0.299f + Color.green(c) * 0.587f + Color.blue(c) * 0.114f);
			return Color.argb(Color.alpha(c), grey, grey, grey);
		}
	}
}
