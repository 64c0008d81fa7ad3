/*
 * A single static hook: whoever assigns the field last receives every click.
 */
package app.ads;

import cmn.Callback;

/** Told of every interstitial click, with whether it led away from the app. */
public final class InterstitialClickEvents {
  public static Callback<Boolean> clickListener;

  private InterstitialClickEvents() {
  }
}
