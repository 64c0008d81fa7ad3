/*
 * Supplies a banner-high ad view, registered as provider "SCMFeat", that shows up to two app
 * promotions next to a widget that opens an offer wall. loadAd applies a frequency cap through the
 * static lastShownTime, so every instance shares it, and the time is stamped only when getView
 * actually builds the view. The background, the text colour and the widget factory are static and
 * set through setCustomView, while configure sets each instance's cap. The row is a horizontal
 * LinearLayout held at banner height, and its children's weights always add up to 1.0, so together
 * they fill the width.
 */
package app.ads;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cmn.ActivityUtil;
import cmn.Config;
import cmn.DisplayUtil;
import cmn.ImageLoader;
import com.zalnonex.ads.AppPromotions;
import adprovider.AdViewProvider;
import adprovider.SCMView;

/**
 * Ad provider that shows a feature ad with up to two promo links and a custom view.
 */
public final class ScmFeature extends AdViewProvider {
    /**
     * Callback to implement to create the custom view to show for SCM Feature up.
     */
    public interface ViewFactory {
        /**
         * Returns the view to show on the right.
         */
        View createView(Context context);
    }

    /**
     * Milliseconds of SystemClock.elapsedRealtime when a view was last built; 0 until the first
     * one.
     */
    private static volatile long lastShownTime = 0;

    /**
     * -1 leaves the layout's default background; getView checks for it.
     */
    private static int backgroundResource = -1;

    /**
     * Used as an ARGB colour int, where -1 is opaque white; setCustomView resets it to -1.
     */
    private static int textColor = -1;
    private static ViewFactory customViewFactory = null;

    /**
     * Seconds between shown ads, read by configure; 180 when "freqcap" is missing or not an
     * integer.
     */
    private int freqCapSeconds;

    protected ScmFeature(Context context) {
        super(context);
    }

    /**
     * Register this feature under the provider id 'SCMFeat'
     */
    public static void registerFeature() {
        // Registration happens once; a second call keeps the factory already stored.
        if (!providers.containsKey("SCMFeat")) {
            ProviderFactory factory = new ProviderFactory() {
                @Override
                public AdViewProvider createProvider(Context context) {
                    return new ScmFeature(context);
                }
            };
            providers.put("SCMFeat", factory);
        }
    }

    /**
     * Set the background color drawable id and the view to display on the right side.
     */
    public static void setCustomView(int backgroundResource, ViewFactory viewFactory) {
        ScmFeature.backgroundResource = backgroundResource;
        ScmFeature.textColor = -1;
        customViewFactory = viewFactory;
    }

