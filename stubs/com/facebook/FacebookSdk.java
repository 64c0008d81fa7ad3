// Stand-in for Facebook's Android SDK (sign-in is an outside service that is not rebuilt here):
// nothing is set up, the stand-in user counts as signed in (see AccessToken).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
  private FacebookSdk() {
  }

  public static void sdkInitialize(Context context) {
  }
}
