// Stand-in for AdMob's AdRequest (com.google.android.gms.ads, not served by Maven Central).
package com.google.android.gms.ads;

public final class AdRequest {
  public static final int ERROR_CODE_INTERNAL_ERROR = 0;
  public static final int ERROR_CODE_INVALID_REQUEST = 1;
  public static final int ERROR_CODE_NETWORK_ERROR = 2;
  public static final int ERROR_CODE_NO_FILL = 3;

  private AdRequest() {
  }

  /** No ad service reads a request here, so its keywords are not kept. */
  public static final class Builder {
    public Builder addKeyword(String keyword) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
