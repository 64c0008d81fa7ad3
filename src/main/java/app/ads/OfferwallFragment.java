/*
 * Shows an offerwall page in a WebView under a loading overlay. createView reads the serialized
 * InterstitialOptions and the source from the options bundle, picks the base URL, starts building
 * the request URL on a worker, and wires a JavaScript bridge, a chrome client and a web view
 * client. The URL comes from a lazy producer that turns an AdEvent into a signed, gzipped, base64
 * data parameter. loadUrlWhenReady loads it either at once or after background evaluation. The
 * overlay hides once page progress passes a configured threshold, or 2.5 seconds after loading
 * starts. While debug logging is open, timestamps taken at each setup step go into the logs.
 */
package app.ads;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import cmn.ActivityUtil;
import cmn.AdManager;
import cmn.BackgroundTask;
import cmn.Config;
import cmn.DisplayUtil;
import cmn.LazyValue;
import cmn.Log2;
import cmn.Producer;
import cmn.Tasks;
import cmn.WebViews;
import com.zalnonex.telemetry.TrackingProtos.EventType;
import com.zalnonex.telemetry.TrackingProtos.MetricType;
import scm.enums.AdEvents;
import scm.enums.AdEvents.AdEvent;
import scm.enums.AdEvents.AdSource;
import scm.rpc.DigestChecksum;
import scm.rpc.RequestPipeline;
import scm.signing.SecurityProto.Envelope;

/**
 * A screen that shows the offerwall in a web view.
 */
public final class OfferwallFragment extends BaseScreen {
  private WebView webView;
  private LinearLayout loadingView;
  private InterstitialOptions offerwallOptions;
  /**
   * Shared by every instance; encodeGzipData passes each envelope through this DigestChecksum
   * pipeline before serializing it.
   */
  private static final RequestPipeline protoEncoder =
      new RequestPipeline(new DigestChecksum());
  /**
   * isTimeoutEnabled returns true only for these four sources.
   */
  private static final Set<AdSource> timeoutSources =
      Collections.unmodifiableSet(new HashSet<AdSource>(Arrays.asList(
          AdSource.SKIPPED_INTERSTITIAL,
          AdSource.DIRECT,
          AdSource.USER_COMEBACK_INTERSTITIAL_EVENT,
          AdEvents.AdSource.ACTIVITY_STARTED_INTERSTITIAL_EVENT)));
  private AdSource source;
  private String baseUrl;
  private Bundle options;
  private AdJavaScriptInterface jsBridge;
  /**
   * Set when the instance is built; the logs report milliseconds elapsed since then.
   */
  private long createdAt = SystemClock.elapsedRealtime();
  /**
   * Set only when loadUrlWhenReady finds the URL ready and loads it synchronously.
   */
  private boolean urlLoaded = false;
  private final BaseUrlBuilder urlBuilder;
  /**
   * Non-null only while debug logging was open at construction; recordTimestamp appends to it.
   */
  private List<Long> timestamps = null;

  /**
   * Reads context, source, options, offerwallOptions and baseUrl, so it must not be evaluated
   * before createView has set them; createView starts it on a worker right after setting baseUrl.
   */
  private LazyValue<String> urlSupplier = new LazyValue<>(
      new Producer() {
        @Override
        public final Object produce() {
          AdEvent.Builder eventProto = AdEvent.newBuilder();
          eventProto.setOrientation(context.getResources().getConfiguration().orientation);
          eventProto.setSource(source);
          // A value of -1 means the bundle has no "bt" entry, and then no sequence is set.
          int buttonNumber = options.getInt("bt", -1);
          if (buttonNumber != -1) {
            eventProto.setSequence(buttonNumber);
          }
          // Checked with containsKey because getBoolean defaults to false, which would hide a
          // missing key.
          if (options.containsKey("bo")) {
            eventProto.setIsFinal(options.getBoolean("bo"));
          }
          if (offerwallOptions.adId != null) {
            eventProto.setIdentity(offerwallOptions.adId.k);
          }
          // For example, analytics "campaign=x" on a full screen gives the screen name
          // "campaign=x&full"; empty analytics gives just "full".
          String screenName = isFullScreen() ? "full" : "frag";
          String analytics = offerwallOptions.customAnalytics;
          if (TextUtils.isEmpty(analytics)) {
            eventProto.setScreenName(screenName);
          } else {
            eventProto.setScreenName(analytics + "&" + screenName);
          }
          String url = baseUrl;
          // Picks the separator: "/ow" becomes "/ow?data=..." while "/ow?x=1" becomes
          // "/ow?x=1&data=...".
          url += baseUrl.contains("?") ? "&" : "?";
          url += encodeGzipData(
              urlBuilder.encodeRequestWith(eventProto.build(), "ow",
                  urlBuilder.sessionStats.createSnapshot(urlBuilder.timestamps)));
          // A null timestamp list is logged as an empty list.
          DebugLogger.startLog(EventType.OFFERWALL_EVENT, "baseurl_built")
              .addMessage(eventProto.build())
              .addIntField(MetricType.TIME, (int) (SystemClock.elapsedRealtime() - createdAt))
              .addLongs(urlBuilder.timestamps == null ? Collections.<Long>emptyList()
                  : urlBuilder.timestamps).send();
          return url;
        }
      });

