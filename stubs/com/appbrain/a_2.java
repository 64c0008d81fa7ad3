// Stand-in for the ads SDK's ad id (com.appbrain, under the shortened name the code uses; the
// SDK is not served). An id is written as a number, with a leading "i" for an interstitial id.
package com.appbrain;

import java.io.Serializable;

import scm.enums.AppData.AppIdentity;

public final class a_2 implements Serializable {
  /** The SDK's own exit-interstitial and overlay ids. */
  public static final a_2 e = new a_2(1, true);
  public static final a_2 c = new a_2(2, true);

  /** The numeric id. */
  private final int id;
  /** True for an interstitial id. */
  public final boolean l;
  /** The identity that an ad event of an id carries: the same, empty one for every id here. */
  public static final AppIdentity k = AppIdentity.getDefaultInstance();

  private a_2(int id, boolean l) {
    this.id = id;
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
    return o instanceof a_2 && ((a_2) o).id == id && ((a_2) o).l == l;
  }

  @Override
  public int hashCode() {
    return l ? ~id : id;
  }

  @Override
  public String toString() {
    return (l ? "i" : "") + id;
  }
}
