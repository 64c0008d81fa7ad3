// Stand-in for the Play Services face detector (not served), under the shortened names that
// warp/helpers/LandmarkDetector calls; only those members. The detector: it finds no face, so the
// caller goes on to its next detector.
package com.google.android.gms.i.b;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.i.b_2;

public class b {
  public b(com.google.android.gms.i.b.a.a.c nativeDetector, byte unused) {
  }

  /** Returns the faces found in the frame by id: always none. */
  public SparseArray<com.google.android.gms.i.b.a_2> a(b_2 frame) {
    // Always empty, whatever the frame; the Play Services detector returns the faces found.
    return new SparseArray<>();
  }

  /** The detector's settings. */
  public static class a_2 {
    public final Context a;
    public int b;
    public boolean c;
    public boolean d;
    public boolean e;
    public int f;
    public float g;

    public a_2(Context context) {
      a = context;
    }
  }
}
