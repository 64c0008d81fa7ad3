// Stand-in for the Play Services face detector (not served), under the shortened names that
// warp/helpers/LandmarkDetector calls; only those members. The settings handed to the native
// detector.
package com.google.android.gms.i.b.a.a;

public class e {
  public int a;
  public int b;
  public boolean c_3;
  public boolean d;
  public boolean e;
  public float f;
}
