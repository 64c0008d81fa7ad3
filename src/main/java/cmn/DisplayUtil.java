/*
 * Holds one shared DisplayMetrics, replaced by init, and scales every value by its density.
 */
package cmn;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels with the display's density, taken from the app once init has run and
 * from the system resources before that.
 */
public final class DisplayUtil {
	private static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	public static void init(final Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}
	public static int dpToPx(final float dp) {
		// At density 2.625, 48 dp gives 126.0, rounded to 126 px; 4 dp gives 10.5, rounded to 11
		// px.
		return Math.round(dp * metrics.density);
	}
	public static float dpToPxFine(final float dp) {
		return dp * metrics.density;
	}
	/** Also scaled by the user's font size setting, for text. */
	public static float dpToScaledPx(final float dp) {
		return dp * metrics.scaledDensity;
	}
	/** The reverse of dpToPx: pixels to dp. */
	public static int scaleSize(final int px) {
		// At density 2.625, 126 px gives 48 dp; because of the rounding, a round trip can be off
		// by one.
		return Math.round(px / metrics.density);
	}
}
