package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cmn.ActivityUtil;
import cmn.ImageUrls;

/**
 * Banner built from a single ad.
 */
public final class BannerAdView extends BannerSize {
  final Context context;
  private final int sizeDim;
  private final int sizeIndex;
  private final AdSizes.Size adSize;
  final AdDetails adInfo;
  final BannerParams adData;
  private final boolean fixedSize;

  /**
   * The constructor takes sizeDim before sizeIndex, but BannerAdView$1 passes the index first and
   * the width second.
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
    // SMALL shows no banner at all, MEDIUM switches to the wide layout with a dimension of 7, and
    // any other mode keeps the given size.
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
    // Encodes dimension and size index into one code; for example, dimension 7 and index 2 give
    // 7000 + 4096 + 2 = 11098.
    int code = adViewSizeDim * 1000 + 4096 + adViewSizeIndex;
    UrlBuilder.Builder builder = new UrlBuilder.Builder().withCode(code);
    if (adData.listener != null) {
      builder.withSource(adData.listener.trackingId);
      builder.withParam(Strings.escape(adData.adUnitId));
    }
    String url = adInfo.baseUrl + builder.toString();
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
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
    imageUrl = ImageUrls.resolve(
            imageUrl, deviceHeight, ImageUrls.Dimension.HEIGHT);
    // A relative image path is made absolute against the server base URL.
    if(imageUrl.startsWith("/"))
      imageUrl = ServerPaths.BASE_URL + imageUrl;
    AdSizes.Request request = new AdSizes.Request(
        clickConfig, imageUrl, adFormat, deviceWidth, deviceHeight);
    View adView = adViewSize.createView(context, request);
    return new BannerView(adView, url);
  }
}
