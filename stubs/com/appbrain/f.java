// Stand-in for the ads SDK's banner view (com.appbrain, shortened names; the SDK is not served).
// It loads no ad: the view stays empty, as with no fill.
package com.appbrain;

import android.content.Context;
import android.widget.FrameLayout;

public class f extends FrameLayout {
  public f(Context context, char unused) {
    super(context);
  }

  public void setAdId(com.appbrain.a_2 adId) {
  }

  /** Width and height modes. */
  public void a(a_2 width, a_2 height) {
  }

  /** No ad service here: nothing is loaded. */
  public void a() {
  }

  public enum a_2 {
    MATCH_PARENT, RESPONSIVE
  }
}
