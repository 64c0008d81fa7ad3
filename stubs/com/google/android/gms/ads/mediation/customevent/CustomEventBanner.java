// Stand-in for AdMob's CustomEventBanner (com.google.android.gms.ads, not served by Maven Central):
// the interface that AdMob's mediation loads by class name.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
  void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter,
      AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras);

  void onDestroy();

  void onPause();

  void onResume();
}
