// Stand-in for AdMob's AdRequest (com.google.android.gms.ads, not served by Maven Central).
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
  public static final int ERROR_CODE_INTERNAL_ERROR = 0;
  public static final int ERROR_CODE_INVALID_REQUEST = 1;
  public static final int ERROR_CODE_NETWORK_ERROR = 2;
  public static final int ERROR_CODE_NO_FILL = 3;

  private final Set<String> keywords;

  private AdRequest(Set<String> keywords) {
    this.keywords = Collections.unmodifiableSet(keywords);
  }

  public static final class Builder {
    private final Set<String> keywords = new HashSet<String>();

    public Builder addKeyword(String keyword) {
      keywords.add(keyword);
      return this;
    }

    public AdRequest build() {
      return new AdRequest(new HashSet<String>(keywords));
    }
  }
}
