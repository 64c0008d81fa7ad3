// Stand-in for the ads SDK's offerwall / interstitial options (com.appbrain, shortened names as the
// code uses them; the SDK is not served).
package com.appbrain;

public class b {
  /** Analytics label. */
  public String d;
  public c b_3;
  public b_2 c_3;
  public a_2 e;
  /** Ad id, or null. */
  public com.appbrain.a_2 f;

  public b a(String label) {
    d = label;
    return this;
  }

  /** Screen type. */
  public enum a_2 {
    FULLSCREEN, DIALOG
  }

  /** Theme. */
  public enum b_2 {
    SMART
  }

  /** Ad type. */
  public enum c {
    SMART
  }
}
