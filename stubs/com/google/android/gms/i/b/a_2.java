// Stand-in for the Play Services face detector (not served), under the shortened names that
// warp/helpers/LandmarkDetector calls; only those members. A found face: its landmarks and two
// angles.
package com.google.android.gms.i.b;

import java.util.List;

public class a_2 {
  public List<c> d;
  public float b;
  public float c;
}