  OfferwallFragment(BaseScreen.ScreenHost host) {
    super(host);
    // Samples sessions for logging: Math.random() is in [0, 1), so the default "0.0" never opens
    // the log and "0.25" opens it about a quarter of the time; a non-numeric value makes
    // parseDouble throw.
    if (Math.random() < Double.parseDouble(
        AdConfig2.getString("log_offerwall_chance", "0.0"))) {
      DebugLogger.reopenLog("random_ow_start");
    }
    // Checked after the possible reopen so a sampled session also collects timestamps.
    if (DebugLogger.isLogOpened()) {
      // The builder gets its own list, separate from the timestamps field below.
      urlBuilder = new BuilderDispatcher(new ArrayList<Long>());
      timestamps = new ArrayList<>();
    } else {
      urlBuilder = new BuilderDispatcher(null);
    }
    recordTimestamp();
  }

  /**
   * Runs the envelope through protoEncoder, serializes it, gzips it and base64-encodes it into a
   * "data=" query parameter.
   */
  static String encodeGzipData(Envelope.EnvelopeBuilder request) {
    byte[] bytes = protoEncoder.processRequest(request).build().toByteArray();
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    try {
      GZIPOutputStream s = new GZIPOutputStream(os);
      s.write(bytes);
      s.flush();
      // close writes the gzip trailer, so it must happen before os is read. If writing throws, the
      // exception is dropped and whatever bytes reached os, possibly none, are encoded.
      s.close();
    } catch (Exception ex) {
      // Ignore
    }
    // URL_SAFE, NO_PADDING and NO_WRAP keep '+', '/', '=' and line breaks out of the value, so it
    // can sit in a query string as is.
    return "data=" + Base64.encodeToString(os.toByteArray(),
        Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
  }

  /**
   * Loads the ad, but only when the url is ready.
   *
   * @param async whether to asynchronously prepare the ad url if necessary.
   */
  private void loadUrlWhenReady(boolean async) {
    // A second call after a synchronous load does nothing.
    if (urlLoaded) {
      return;
    }
    final Runnable loader = new Runnable() {
      @Override
      public void run() {
        webView.loadUrl(urlSupplier.get());

        // Fallback that hides the overlay after 2500 ms if the progress threshold was never
        // crossed; the visibility check keeps it from logging again once the overlay is gone.
        loadingView.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!isClosed()
                && loadingView.getVisibility() != View.GONE) {
              DebugLogger.startLog(
                  EventType.OFFERWALL_EVENT, "hide_loading")
                  .setTag("2500 expired")
                  .send();
              loadingView.setVisibility(View.GONE);
            }
          }
        }, 2500);

