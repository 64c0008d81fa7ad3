// Stand-in for the ads SDK's screen style names (com.appbrain, shortened names; the SDK is not
// served).
package com.appbrain;

public final class c {
  /** Border style of a screen, with its stroke width in dp. */
  public enum a_2 {
    NONE(0f);

    public final float e;

    a_2(float e) {
      this.e = e;
    }
  }
}
