/*
 * The builder calls fill the shared options object and set the listener. The first call of b.a(),
 * made directly or through a(Context) or b(Context), builds one InterstitialController from them,
 * which is then reused.
 */
package com.appbrain;

import android.content.Context;

import app.ads.InterstitialController;
import app.ads.InterstitialOptions;
import app.ads.Strings;
import app.ads.ThrottleChecker;

/**
 * The ads SDK's interstitial builder (under the SDK's shortened names, as the app calls it): a
 * label, a listener and an ad id, then preload a(Context) and show b(Context), both through one
 * app.ads.InterstitialController, which b.a() hands out.
 */
public final class i {
  public final Holder b = new Holder();
  private final com.appbrain.b options = new com.appbrain.b();
  private j listener;

  public static i a() {
    return new i();
  }

  public i a(String label) {
    options.a(label);
    return this;
  }

  public i a(j listener) {
    this.listener = listener;
    return this;
  }

  public i a(a_2 adId) {
    options.f = adId;
    return this;
  }

  public void a(Context context) {
    b.a().preload(context);
  }

  public boolean b(Context context) {
    // Passes the skip chance from Strings, and null for the other two object arguments.
    return b.a().showInterstitial(context, null, Strings.getSkipChance(), null);
  }

  /**
   * An inner class, so it reads the enclosing builder's options and listener.
   */
  public final class Holder {
    private InterstitialController controller;

    /** Made on first use, from the options and listener given by then. */
    public synchronized InterstitialController a() {
      // Setters called after this point do not reach the controller.
      if (controller == null) {
        controller = new InterstitialController(new InterstitialOptions(options),
            ThrottleChecker.getInterstitialParams(), listener, null, false);
      }
      return controller;
    }
  }
}
