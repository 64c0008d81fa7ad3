// Stand-in for the Play Services face detector (not served), under the shortened names that
// warp/helpers/LandmarkDetector calls; only those members. A frame holding the picture to search.
package com.google.android.gms.i;

import android.graphics.Bitmap;

public class b_2 {
  public final Bitmap bitmap;

  b_2(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  /** Builds a frame from a bitmap. */
  public static class a_2 {
    private Bitmap bitmap;

    public a_2 a(Bitmap bitmap) {
      this.bitmap = bitmap;
      return this;
    }

    public b_2 a() {
      // Builds even without a bitmap; the Play Services builder throws then.
      return new b_2(bitmap);
    }
  }
}
