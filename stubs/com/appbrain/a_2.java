// Stand-in for the ads SDK's ad id (com.appbrain, under the shortened name the code uses; the
// SDK is not served). An id is written as a number, with a leading "i" for an interstitial id.
package com.appbrain;

import java.io.Serializable;

public final class a_2 implements Serializable {
  /** The SDK's own exit-interstitial and overlay ids. */
  public static final a_2 e = new a_2(1, true);
  public static final a_2 c = new a_2(2, true);

  /** The numeric id. */
  public final int k;
  /** True for an interstitial id. */
  public final boolean l;

  private a_2(int k, boolean l) {
    this.k = k;
    this.l = l;
  }

  /** Parses an id, or returns null when the text is not one. */
  public static a_2 a(String text) {
    boolean interstitial = text.startsWith("i");
    try {
      return new a_2(Integer.parseInt(interstitial ? text.substring(1) : text), interstitial);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof a_2 && ((a_2) o).k == k && ((a_2) o).l == l;
  }

  @Override
  public int hashCode() {
    return l ? ~k : k;
  }

  @Override
  public String toString() {
    return (l ? "i" : "") + k;
  }
}
