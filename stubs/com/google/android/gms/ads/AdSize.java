// Stand-in for AdMob's AdSize (com.google.android.gms.ads, not served by Maven Central).
package com.google.android.gms.ads;

public final class AdSize {
  /** Full width, height by screen size. */
  public static final AdSize SMART_BANNER = new AdSize(-1, -2);

  /**
   * AdMob's AdSize keeps the width and height; here they are dropped.
   */
  public AdSize(int width, int height) {
  }
}
