// Stand-in for AdMob's CustomEventBannerListener (com.google.android.gms.ads, not served by Maven
// Central), with the members the code calls under the names it calls them: a() reports a click,
// b() and c() are the SDK's other two banner callbacks (opened / closed).
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
  void onAdLoaded(View view);

  void onAdFailedToLoad(int errorCode);

  void a();

  void b();

  void c();
}
