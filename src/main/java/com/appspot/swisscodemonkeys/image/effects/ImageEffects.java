package com.appspot.swisscodemonkeys.image.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;

import cmn.StringUtil;

import com.appspot.swisscodemonkeys.image.BitmapHelper;
import com.libs.loader.LibraryLoader;

import java.util.HashMap;
import java.util.Map;

public class ImageEffects {
	static Context appContext;

	private static final PorterDuffXfermode multiplyXfermode = new PorterDuffXfermode(
			Mode.MULTIPLY);
	private static final PorterDuffXfermode screenXfermode = new PorterDuffXfermode(
			Mode.SCREEN);
	private static final PorterDuffXfermode srcAtopXfermode = new PorterDuffXfermode(
			Mode.SRC_ATOP);
	private static final ColorMatrixColorFilter desaturateFilter = new ColorMatrixColorFilter(
			createDesaturatedMatrix());
	private static final Paint paint = new Paint();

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
	/**
	 * Declared after the effect fields but initialized before the static block, as field
	 * initializers and static blocks run in source order.
	 */
	private static final Map<String, ImageEffect> effectsByName = new HashMap<String, ImageEffect>();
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

	private ImageEffects() {
	}

	private static ColorMatrix createDesaturatedMatrix() {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0.0f);
		return matrix;
	}

	/**
	 * Returns a mutable copy of the input, scaled down so that neither side exceeds 640 pixels;
	 * the input is never modified or recycled.
	 */
	public static Bitmap prepareBitmap(Bitmap in) {
		if (in.isRecycled()) {
			throw new IllegalArgumentException("Bitmap must not be recycled");
		}
		int maxSize = 640;
		int blocksize = 1;
		int w = in.getWidth();
		int h = in.getHeight();
		// The smaller ratio decides, so the aspect ratio is kept: a 1280x960 input gives min(0.5,
		// 0.667) = 0.5 and comes out 640x480.
		float scale = Math.min(maxSize / (float) w, maxSize / (float) h);
		// Capped at 1 so small images are never enlarged.
		scale = Math.min(scale, 1.0f);
		Bitmap out;
		// With blocksize 1 both modulo checks always hold, so any image already within 640x640 is
		// copied unscaled.
		if (scale >= 1.0f && w % blocksize == 0 && h % blocksize == 0) {
			out = BitmapHelper.getInstance().copyBitmap(in);
		} else {
			// Scale to smaller size (a multiple of the block size)
			int newW = (int) (w * scale) / blocksize * blocksize;
			// Truncates to a whole multiple of blocksize; a very thin image (e.g. 2000x1) can
			// round a side to 0, which createScaledBitmap rejects.
			int newH = (int) (h * scale) / blocksize * blocksize;
			out = Bitmap.createScaledBitmap(in, newW, newH, true);
			// Scaling may produce a different pixel config than the input, so the copy restores
			// the input's config.
			if (out.getConfig() != in.getConfig()) {
				// Convert back to the config of the input bitmap
				Bitmap created = out;
				out = BitmapHelper.getInstance().copyBitmap(out);
				// The intermediate scaled bitmap is released right away; only the copy is
				// returned.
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
	 * Builds the display title from the descriptor name: list or overlay prefixes are dropped,
	 * then a string resource "image_effect_<name with underscores>" is looked up.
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
			// A resource id of 0 means no string resource exists for this effect.
			trail = context.getString(resId);
		} else {
			// Fallback: "tilt_shift" becomes "tilt shift", then capitalized.
			trail = title.replace('_', ' ');
			trail = StringUtil.capitalize(trail);
		}
		return trail;
	}

	/**
	 * Only the first call has any effect; density and the native library are not refreshed by
	 * later calls.
	 */
	public static void init(Context context) {
		if (appContext == null) {
			// Holds the application context rather than the caller's, so a passed Activity is not
			// kept alive by this static field.
			appContext = context.getApplicationContext();
			density = context.getResources().getDisplayMetrics().density;
			// Must run before any native method in this package is called.
			LibraryLoader.load(context, "effects2");
		}
	}

	private native static void kaleidoscopeFroyo(Bitmap in, Bitmap out,
			int segments, float startAngle, float rotateAngle, int maxDist,
			int centerX, int centerY, int offsetX, float zoom);
	private native static void lightTunnelFroyo(Bitmap in, Bitmap out,
			int radius, int x, int y);
	private native static void processIndexTablesNativeFroyo(Bitmap in,
			int[] xIndices, int[] yIndices, int[] field, int[] out);
	private native void processIndexTablesNative(int alpha, int[] xIndices,
			int[] yIndices, int[] field, int[] out);
}
