// Stand-in for the Play Services face detector (not served), under the shortened names that
// warp/helpers/LandmarkDetector calls; only those members. The native detector's handle.
package com.google.android.gms.i.b.a.a;

import android.content.Context;

public class c {
  public c(Context context, e settings) {
  }
}
