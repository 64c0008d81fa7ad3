// Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads, not served by Maven Central).
// It loads no ad: every load reports no fill to the listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
  private AdListener listener;

  public InterstitialAd(Context context) {
  }

  /**
   * AdMob's InterstitialAd keeps the unit id; here it is dropped.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    final AdListener current = listener;
    if (current != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          current.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
      });
    }
  }

  /** Never loaded, so there is nothing to show. */
  public void show() {
  }
}
