// Stand-in for the Play Services face detector (not served), under the shortened names that
// warp/helpers/LandmarkDetector calls; only those members. One landmark of a face: position and
// type.
package com.google.android.gms.i.b;

import android.graphics.PointF;

public class c {
  public PointF a;
  public int b;
}
