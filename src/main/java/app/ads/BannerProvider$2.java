package app.ads;

import android.content.Context;
import cmn.ActivityUtil;
import cmn.Log2;
import scm.enums.AdEvents;

final class BannerProvider$2 implements HtmlBanner.BannerListener {
  private boolean closed;
  final BannerConfig banner;
  final Context context;

  BannerProvider$2(BannerConfig banner, Context context) {
    this.banner = banner;
    this.context = context;
  }

  /**
   * Guards against showing the banner twice when both close and showBannerAd fire.
   */
  private void closeOnce() {
    if (closed) return;
    closed = true;
    this.banner.show();
  }

  @Override
  public final void onClose() {
    closeOnce();
  }

  @Override
  public final void onCloseAttempt() {
    Log2.logWarning("HTML banner tried to call close()");
  }

  @Override
  public final void showBannerAd() {
    com.appbrain.b options = new com.appbrain.b();
    options.f = this.banner.listener;
    options.a(this.banner.adUnitId);
    AdLauncher.BannerRequestHolder holder =
        new AdLauncher.BannerRequestHolder(new BannerRequest(options), AdEvents.AdSource.BANNER);
    AdLauncher.start(ActivityUtil.getActivity(this.context), holder);
    // The replacement request starts before closing, and closeOnce ensures the banner shows only
    // once.
    closeOnce();
  }
}
