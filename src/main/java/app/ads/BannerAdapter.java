/*
 * Builds a banner view for a width and height from fixed banner parameters. createBanner maps the
 * size to a renderer, packs the parameters into one flags integer, and renders a localized title
 * and subtitle. It attaches a click handler that opens an ad screen carrying the same flags and
 * then calls settings.show(). The flags and, when a listener exists, its app id and the encoded ad
 * unit go into the tracking string returned with the view.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import cmn.ActivityUtil;
import scm.enums.AdEvents;

/**
 * Creates banner views for the given banner parameters.
 */
public final class BannerAdapter extends BannerSize {
  private final Context context;
  private final BannerParams settings;
  public static final int[] labelIds = new int[] {0, 1, 2, 3};
  public static final int[] subtitleIds = new int[] {23, 4, 24};

  private BannerAdapter(Context context, BannerParams settings) {
    this.context = context;
    this.settings = settings;
  }

  public static BannerAdapter create(Context context, BannerParams settings) {
    return new BannerAdapter(context, settings);
  }

  @Override
  public final BannerView createBanner(int width, int height) {
    int adapterId = resolveSizeMode(width, height);
    BannerLayouts.LayoutRenderer r;

    int offset = 0;
    // resolveSizeMode returns a 1-based value, so 1 selects the first SizeMode constant.
    switch (SizeMode.values()[adapterId - 1]) {
      case SizeMode.MEDIUM:
        offset = 7;
        r = BannerLayouts.compactRenderer;
        break;
      case SizeMode.SMALL:
        // Sizes in the SMALL mode get no banner at all, so callers must handle a null result.
        BannerView v = null;
        return v;
      default:
        // Here maxHeight doubles as the renderer index and as the offset packed into the flags.
        offset = settings.maxHeight;
        r = BannerLayouts.renderers[offset];
        break;
    }

    final com.appbrain.a_2 listener = this.settings.listener;

    // Packs four fields as maxWidth + offset*16 + minWidth*128 + minHeight*1024; e.g. maxWidth 2,
    // offset 7, minWidth 1, minHeight 2 gives 2+112+128+2048 = 2290, and the fields stay apart
    // only while maxWidth < 16, offset < 8 and minWidth < 8.
    final int flags = (settings.maxWidth + (offset * 16)
        + (settings.minWidth * 128)
        + (settings.minHeight * 1024));

    View.OnClickListener clickListener =
        new View.OnClickListener() {
          @Override
          public void onClick(View unused) {
            com.appbrain.b params = new com.appbrain.b();
            params.f = listener;
            params.a(settings.adUnitId);
            InterstitialOptions options = new InterstitialOptions(params);

            Strings.BannerRequestHolder holder = new Strings.BannerRequestHolder(
                options, AdEvents.AdSource.BANNER);
            holder.flags = flags;
            holder.closeOnClick = true;
            Strings.show(ActivityUtil.getActivity((Context) context), holder);

            // Runs only after the ad screen request has been handed to Strings.show.
            settings.show();
          }
        };

    BannerLayouts.SizeSpec sizeSpec = BannerLayouts.sizeSpecs[settings.maxWidth];

    String language = context.getResources().getConfiguration().locale.getLanguage();
    // minWidth must lie in 0..3 and minHeight in 0..2, the sizes of labelIds and subtitleIds, or
    // these lookups throw.
    String title = Localization.getString(labelIds[settings.minWidth], language);
    String subtitle = Localization.getString(subtitleIds[settings.minHeight], language);
    BannerLayouts.Params params = new BannerLayouts.Params(
        title,
        subtitle,
        sizeSpec,
        width,
        height,
        clickListener);

    View bannerView = r.render(context, params);

    AdTracking.Builder usb = new AdTracking.Builder().setFlags(flags);
    // Without a listener the tracking string carries only the flags.
    if (listener != null) {
      usb.setAppId(listener.k);
      usb.setAdUnit(Strings.encode(this.settings.adUnitId));
    }
    return new BannerView(bannerView, usb.toString());
  }
}
