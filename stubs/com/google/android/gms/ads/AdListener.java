// Stand-in for AdMob's AdListener (com.google.android.gms.ads, not served by Maven Central).
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLoaded() {
  }
}
