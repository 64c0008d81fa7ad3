/*
 * Manages a single mediated banner inside a host view. updateBanner creates the banner only while
 * none exists, the host can show one and banners are not suppressed, and removeBanner destroys it
 * and clears the host's view. The banner's listener reacts to mediation events: a reload replaces
 * the banner, a finished load installs the view centred or tears the banner down, a close removes
 * it and tells the host callback, and a show is forwarded to the parent params. The lifecycle
 * methods update, refresh, resume, pause and onMeasure all act on the shared banner field, where
 * null means no banner.
 */
package app.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.interstitial.BannerMediation;
import app.interstitial.MediatedBanner;

public final class BannerController implements BannerLifecycle {
  /**
   * Callback that is notified when the banner has been removed.
   */
  public interface BannerCallback {
    void onBannerRemoved();
  }
  
  /**
   * Null when no banner exists; updateBanner creates one only while this is null, and removeBanner
   * resets it to null after destroying it.
   */
  private MediatedBanner banner;
  final BannerHost bannerHost;
  final BannerCallback hostCallback;

  /**
   * Last measured host size, which onMeasure uses in place of a dimension that later measures as
   * zero.
   */
  private int bannerWidth;
  private int bannerHeight;

  final BannerParams bannerParent;
  private final MediatedBanner.BannerListener bannerCallbacks =
      new MediatedBanner.BannerListener() {
        @Override
        public final void onReload() {
          // Removing first leaves banner null, which updateBanner needs before it will create a
          // replacement.
          removeBanner();
          updateBanner();
        }

        @Override
        public final void onLoadFinished(View bannerView) {
          boolean active;
          // A null view means the load produced nothing, so the banner is torn down and the parent
          // is marked inactive.
          if (bannerView == null) {
            removeBanner();
            active = false;
          } else {
            FrameLayout.LayoutParams frameLayoutParams;
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            // With no existing params the view fills the width and wraps its height; otherwise the
            // view's own params are copied so its size is kept, and in both cases it is centred.
            if (layoutParams == null) {
              frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
              frameLayoutParams = new FrameLayout.LayoutParams(layoutParams);
            }
            frameLayoutParams.gravity = Gravity.CENTER;
            bannerHost.setBannerView(bannerView, frameLayoutParams);
            active = true;
          }
          bannerParent.setActive(active);
        }

        @Override
        public final void onClosed() {
          // The banner is removed before the host callback runs, so the callback already sees no
          // banner.
          removeBanner();
          hostCallback.onBannerRemoved();
        }

        @Override
        public final void onShown() {
          bannerParent.show();
        }
      };

  public BannerController(BannerHost bannerHost, BannerParams bannerParent, BannerCallback hostCallback) {
    this.bannerHost = bannerHost;
    this.bannerParent = bannerParent;
    this.hostCallback = hostCallback;
  }

  @Override
  public final void update() {
    updateBanner();
  }

  @Override
  public final void onMeasure(int widthSpec, int heightSpec) {
    bannerHost.measure(widthSpec, heightSpec);
    int width = bannerHost.getMeasuredWidth();
    int height = bannerHost.getMeasuredHeight();
    // Falls back only when a dimension measures as zero and a positive size was stored earlier.
    // Example: width 0 with bannerWidth 320 and a nonzero height gives a second measure with width
    // EXACTLY 320 and the height spec unchanged.
    boolean reuseWidth = width == 0 && bannerWidth > 0;
    boolean reuseHeight = height == 0 && bannerHeight > 0;
    if (reuseWidth || reuseHeight) {
      // Measure again with the last known size for a dimension that came out empty.
      if (reuseWidth) {
        widthSpec = View.MeasureSpec.makeMeasureSpec(bannerWidth, View.MeasureSpec.EXACTLY);
      }
      if (reuseHeight) {
        heightSpec = View.MeasureSpec.makeMeasureSpec(bannerHeight, View.MeasureSpec.EXACTLY);
      }
      bannerHost.measure(widthSpec, heightSpec);
    }
    // Stored after any second measure, so the fallback sizes only change when the host reports a
    // new size.
    bannerWidth = bannerHost.getMeasuredWidth();
    bannerHeight = bannerHost.getMeasuredHeight();
  }

  @Override
  public final void resume() {
    // Makes sure a banner exists if allowed, then resumes the loaded adapter; an adapter error is
    // logged and swallowed so the lifecycle call still completes.
    updateBanner();
    if (banner != null && banner.loadedBanner != null) {
      new StringBuilder("Resuming banner: ").append(banner.loadedBanner);
      BannerMediation.LoadedBanner loadedBanner = banner.loadedBanner;
      try {
        loadedBanner.adapter.onResume();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error resuming banner: " + loadedBanner.name + ", " + e);
      }
    }
  }

  @Override
  public final void pause() {
    if (banner != null && banner.loadedBanner != null) {
      new StringBuilder("Pausing banner: ").append(banner.loadedBanner);
      BannerMediation.LoadedBanner loadedBanner = banner.loadedBanner;
      try {
        loadedBanner.adapter.onPause();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error pausing banner: " + loadedBanner.name + ", " + e);
      }
    }
  }

  @Override
  public final void refresh() {
    // When no new banner was just created, the parent's active flag is synced: false with no
    // banner, true once one is loaded; a banner still loading leaves the flag as it is.
    if (!updateBanner()) {
      if (banner == null) {
        bannerParent.setActive(false);
      } else if (banner.loadedBanner != null) {
        bannerParent.setActive(true);
      }
    }
  }

  /**
   * Returns true only when it has just created a banner. If the host cannot show one, any existing
   * banner is removed; if one exists or banners are suppressed, nothing changes.
   */
  final boolean updateBanner() {
    if (!bannerHost.canShowBanner()) {
      removeBanner();
    } else if (banner == null && !bannerHost.isBannerSuppressed()) {
      banner = MediatedBanner.create(bannerHost.getContext(), bannerParent.listener, bannerCallbacks);
      return true;
    }
    return false;
  }

  final void removeBanner() {
    // Calling this with no banner does nothing, so it is safe to repeat.
    if (banner != null) {
      banner.destroy();
      banner = null;
      bannerHost.setBannerView(null, null);
    }
  }
  
}
