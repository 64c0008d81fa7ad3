/*
 * Turns an ad fetch response into a banner factory and builds the banner view when asked.
 * AdResponseCallback takes the response and does one of two things: it wraps a WebView loaded with
 * the ad's HTML in a BannerProvider, or it picks one ad, chooses a size index and constructs a
 * BannerAdView. It passes the result, or null, to the wrapped callback. createBanner later picks a
 * size mode from the device size and builds a tracking URL whose code packs two size numbers. It
 * routes clicks to ClickHandler and, for install-tracked ads, to EventTracker.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cmn.ActivityUtil;
import cmn.Callback;
import cmn.ImageUrls;
import cmn.WebViews;

/**
 * Banner built from a single ad.
 */
public final class BannerAdView extends BannerSize {
  final Context context;
  private final int sizeDim;
  private final int sizeIndex;
  /**
   * Factory for the banner view; createBanner replaces it with the wide layout in medium mode.
   */
  private final AdSizes.Size adSize;
  final AdDetails adInfo;
  final BannerParams adData;
  /**
   * When true, createBanner skips device-based sizing and always uses the large mode.
   * AdResponseCallback sets it only when the params carry an explicit content size.
   */
  private final boolean fixedSize;

  /**
   * The constructor takes sizeDim before sizeIndex, but AdResponseCallback passes the index first
   * and the width second.
   */
  BannerAdView(Context context, int sizeDim, int sizeIndex, AdSizes.Size adSize,
      BannerParams adData, AdDetails adInfo, boolean fixedSize) {
    this.context = context;
    this.sizeDim = sizeDim;
    this.sizeIndex = sizeIndex;
    this.adSize = adSize;
    this.adData = adData;
    this.adInfo = adInfo;
    this.fixedSize = fixedSize;
  }

