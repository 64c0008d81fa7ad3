/*
 * Runnable that carries the activity, options, listener and show settings captured when it was
 * posted and, when run, passes them to Strings.showInterstitial; hasThrottle is true when show
 * throttling params were given.
 */
package app.ads;

import android.app.Activity;
import scm.enums.AdEvents;

final class ShowInterstitialTask implements Runnable {
  final Activity activity;
  final boolean hasThrottle;
  final InterstitialOptions source;
  /**
   * The controller accepts callbacks from this listener only while it is still the controller's
   * current one.
   */
  final com.appbrain.j listener;
  final double skipChance;
  final AdEvents.AdSource forcedSource;

  ShowInterstitialTask(
      Activity activity,
      boolean hasThrottle,
      InterstitialOptions source,
      com.appbrain.j listener,
      double skipChance,
      AdEvents.AdSource forcedSource) {
    this.activity = activity;
    this.hasThrottle = hasThrottle;
    this.source = source;
    this.listener = listener;
    this.skipChance = skipChance;
    this.forcedSource = forcedSource;
  }

  @Override
  public final void run() {
    Strings.showInterstitial(
        activity,
        hasThrottle,
        source,
        listener,
        skipChance,
        forcedSource);
  }
}