        DebugLogger.startLog(
            EventType.OFFERWALL_EVENT, "webview_loadurl").addLongs(timestamps).addIntField(
                MetricType.TIME,
                (int) (SystemClock.elapsedRealtime() - createdAt)).send();
      }
    };

    // With async false and the URL not yet ready, nothing happens; createView calls again with
    // true once the views are built.
    if (urlSupplier.ready) {
      loader.run();
      urlLoaded = true;
    } else if (async) {
      new BackgroundTask() {
        @Override
        public final Object doInBackground() {
          // Evaluated on the background task so the later loader run does not build the URL
          // itself.
          urlSupplier.get();  // cause evaluation of the url so its ready afterwards
          return null;
        }

        @Override
        public final void onPostExecute(Object result) {
          loader.run();
        }
      }.execute(new Void[0]);
    }
  }

  /** Records a timestamp for the load timing logs. */
  private void recordTimestamp() {
    if (timestamps != null) {
      timestamps.add(SystemClock.elapsedRealtime());
    }
  }

  @Override
  protected final View createView(final Bundle options, Bundle savedInstanceState) {
    recordTimestamp();
    this.options = options;
    // The options must carry the InterstitialOptions under "intlop"; without them no view is
    // created.
    offerwallOptions =
        (InterstitialOptions) options.getSerializable("intlop");

    if (offerwallOptions == null) {
      Log2.error("Can't show offerwall without options");
      return null;
    }
    // A missing "src" entry falls back to UNKNOWN_SOURCE.
    this.source = AdSource.forNumber(options.getInt("src", AdSource.UNKNOWN_SOURCE.code));
    this.baseUrl =
        source == AdSource.NO_PLAY_STORE
            ? ServerPaths.OFFERWALL_NO_PLAY_STORE.toString() : (ServerPaths.OFFERWALL.toString());

    // Prepare the url in the background already.
    Tasks.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        urlSupplier.get();
      }
    });

    recordTimestamp();
    // WebViews.create can return null, and then the screen has no view.
    webView = WebViews.create(context);
    if (webView == null) {
      return null; // setup failed
    }
    recordTimestamp();

    jsBridge = new AdJavaScriptInterface(
        getHostActivity(), true,
        new AdJavaScriptInterface.Listener() {
          @Override
          public void onCloseRequested() {
            finishIfIdle();
          }

          @Override
          public void onAdClicked() {
            // Click events go to the listeners registered for the host's aid.
            ListenerRegistry.dispatch(BaseScreen.getAid(host), ListenerRegistry.EventType.AD_CLICKED);
          }

          @Override
          public void onShowOfferwallCalled() {
            Log2.warn("AdJavaScriptInterface.showOfferWall() called from offerwall");
          }
        }, offerwallOptions.adId);

    recordTimestamp();
    WebViewConfigurator.configure(webView);
    // Registered as "adApi", the same name the error handler's injected script "adApi.close()"
    // calls.
    webView.addJavascriptInterface(jsBridge, "adApi");

    webView.setWebChromeClient(new OfferwallChromeClient());

    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedError(
          WebView view, int errorCode, String description, String failingUrl) {
        // Logs the error with closed and online state, then either tells an offline user and
        // finishes, or reloads the failing URL with a script that calls adApi.close().
        boolean isClosed = isClosed();
        boolean hasInternet = Strings.isOnline();
        DebugLogger.startLog(EventType.OFFERWALL_EVENT, "webview_error")
            .setTag("error " + errorCode + " " + description + " on url "
                + failingUrl + " isClosed: " + isClosed + " has internet: " + hasInternet)
            .send();
        if (!hasInternet && !isClosed) { // no internet and not closed yet => show the error message
          Toast.makeText(context, "You are not connected to the internet", Toast.LENGTH_SHORT)
              .show();
          finishIfIdle();
        } else {
          WebViews.loadWithScript(view, failingUrl, "adApi.close()");
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Once closed, every navigation is blocked.
        if (isClosed()) {
          return true;
        }

        // Relative paths, pages under the base URL and data URLs stay in the web view.
        if (url.startsWith("/")
            || url.startsWith(baseUrl)
            || url.startsWith("data:")) {
          return false;
        }

        DebugLogger.startLog(EventType.OFFERWALL_EVENT, "url_fallthrough").setTag(url).send();
        Uri uri = Uri.parse(url);
        // Other URLs go to an in-app handler first, then the browser; only if both decline does
        // the web view load the URL itself.
        return WebViewConfigurator.openInApp(getHostActivity(), uri)
            || WebViewConfigurator.openInBrowser(getHostActivity(), uri);
      }
    });

    webView.setVerticalScrollBarEnabled(true);
    webView.setHorizontalScrollBarEnabled(false);

    recordTimestamp();
    // Must be assigned before the first loadUrlWhenReady, because its loader posts the fallback
    // hide on loadingView.
    loadingView = new LinearLayout(context);
    recordTimestamp();
    loadUrlWhenReady(false);
    recordTimestamp();
    // The same 16 dp value sets the overlay padding, its corner radius and the gap above the text.
    int padding = DisplayUtil.dpToPx(16.0F);

    // Set a translucent black background with rounded corners.
    GradientDrawable background = new GradientDrawable();
    background.setColor(0x88000000);
    background.setCornerRadius(padding);

    ProgressBar progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(true);
    // In Android 5+, indeterminate drawables can be tinted by using setIndeterminateTintList.
    if (Build.VERSION.SDK_INT >= 21) {
      progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.LTGRAY));
    }

    TextView textView = new TextView(context);
    textView.setText(Localization.getString(25, Config.getInstance().language));
    textView.setTextColor(Color.LTGRAY);
    textView.setPadding(0, padding, 0, 0);

    loadingView.setOrientation(LinearLayout.VERTICAL);
    loadingView.setGravity(Gravity.CENTER_HORIZONTAL);
    AdManager.getInstance().setBackground(loadingView, background);
    loadingView.setPadding(padding, padding, padding, padding);

    loadingView.addView(
        progressBar, LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    loadingView.addView(
        textView, LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

    recordTimestamp();
    View view = Strings.wrapWithLoading(webView, loadingView);
    // Second attempt, now allowed to build the URL in the background if the worker has not
    // finished.
    loadUrlWhenReady(true);
    recordTimestamp();
    return view;
  }

  @Override
  protected final String getScreenName() {
    return "offerwall";
  }

  /** Handles a back press by navigating back in the web view history when possible. */
  @Override
  protected final boolean handleBackPress() {
    if (webView.canGoBack()) {
      DebugLogger.startLog(EventType.OFFERWALL_EVENT, "webview_backpress").send();
      webView.goBack();
      return true;
    } else {
      DebugLogger.startLog(EventType.OFFERWALL_EVENT, "backpress").send();
      // Returning false leaves the back press to the host.
      return false;
    }
  }

  @Override
  protected final void onResume() {
    AdManager.getInstance().resumeWebView(webView);
  }

  @Override
  protected final void onPause() {
    AdManager.getInstance().pauseWebView(webView);
    // The bridge is null when createView returned before creating it.
    if (jsBridge != null) {
      jsBridge.pause();
    }
  }

  @Override
  protected final void onDestroy() {
    webView.getSettings().setJavaScriptEnabled(false);
  }

  @Override
  protected final boolean isTimeoutEnabled() {
    // A screen whose source was never set finds no match here, so it has no timeout.
    return timeoutSources.contains(source);
  }

  final class OfferwallChromeClient extends WebChromeClient {
    private int progressThreshold;

    private OfferwallChromeClient() {
      // Fetches the config state before the threshold is read from it.
      AdConfig2.State.get();
      // The "ophs" threshold is a page progress percentage, 20 by default.
      this.progressThreshold = AdConfig2.getInt("ophs", 20);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage m) {
      DebugLogger.startLog(EventType.OFFERWALL_EVENT, "JS_console")
          .setTag("message: " + m.sourceId() + ":" + m.lineNumber()
              + " - " + m.message())
          .send();
      // Returning true marks the console message as handled.
      return true;
    }

    @Override
    public final boolean onJsAlert(
        WebView view, String url, String message, JsResult result) {
      DebugLogger.startLog(EventType.OFFERWALL_EVENT, "JS_alert")
          .setTag(message + " - " + url)
          .send();
      // Confirms the alert at once, so no dialog is shown and the page keeps running.
      result.confirm();
      return true;
    }

    @Override
    public final void onProgressChanged(WebView view, final int progress) {
      // Hide the loading view once enough of the page has loaded.
      if (progress > this.progressThreshold) {
        ActivityUtil.post(new Runnable() {
          @Override
          public void run() {
            if (!isClosed()
                && loadingView.getVisibility() != View.GONE) {
              DebugLogger.startLog(
                  EventType.OFFERWALL_EVENT, "hide_loading")
                  .setTag("progress " + progress).send();

              loadingView.setVisibility(View.GONE);
            }
          }
        });
      }
      // Calls the base implementation after the threshold check, whether or not a hide was posted.
      super.onProgressChanged(view, progress);
    }
  }
}