    /**
     * We combine our view with up to two promo link buttons and offer an offer-wall button.
     */
    @Override
    public SCMView.AdContent loadAd(final Context context, final AdSizeSpec adSize, final Runnable clickAction) {
        // Example with a 180 s cap and a view built at 1,000,000 ms: at 1,100,000 ms the threshold
        // is 920,000, the stored time is greater, and null is returned; from 1,180,000 ms an ad
        // loads again. The 1000L keeps the multiplication in long.
        if (lastShownTime > SystemClock.elapsedRealtime() - freqCapSeconds * 1000L) {
            // The frequency cap has not passed yet
            return null;
        }
        return new SCMView.AdContent() {
            @Override
            public View getView() {
                // The cap counts from the moment the view is built, so content that is never
                // displayed does not use up the cap.
                lastShownTime = SystemClock.elapsedRealtime();
                // At most two promotions are asked for; the list's size picks the weights below.
                List<AppPromotions.Promotion> viewItems = AppPromotions.getInstance().getPromotions(context, "scmfeatv2", 2, clickAction);
                final int adHeight = BannerPresenter.getBannerHeight(context, com.appbrain.f.a_2.RESPONSIVE);

                LinearLayout layout = new LinearLayout(context) {
                    @Override
                    protected void onMeasure(int i, int i2) {
                        // An AT_MOST width becomes EXACTLY at the same size, so the row takes all
                        // the width it is offered; the height is always forced to the banner
                        // height.
                        if (MeasureSpec.getMode(i) == View.MeasureSpec.AT_MOST) {
                            i = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(i), MeasureSpec.EXACTLY);
                        }
                        super.onMeasure(i, MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.EXACTLY));
                    }
                };
                layout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                float buttonWeight;
                float customWidgetWeight;

                // Two promotions give 0.375 + 0.375 + 0.25, one gives 0.6 + 0.4, and none gives
                // the whole row to the custom widget.
                if (viewItems.size() == 2) {
                    buttonWeight = 0.375f;
                    customWidgetWeight = 0.25f;
                } else if (viewItems.size() == 1) {
                    buttonWeight = 0.6f;
                    customWidgetWeight = 0.4f;
                } else {
                    buttonWeight = 0.0f;
                    customWidgetWeight = 1.0f;
                }

                for (final AppPromotions.Promotion viewItem : viewItems) {
                    final int padding = DisplayUtil.dpToPx(4.0f);
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().load(imageView, viewItem.imageUrl);
                    // A square image 16 dp smaller than the banner; if the height is 100 px and 16
                    // dp is 32 px, each side is 68 px.
                    int imageDimension = adHeight - DisplayUtil.dpToPx(16.0f);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                            imageDimension, imageDimension);
                    imageParams.rightMargin = padding;
                    TextView label = new TextView(context);
                    label.setText(viewItem.name);
                    label.setTextColor(textColor);
                    // The text size in pixels follows the banner height: a 100 px banner gives
                    // about 26.3 px text.
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, adHeight / 3.8f);
                    // Zero width with weight 1 lets the label fill whatever the image leaves in
                    // the button.
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    labelParams.weight = 1.0f;
                    LinearLayout outer = new LinearLayout(context);
                    outer.setOrientation(LinearLayout.HORIZONTAL);
                    outer.setBackgroundResource(R.drawable.transparent_button);
                    outer.setPadding(padding, padding, padding, padding);
                    outer.addView(imageView, imageParams);
                    outer.addView(label, labelParams);
                    outer.setClickable(true);
                    outer.setFocusable(true);
                    outer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Click on the button
                            viewItem.onClick.run();
                        }
                    });
                    outer.setGravity(Gravity.CENTER_VERTICAL);
                    // Zero width, so only the weight decides this button's share of the row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.weight = buttonWeight;
                    outer.setLayoutParams(params);
                    layout.addView(outer);
                }

                // Add the custom view
                View customWidgetView;
                if (customViewFactory != null) {
                    customWidgetView = customViewFactory.createView(context);
                } else {
                    // The default widget is a centred button whose label comes from
                    // Localization.format with the configured open text.
                    final String openText = Config.getInstance().openText;
                    final RelativeLayout relativeLayout = new RelativeLayout(context);
                    relativeLayout.setGravity(Gravity.CENTER);
                    Button button = new Button(context);
                    button.setText(Localization.format(5, openText));
                    relativeLayout.addView(button);

                    // The button would otherwise take its own taps; forwarding them makes the
                    // offer-wall listener set on relativeLayout below fire for taps on the button
                    // too.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Forward the click event to relativeLayout
                            relativeLayout.performClick();
                        }
                    });

                    customWidgetView = relativeLayout;
                }

                LinearLayout.LayoutParams params;
                // A factory-made view may bring its own layout params; they are kept and must be
                // LinearLayout.LayoutParams for the cast, and only their weight is changed.
                if (customWidgetView.getLayoutParams() == null) {
                    params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    customWidgetView.setLayoutParams(params);
                } else {
                    params = (LinearLayout.LayoutParams) customWidgetView.getLayoutParams();
                }
                params.weight = customWidgetWeight;

                // This replaces any click listener the custom view already had: it opens the
                // "scmfeatv2" offer wall, then runs clickAction if there is one.
                customWidgetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.appbrain.b offerWall = new com.appbrain.b();
                        offerWall.a("scmfeatv2");
                        Strings.showOfferWall(ActivityUtil.getActivity(context), offerWall);

                        if (clickAction != null) {
                            clickAction.run();
                        }
                    }
                });

                layout.addView(customWidgetView);

                if (backgroundResource != -1) {
                    layout.setBackgroundResource(backgroundResource);
                }

                return layout;
            }

            @Override
            public void onResume2(View adView) {
                // Ignore
            }

            @Override
            public void onPause2(View adView) {
                // Ignore
            }

            @Override
            public void onDestroy(View adView) {
                // Ignore
            }
        };
    }

    @Override
    public void configure(JSONObject config) throws JSONException {
        super.configure(config);

        // Read how many seconds between frequency cap
        try {
            // A "freqcap" value that is not an integer throws NumberFormatException, which the
            // catch turns into the 180 s default.
            freqCapSeconds = Integer.parseInt(
                config.optString("freqcap", Integer.toString(180)));
        } catch (Exception ignored) {
            freqCapSeconds = 180;
        }
    }
}