  /**
   * Returns null in small mode, so callers must handle a banner that cannot be shown on this
   * device.
   */
  @Override
  public BannerSize.BannerView createBanner(int deviceWidth, int deviceHeight) {
    int adViewSizeIndex = sizeIndex;
    int adViewSizeDim = sizeDim;
    AdSizes.Size adViewSize = adSize;
    //Get size mode for the adview
    int sizeMode;
    if (fixedSize) {
      //Large for a fixed size
      sizeMode = SizeMode.LARGE;
    } else {
      sizeMode = resolveSizeMode(deviceWidth, deviceHeight);
    }
    // The minus one on both sides only shifts the case labels. Small returns null, medium switches
    // to the wide layout with dimension 7, and any other mode keeps the stored size and dimension.
    switch(sizeMode - 1) {
      case SizeMode.SMALL - 1:
       	return null;
        //Medium uses the wide layout
      case SizeMode.MEDIUM - 1:
        adViewSize = AdSizes.WIDE;
        adViewSizeDim = 7;
        break;
    }
    // Build the url
    AdSizes.Format adFormat = AdSizes.FORMATS[adViewSizeIndex];
    // Packs both numbers into one code, for example dimension 7 and index 2 give 7 * 1000 + 4096 +
    // 2 = 11098.
    int code = adViewSizeDim * 1000 + 4096 + adViewSizeIndex;
    UrlBuilder.Builder builder = new UrlBuilder.Builder().withCode(code);
    // Source and ad unit parameters are added only when a listener is set; otherwise the URL
    // carries just the code.
    if (adData.listener != null) {
      builder.withSource(adData.listener.trackingId);
      builder.withParam(Strings.escape(adData.adUnitId));
    }
    // The same URL goes to the click handler and install tracking and is returned with the view.
    String url = adInfo.baseUrl + builder.toString();
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the click URL first, then, for install-tracked ads, registers the package with
        // EventTracker so later install checks can match it, and finally notifies adData.
        Activity activity = ActivityUtil.getActivity(context);
        boolean isInstall = adInfo.trackInstall;
        ClickHandler.open(
                activity,
                adInfo.clickUrl,
                new ClickHandler.Params(
                        isInstall, adInfo.packageName, url, adInfo.referrer, adInfo.clickType
                )
        );
        if (isInstall) {
          EventTracker.getInstance().onInstall(adInfo.packageName, url, adInfo.referrer);
        }
        adData.show();
      }
    };
    AdSizes.ClickConfig clickConfig = new AdSizes.ClickConfig(adInfo.title, adInfo.description,
        adInfo.iconUrl, onClickListener);
    String imageUrl = adInfo.imageUrl;
    // Picks an image URL for the device height. The result must not be null, since startsWith is
    // called on it, and a result with a leading slash is made absolute against the server base
    // URL.
    imageUrl = ImageUrls.resolve(
            imageUrl, deviceHeight, ImageUrls.Dimension.HEIGHT);
    if(imageUrl.startsWith("/"))
      imageUrl = ServerPaths.BASE_URL + imageUrl;
    AdSizes.Request request = new AdSizes.Request(
        clickConfig, imageUrl, adFormat, deviceWidth, deviceHeight);
    View adView = adViewSize.createView(context, request);
    return new BannerView(adView, url);
  }

  /**
   * Adapts the raw fetch result into a BannerSize. The wrapped callback is called once per accept,
   * with null when the response is null, no WebView can be obtained or no ad is picked.
   */
  static final class AdResponseCallback implements Callback {
    final Callback callback;
    final Context context;
    final BannerParams params;

    AdResponseCallback(Callback callback, Context context, BannerParams params) {
      this.callback = callback;
      this.context = context;
      this.params = params;
    }

    @Override
    public final void accept(Object adResponse) {
      // Any non-null argument that is not an AdResponse makes this cast throw.
      AdFetcher.AdResponse adResponse1 = (AdFetcher.AdResponse) adResponse;
      Callback callback = this.callback;
      Context context = this.context;
      BannerParams params = this.params;
      BannerSize bannerSize = null;
      if (adResponse1 != null) {
        AdDetails adDetails;
        if (adResponse1.data.isWeb()) {
            // HTML ads skip ad picking and sizing entirely; the page itself is the banner.
            WebView adHtmlView = WebViews.obtain(context);
            if (adHtmlView != null) {
              WebViews.prepare(adHtmlView);
              adHtmlView.loadData(adResponse1.data.html, "text/html", "UTF-8");
              // Gives the page's JavaScript a bridge under the name given here, wired to the
              // params' listener and an HtmlBannerListener.
              adHtmlView.addJavascriptInterface(new WebBridge(
                    ActivityUtil.getActivity(context), false,
                    new BannerProvider.HtmlBannerListener(params, context), params.listener),
                      "appbrain");
              UrlBuilder.Builder builder = new UrlBuilder.Builder();
              if (params.listener != null) {
                builder.withSource(params.listener.trackingId);
                builder.withParam(Strings.escape(params.adUnitId));
              }
              // Unlike the native path, this URL gets no code and ends with an html=1 parameter.
              String url = adResponse1.data.url + builder.toString() + "&html=1";
              bannerSize = new BannerProvider(adHtmlView, url);
            }
          } else {
            adDetails = adResponse1.pickAd();
            if (adDetails != null) {
              int adSizeIndex;
              AdSizes.Size size;
              // An explicit content size wins: index 10 is used and the view is marked fixed size.
              AdSizes.Size params1 = params.content;
              if (params1 != null) {
                adSizeIndex = 10;
                size = params1;
              } else {
                // Keep the hinted size unless it is out of range or unsuitable for a
                // non-image ad.
                int refreshInterval = params.refreshInterval;
                boolean isImage = !TextUtils.isEmpty(adDetails.imageUrl);
                if (refreshInterval >= 0 && refreshInterval < 4
                    && (isImage
                    || !AdSizes.isBad(refreshInterval))) {
                  // use the hinted preferred size
                  adSizeIndex = refreshInterval;
                } else {
                  // Autoselect the size
                  adSizeIndex = AdSizes.pickIndex(isImage);
                }
                size = AdSizes.sizeFor(adSizeIndex);
              }
              //Resolve the maxWidth
              int adViewSizeResolvedWidth = size.usesMaxWidth ? params.maxWidth : 0;
              //Build the view
              bannerSize = new BannerAdView(
                      context, adSizeIndex, adViewSizeResolvedWidth, size, params, adDetails,
                      params1 != null);
            }
          }
        }

      // Runs even when bannerSize is still null, so the caller always gets an answer.
      callback.accept(bannerSize);
    }
  }
}
