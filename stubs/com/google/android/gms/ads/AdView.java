// Stand-in for AdMob's banner view (com.google.android.gms.ads, not served by Maven Central).
// It loads no ad: the view stays empty, as with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  public AdView(Context context) {
    super(context);
  }

  /**
   * AdMob's AdView keeps the unit id; here it is dropped.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(AdSize adSize) {
  }

  /** No ad service here: nothing is loaded and nothing is shown. */
  public void loadAd(AdRequest request) {
  }

  public void resume() {
  }

  public void pause() {
  }

  public void destroy() {
  }
}
