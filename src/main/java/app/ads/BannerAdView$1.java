package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import cmn.ActivityUtil;
import cmn.Callback;
import cmn.WebViews;

final class BannerAdView$1 implements Callback {
  final Callback callback;
  final Context context;
  final BannerParams params;

  BannerAdView$1(Callback callback, Context context, BannerParams params) {
    this.callback = callback;
    this.context = context;
    this.params = params;
  }

  @Override
  public final void accept(Object adResponse) {
    AdFetcher.AdResponse adResponse1 = (AdFetcher.AdResponse) adResponse;
    Callback callback = this.callback;
    Context context = this.context;
    BannerParams params = this.params;
    BannerSize bannerSize = null;
    if (adResponse1 != null) {
      AdDetails adDetails;
      if (adResponse1.data.isWeb()) {
          WebView adHtmlView = WebViews.obtain(context);
          if (adHtmlView != null) {
            WebViews.prepare(adHtmlView);
            adHtmlView.loadData(adResponse1.data.html, "text/html", "UTF-8");
            adHtmlView.addJavascriptInterface(new WebBridge(
                  ActivityUtil.getActivity(context), false,
                  new BannerProvider$2(params, context), params.listener),
                    "appbrain");
            UrlBuilder.Builder builder = new UrlBuilder.Builder();
            if (params.listener != null) {
              builder.withSource(params.listener.trackingId);
              builder.withParam(Strings.escape(params.adUnitId));
            }
            // "&html=1" marks the tracking URL as coming from an HTML ad.
            String url = adResponse1.data.url + builder.toString() + "&html=1";
            bannerSize = new BannerProvider(adHtmlView, url);
          }
        } else {
          adDetails = adResponse1.pickAd();
          if (adDetails != null) {
            int adSizeIndex;
            AdSizes.Size size;
            AdSizes.Size params1 = params.content;
            if (params1 != null) {
              // An explicit content size is used with index 10 and forces a fixed size, which
              // skips size-mode resolution.
              adSizeIndex = 10;
              size = params1;
            } else {
              // Keep the hinted size unless it is out of range or unsuitable for a
              // non-image ad.
              int refreshInterval = params.refreshInterval;
              boolean isImage = !TextUtils.isEmpty(adDetails.imageUrl);
              // The hinted index is used only when it is between 0 and 3 and is either an image ad
              // or a size that is not flagged as bad.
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

    // Gets null when there was no response, no WebView could be obtained, or no ad was picked.
    callback.accept(bannerSize);
  }
}
