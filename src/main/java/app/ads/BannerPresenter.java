/*
 * Computes a banner's height in pixels from the screen's size class.
 */
package app.ads;

import android.content.Context;

import cmn.ActivityUtil;
import cmn.DisplayUtil;

/** Banner sizes of the ads SDK. */
final class BannerPresenter {
  private BannerPresenter() {
  }

  /** A responsive banner is 90 dp high on large screens and 50 dp on others. */
  static int getBannerHeight(Context context, com.appbrain.f.a_2 size) {
    // isLargeScreen covers both the large and xlarge layout classes. DisplayUtil.dpToPx turns the
    // dp value into pixels.
    return DisplayUtil.dpToPx(ActivityUtil.isLargeScreen(context) ? 90f : 50f);
  }
}
