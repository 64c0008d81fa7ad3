/*
 * Takes a snapshot of the display's size in dp and its density from the application resources at
 * the moment current() is called; dp values are truncated, so 1080 px at density 2.625 gives 411
 * dp.
 */
package app.ads;

import android.util.DisplayMetrics;

import cmn.AppContext;

/**
 * Small class that bundles together some screen info that is often used.
 */
public final class ScreenInfo {
    final int widthDp;
    final int heightDp;
    final int densityDpi;

    private ScreenInfo(int widthDp,
                       int heightDp, int densityDpi
    ) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.densityDpi = densityDpi;
    }

    public static ScreenInfo current() {
        DisplayMetrics dm = AppContext.get().getResources().getDisplayMetrics();
        int widthDp = (int) (dm.widthPixels / dm.density);
        int heightDp = (int) (dm.heightPixels / dm.density);
        return new ScreenInfo(widthDp, heightDp, dm.densityDpi);
    }

    public int minDimension() {
        // The shorter side, whatever the orientation.
        return Math.min(widthDp, heightDp);
    }
}
