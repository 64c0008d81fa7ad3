/*
 * Starts the SDK's host activity with options, an ad source and a listener id packed as intent
 * extras. It also supplies the view and network helpers that the screens share. The offerwall path
 * always sends the DIRECT source and id -1. The interstitial path picks a source, registers its
 * listener with ListenerRegistry and sends that id. Screen creation always yields the offerwall
 * fragment, whatever host asks for it.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cmn.AppContext;

import com.appbrain.AppBrainActivity;

import scm.enums.AdEvents;

/**
 * Starts the SDK's screens (the offerwall, and the interstitial shown as one) in the screen host
 * activity, and the small helpers that the screens share.
 */
public final class Strings {
  private Strings() {
  }

  /** The chance, from the config, that an interstitial is skipped for the offerwall itself. */
  public static double getSkipChance() {
    // A missing or non-numeric config value reads as 0.0, so by default no interstitial is
    // skipped.
    return AdConfig2.getDouble("skipchance", 0.0);
  }

  public static void showOfferWall(Activity activity, com.appbrain.b options) {
    // The offerwall has no listener to register, so -1 is passed in place of a registry id.
    start(activity, new InterstitialOptions(options), AdEvents.AdSource.DIRECT, -1);
  }

  /** The source says how the screen came up; the listener hears the screen's events. */
  static void showInterstitial(Activity activity, boolean hasThrottle, InterstitialOptions options,
      com.appbrain.j listener, double skipChance, AdEvents.AdSource forcedSource) {
    AdEvents.AdSource source = forcedSource;
    if (source == null) {
      // With skipChance 0.2, a draw of 0.15 gives SKIPPED_INTERSTITIAL. A draw of 0.5 gives
      // MAYBE_INTERSTITIAL when throttled, else INTERSTITIAL. A chance of 0 never skips, because
      // Math.random() is never below 0.
      source = Math.random() < skipChance ? AdEvents.AdSource.SKIPPED_INTERSTITIAL
          : hasThrottle ? AdEvents.AdSource.MAYBE_INTERSTITIAL : AdEvents.AdSource.INTERSTITIAL;
    }
    // The listener itself cannot travel in an intent, so only the id from the registry is passed.
    start(activity, options, source, ListenerRegistry.register(listener));
  }

  private static void start(Activity activity, InterstitialOptions options,
      AdEvents.AdSource source, int listenerId) {
    // The extras are keyed "intlop", "src" and "aid". The source is sent as its proto number, not
    // as the enum.
    Intent intent = new Intent(activity, AppBrainActivity.class);
    intent.putExtra("intlop", options);
    intent.putExtra("src", source.getNumber());
    intent.putExtra("aid", listenerId);
    activity.startActivity(intent);
  }

  static BaseScreen createScreen(BaseScreen.ScreenHost host) {
    return new OfferwallFragment(host);
  }

  /** Screens use their host's own theme. */
  static Context wrapContext(Context context) {
    return context;
  }

  static View wrapView(View view) {
    return view;
  }

  /** The web view with the loading view centred over it. */
  static View wrapWithLoading(WebView webView, View loadingView) {
    FrameLayout frame = new FrameLayout(webView.getContext());
    frame.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    // The loading view is added second, so it draws above the web view, centred by its gravity.
    frame.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    return frame;
  }

  static boolean isOnline() {
    ConnectivityManager manager = (ConnectivityManager) AppContext.get()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null manager and no active network both count as offline.
    NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
    return network != null && network.isConnected();
  }
}
