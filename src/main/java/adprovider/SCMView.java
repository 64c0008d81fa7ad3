package adprovider;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cmn.ActivityUtil;
import cmn.BackgroundTask;
import cmn.ConfigUpdates;
import cmn.DialogHost;
import cmn.DisplayUtil;
import cmn.EngagementManager;
import cmn.Log2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import scm.res.R;

/**
 * An ad view that loads its content from a configurable ad provider and refreshes it
 * periodically.
 * 
 * AndroidManifest metadata attributes (a default shared preference with the same key takes
 * precedence):
 * <ul>
 * <li><b>scmset</b> – JSON object with ad layout attributes. The following fields are supported:
 * <dl>
 * <dt>{@code refresh}</dt> <dd>Number of seconds before ad should be refreshed.</dd>
 * <dt>{@code width}</dt> <dd>Width of the ad in dips.</dd>
 * <dt>{@code height}</dt> <dd>Height of the ad in dips.</dd>
 * <dt>{@code marginTop}</dt> <dd>Top margin of the ad in dips.</dd>
 * <dt>{@code marginBottom}</dt> <dd>Bottom margin of the ad in dips.</dd>
 * </dl>
 * </li>
 * <li><b>scmpconf</b> – This string is used to specify the type of ad provider, and provide any
 * aditional setup information needed by the ad provider, such as ad id's.
 * </ul>
 * Resource attributes:
 * <ul>
 * <li><b>adName</b> – This supplies the ad name suffix used to extract the metadata tags for a
 * specific ad view in an activity.</li>
 * <li><b>adWidth</b> – Width of the ad, used when the settings give no width.</li>
 * <li><b>adHeight</b> – Height of the ad, used when the settings give no height. Default is 90 or
 * 50 dips depending on the screen.</li>
 * </ul>
 */
public class SCMView extends FrameLayout implements EngagementManager.Listener {

  /**
   * Providers and settings are cached per config name and shared by all instances. A cached entry
   * is rebuilt at most once every 10 minutes, or after a config update.
   */
  private static final Map<String, AdViewProvider> providers = new HashMap<String, AdViewProvider>();
  private static final Map<String, AdConfig> settingsCache = new HashMap<String, AdConfig>();
  private static long lastRefreshMillis;

  static final class AdConfig {
    final long refreshMillis;
    final int width;
    final int height;
    final int marginTop;
    final int marginBottom;

    AdConfig(long refreshMillis, int width, int height, int marginTop, int marginBottom) {
      this.refreshMillis = refreshMillis;
      this.width = width;
      this.height = height;
      this.marginTop = marginTop;
      this.marginBottom = marginBottom;
    }
  }

  private boolean attached;
  private boolean paused;
  private final String providerConfigName;
  private final String settingsName;
  private final DialogHost host;
  private final int adWidth;
  private final int adHeight;
  AdConfig config;
  BackgroundTask<Void, Void, AdContent> loadTask;
  AdContent currentAd;

