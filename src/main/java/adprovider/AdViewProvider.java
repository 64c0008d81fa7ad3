/*
 * Turns a JSON ad configuration into a provider object that can later build an ad view. `create`
 * reads the "type" field and picks a built-in subclass or a factory from the shared `providers`
 * map, then passes the same JSON to `configure`; any `JSONException` on the way yields a
 * `NullProvider`. Each provider's `loadAd` returns an `SCMView.AdContent` whose `getView` builds a
 * fresh ad view and starts loading it. The caller later hands that view back to `onResume2`,
 * `onPause2` and `onDestroy`.
 */
package adprovider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cmn.ActivityUtil;
import cmn.DisplayUtil;
import cmn.Log2;

import com.appbrain.a_2;
import com.appbrain.f;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdViewProvider {

    final Context context;
    /**
     * Registry keyed by the "type" string. It is consulted only after the four built-in type
     * names, so a factory registered under "Multi", "mediation", "ad_adapt" or "appbrain_banner"
     * is never reached.
     */
    public static final Map<String, ProviderFactory> providers = Collections.synchronizedMap(new HashMap<>());

    protected AdViewProvider(Context context) {
        this.context = context;
    }

    /**
     * Callers must accept a null result, since `NullProvider` always returns null and
     * `AdMobProvider` returns null when the context has no `Activity`.
     */
    public abstract SCMView.AdContent loadAd(final Context context, AdSizeSpec adSize, Runnable onClick);

    /**
     * Called by `create` right after construction, with the same JSON that chose the type. A
     * `JSONException` thrown here makes `create` drop the provider and return a `NullProvider`
     * instead.
     */
    protected void configure(JSONObject j) throws JSONException {
        // override this to get configured instance
    }

    /**
     * Example: {"type":"mediation","id":"x"} gives an `AdMobProvider` whose ad unit id is "x",
     * while a JSON object with no "type" key gives a `NullProvider`.
     */
    public static AdViewProvider create(Context context, JSONObject j) {
        AdViewProvider provider;
        try {
            // `getString` throws when "type" is absent, which sends control to the catch block.
            final String p = j.getString("type");
            new StringBuilder().append("Getting provider type ").append(p).append(" ").append(j.toString());
            if (p.equals("Multi")) {
                provider = new WeightedProvider(context);
            } else if (p.equals("mediation")) {
                provider = new AdMobProvider(context);
            } else if (p.equals("ad_adapt")) {
                provider = new CustomBannerProvider(context);
            } else if (p.equals("appbrain_banner")) {
                provider = new AppBrainProvider(context);
            } else if (providers.containsKey(p)) {
                provider = providers.get(p).createProvider(context);
            } else {
                new StringBuilder().append("Tried to get provider config: ").append(j).append(" but not registered.");
                // An unknown type gives a provider whose factory is null, so callers must accept a
                // null AdContent.
                provider = new NullProvider(context);
            }
            provider.configure(j);
        } catch (JSONException e) {
            // Also reached when a subclass's `configure` fails, for example an "appbrain_banner"
            // entry with no "id".
            provider = new NullProvider(context);
        }
        return provider;
    }

    public interface ProviderFactory {
        AdViewProvider createProvider(Context context);
    }

    /**
     * A side that is zero or negative means no fixed size on that axis: `AdMobProvider` falls back
     * to a preset banner if either side is non-positive, while `AppBrainProvider` decides per
     * axis.
     */
    public static final class AdSizeSpec {
        public final int width;
        public final int height;

        AdSizeSpec(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Placeholder that shows no ad; its loadAd always returns null.
     */
    static final class NullProvider extends AdViewProvider {

        protected NullProvider(Context context) {
            super(context);
        }

        @Override
        public final SCMView.AdContent loadAd(Context context, AdSizeSpec adSize, Runnable onClick) {
            return null;
        }

        @Override
        protected final void configure(JSONObject j) {
            // no action
        }
    }

    /**
     * A provider that provides a mediation banner.
     */
    static final class AdMobProvider extends AdViewProvider {

        /**
         * Set by `configure`. It is an empty string when the JSON has no "id".
         */
        private String adUnitId;

        AdMobProvider(Context context) {
            super(context);
        }

        @Override
        public final SCMView.AdContent loadAd(Context context, final AdSizeSpec adSize, Runnable onClick) {
            // The `AdView` is built from this `Activity`. Without one, no content object is
            // returned at all.
            final Activity activity = ActivityUtil.getActivity(context);
            if (activity == null) {
                Log2.warn("ViewProvider context not an activity");
                return null;
            }
            // Each `getView` call creates and starts loading a new `AdView`, so the caller should
            // keep the returned view and pass it to the lifecycle hooks below.
            return new SCMView.AdContent() {
                @Override
                public final View getView() {
                    AdView adView = new AdView(activity);
                    adView.setAdUnitId(adUnitId);
                    // A custom size is used only when both sides are positive, with each side
                    // passed through DisplayUtil.scaleSize; otherwise the preset SMART_BANNER is used.
                    AdSize size = adSize.width > 0 && adSize.height > 0 ? new AdSize(DisplayUtil.scaleSize(adSize.width), DisplayUtil.scaleSize(adSize.height)) : AdSize.SMART_BANNER;
                    adView.setAdSize(size);
                    // Each name in the `ExcludedNames` set is added to the request as a keyword; a
                    // null or empty set adds none.
                    ExcludedNames names = ExcludedNames.getInstance();
                    AdRequest.Builder b = com.zalnonex.ads.AdRequestFactory.newRequestBuilder();
                    Set<String> set = names.names.get();
                    if (set != null && set.size() > 0) {
                        for (String t : set) {
                            b.addKeyword(t);
                        }
                    }
                    adView.loadAd(b.build());
                    return adView;
                }

                @Override
                public final void onResume2(View view) {
                    // The `instanceof` checks make these hooks ignore null or any view that is not
                    // an `AdView`.
                    if (view instanceof AdView) {
                        ((AdView) view).resume();
                    }
                }

                @Override
                public final void onPause2(View view) {
                    if (view instanceof AdView) {
                        ((AdView) view).pause();
                    }
                }

                @Override
                public final void onDestroy(View view) {
                    if (view instanceof AdView) {
                        AdView ads = (AdView) view;
                        ads.removeAllViews();
                        ads.destroy();
                    }
                }
            };
        }

        @Override
        protected final void configure(JSONObject j) throws JSONException {
            super.configure(j);
            // `optString` does not throw, so this provider's configuration never fails and a
            // missing id becomes "".
            adUnitId = j.optString("id", "");
        }
    }

    /**
     * A provider that provides an AppBrain banner.
     */
    static final class AppBrainProvider extends AdViewProvider {

        private a_2 adId;

        AppBrainProvider(Context context) {
            super(context);
        }

        @Override
        public final SCMView.AdContent loadAd(final Context context, final AdSizeSpec adSize, Runnable onClick) {
            // Unlike `AdMobProvider`, there is no `Activity` check here; the view is built from
            // the given context directly.
            return new SCMView.AdContent() {
                @Override
                public final View getView() {
                    f adView1 = new f(context, '\0');
                    adView1.setAdId(adId);
                    // Each axis is chosen on its own: a positive size gives `MATCH_PARENT` and a
                    // non-positive one `RESPONSIVE`. For example, width 320 and height 0 give
                    // `MATCH_PARENT` by `RESPONSIVE`.
                    adView1.a(adSize.width > 0 ? f.a_2.MATCH_PARENT : f.a_2.RESPONSIVE,
                            adSize.height > 0 ? f.a_2.MATCH_PARENT : f.a_2.RESPONSIVE);
                    adView1.a();
                    return adView1;
                }

                // No lifecycle work is done for this banner, so all three hooks are empty.
                @Override
                public final void onResume2(View view) {

                }

                @Override
                public final void onPause2(View view) {

                }

                @Override
                public final void onDestroy(View view) {

                }
            };
        }

        @Override
        protected final void configure(JSONObject j) throws JSONException {
            super.configure(j);
            // `getString` throws when "id" is missing, which makes `create` return a
            // `NullProvider`.
            this.adId = a_2.a(j.getString("id"));
        }
    }
}
