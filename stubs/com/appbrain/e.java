// Stand-in for the ads SDK's settings accessor (com.appbrain, shortened names; the SDK is not
// served). No settings service here, so every key is unset and callers use their defaults.
package com.appbrain;

import app.ads.AdCallbacks;

public final class e {
  public static k a() {
    return new AdCallbacks.NullCallbacks();
  }
}