  /**
   * The view is fully cleared before reloading, so that refresh() is not blocked by the current
   * ad.
   */
  final Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      clearAd();
      refresh();
    }
  };

  public interface AdContent {
    View getView();

    void onResume2(View view);

    void onPause2(View view);

    void onDestroy(View view);
  }

  public SCMView(Context context) {
    this(context, null);
  }

  public SCMView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SCMView(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs, defStyle, "scmpconf", "scmset");
  }

  /**
   * adName selects the suffixed keys "scmpconf_<name>" and "scmset_<name>". If no value is stored
   * under a suffixed key, getMetaString falls back to the unsuffixed key.
   */
  private SCMView(Context context, AttributeSet attrs, int defStyle, String defaultConfigName,
      String defaultSet) {
    super(context, attrs, defStyle);

    if (isInEditMode()) {
      DisplayUtil.init(getContext());
    }

    Activity activity = ActivityUtil.getActivity(getContext());
    host = activity instanceof DialogHost ? (DialogHost) activity : null;

    int width = 0;
    // Default height in dips unless the attributes give one
    int height = DisplayUtil.dpToPx(ActivityUtil.isLargeScreen(context) ? 90.0f : 50.0f);

    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SCMView);
      String adName = a.getString(R.styleable.SCMView_adName);

      providerConfigName =
          !TextUtils.isEmpty(adName) ? "scmpconf_" + adName : defaultConfigName;
      settingsName = !TextUtils.isEmpty(adName) ? "scmset_" + adName : defaultSet;

      // Get the width and height from the resources only if they are greater than 0
      width = a.getDimensionPixelSize(R.styleable.SCMView_adWidth, 0);
      // A non-positive width means no fixed width, so onMeasure keeps the parent's width spec.
      if (width <= 0) {
        width = 0;
      }
      int parsedHeight = a.getDimensionPixelSize(R.styleable.SCMView_adHeight, 0);

      if (parsedHeight > 0) {
        height = parsedHeight;
      }

      a.recycle();
    } else {
      providerConfigName = defaultConfigName;
      settingsName = defaultSet;
    }

    adWidth = width;
    adHeight = height;

    if (isInEditMode()) {
      TextView text = new TextView(getContext());
      text.setText(getClass().getSimpleName() + ": " + providerConfigName);
      text.setTextSize(12);
      text.setTextColor(Color.BLACK);
      text.setBackgroundColor(Color.LTGRAY);
      text.setGravity(Gravity.CENTER);
      addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      return;
    }

    setFocusable(true);
    setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    setClickable(true);
  }

  /**
   * Returns the field converted from dips to pixels, or 0 when it is absent.
   */
  private static int readDpField(JSONObject config, String field) throws JSONException {
    return config.has(field) ? DisplayUtil.dpToPx(config.getInt(field)) : 0;
  }

  /**
   * The default shared preference wins over the manifest metadata. Errors in reading the metadata
   * are swallowed, and the method returns null when nothing is found.
   */
  private String getMetaString(String configName, String defaultConfigName) {
    String config = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(
        configName, null);
    if (config == null) {
      PackageManager pm = getContext().getPackageManager();
      try {
        ApplicationInfo info =
            pm.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
        config = info.metaData.getString(configName);
        if (config == null && !configName.equals(defaultConfigName)
            && configName.startsWith(defaultConfigName)) {
          try {
            config = info.metaData.getString(defaultConfigName);
          } catch (Exception e) {
          }
        }
      } catch (Exception e) {
      }
    }
    return config;
  }

  /**
   * Applies the configured top and bottom margins to the given layout params before setting them.
   */
  private void applyMargins(ViewGroup.LayoutParams params) {
    if (params instanceof MarginLayoutParams) {
      MarginLayoutParams mp = (MarginLayoutParams) params;
      mp.topMargin = config == null ? 0 : config.marginTop;
      mp.bottomMargin = config == null ? 0 : config.marginBottom;
    }
    // Calls the superclass directly, because this class's setLayoutParams leads back here.
    super.setLayoutParams(params);
  }

  private static void pauseWebViews(ViewGroup container) {
    for (int i = 0; i < container.getChildCount(); i++) {
      View view = container.getChildAt(i);
      if (view instanceof WebView) {
        ((WebView) view).onPause();
      } else if (view instanceof ViewGroup) {
        pauseWebViews((ViewGroup) view);
      }
    }
  }

  private static void resumeWebViews(ViewGroup container) {
    for (int i = 0; i < container.getChildCount(); i++) {
      View view = container.getChildAt(i);
      if (view instanceof WebView) {
        ((WebView) view).onResume();
      } else if (view instanceof ViewGroup) {
        resumeWebViews((ViewGroup) view);
      }
    }
  }

  /*
   * Ad Management
   */

  /**
   * Checks to see if ad needs to be laid out or refreshed.
   */
  private void refresh() {
    if (isInEditMode()) {
      return;
    }

    // A detached or non-visible view holds no ad and no pending load.
    if (!attached || getVisibility() != VISIBLE) {
      clearAd();
      return;
    }

    // Only one load or ad at a time. A paused view stays as it is until it is resumed.
    if (paused || loadTask != null || currentAd != null) {
      return;
    }

    // Drops any refresh still pending, since a new load is about to start.
    removeCallbacks(refreshRunnable);

    long now = System.currentTimeMillis();

    boolean needProviderRefresh = !providers.containsKey(providerConfigName);
    boolean needSettingsRefresh = !settingsCache.containsKey(settingsName);
    // 600000 ms is 10 minutes between reloads of the shared configuration.
    boolean refreshTimeup = now > lastRefreshMillis + 600000L;
    // The configuration was updated after the last load
    boolean configUpdated = ConfigUpdates.lastUpdateMillis > lastRefreshMillis;

    if (needProviderRefresh || needSettingsRefresh || refreshTimeup || configUpdated) {

      try {
        JSONObject json = new JSONObject(getMetaString(settingsName, "scmset"));
        // "refresh" is given in seconds and is required. A missing or invalid value makes the
        // settings fall back to a 10-hour refresh with no fixed size or margins.
        settingsCache.put(settingsName,
            new AdConfig(json.getInt("refresh") * 1000L, readDpField(json, "width"), readDpField(
                json, "height"), readDpField(json, "marginTop"), readDpField(json, "marginBottom")));
      } catch (Exception e) {
        new StringBuilder("Error getting settings config ").append(settingsName);
        Log2.logException(e);
        settingsCache.put(settingsName, new AdConfig(10 * 60 * 60 * 1000L, 0, 0, 0, 0));
      }

      try {
        JSONObject config = new JSONObject(getMetaString(providerConfigName, "scmpconf"));
        AdViewProvider provider = AdViewProvider.create(getContext(), config);
        providers.put(providerConfigName, provider);
      } catch (Exception e) {
        new StringBuilder("Error getting provider config ").append(providerConfigName);
        Log2.logException(e);
        // A provider that fails to configure is replaced by NullProvider, so the load still runs.
        providers.put(providerConfigName, new AdViewProvider.NullProvider(getContext()));
      }

      lastRefreshMillis = now;
    }

    // config must be set before the task starts, because AdLoadTask reads config.refreshMillis when
    // the task finishes.
    config = settingsCache.get(settingsName);
    applyMargins(getLayoutParams());

    AdViewProvider provider = providers.get(providerConfigName);
    AdViewProvider.AdSizeSpec adSize = new AdViewProvider.AdSizeSpec(config.width, config.height);

    loadTask = new AdLoadTask(this, provider, adSize);
    loadTask.execute(new Void[0]);
  }

  /**
   * Clearing loadTask means a load still in flight is ignored when it finishes, since AdLoadTask
   * checks its own identity. It is not cancelled.
   */
  private void clearAd() {
    removeCallbacks(refreshRunnable);

    loadTask = null;
    config = null;
    if (currentAd != null) {
      currentAd.onDestroy(getChildAt(0));
      currentAd = null;
      removeAllViews();
    }
  }

  /**
   * If the ad was paused, then either restarts or resumes it, as appropriate.
   */
  @Override
  public final void onResumed() {
    paused = false;
    // A refresh runs first, so an ad cleared while paused starts loading again. The ad already
    // shown is then resumed.
    refresh();

    resumeWebViews(SCMView.this);
    if (currentAd != null) {
      currentAd.onResume2(getChildAt(0));
    }
  }

  @Override
  public final void onPaused() {
    paused = true;

    pauseWebViews(SCMView.this);
    if (currentAd != null) {
      currentAd.onPause2(getChildAt(0));
    }
  }

  /*
   * Overrides
   */

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    if (host != null) {
      host.addListener(this);
    }
    paused = false;

    refresh();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
    if (host != null) {
      host.removeListener(this);
    }

    refresh();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Use the configured size if set, otherwise the attribute size, as an exact measurement.
    int width =
        (config != null && config.width > 0) ? config.width : /* resource based size ... */adWidth;
    int height =
        (config != null && config.height > 0) ? config.height : /* resource based size ... */adHeight;

    if (width > 0) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }
    // Height is always exact. Width is exact only when one is configured, for example from a
    // "width" of 320 dips in the settings or the adWidth attribute.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    applyMargins(params);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Start or stop loading depending on the new visibility
    refresh();
  }

  static final class AdLoadTask extends BackgroundTask<Void, Void, SCMView.AdContent> {
    final SCMView owner;
    final AdViewProvider provider;
    final AdViewProvider.AdSizeSpec adSize;

    AdLoadTask(SCMView owner, AdViewProvider provider, AdViewProvider.AdSizeSpec adSize) {
      super();
      this.owner = owner;
      this.provider = provider;
      this.adSize = adSize;
    }

    @Override
    public final SCMView.AdContent doInBackground() {
      return provider.loadAd(owner.getContext(), adSize, null);
    }

    @Override
    public final void onPostExecute(SCMView.AdContent result) {
      // Results of tasks that were superseded or cleared are dropped.
      if (this == owner.loadTask) {
        owner.loadTask = null;
        View view = null;
        try {
          if (result != null) {
            view = result.getView();
          }
        } catch (Exception e) {
          Log2.logException(e, "Exception in creating ad.");
        }

        if (view != null) {
          owner.currentAd = result;
          owner.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // The next refresh is scheduled even when no ad view was produced, so a failed load is
        // retried after refreshMillis.
        owner.postDelayed(owner.refreshRunnable, owner.config.refreshMillis);
      }
    }
  }
}
