// Stand-in for Facebook's sign-in token: the user of this machine is always signed in, with a
// token that the local photo service (stubs/photoservice) accepts.
package com.facebook;

public final class AccessToken {
  private static final AccessToken current = new AccessToken("local");

  private final String token;

  private AccessToken(String token) {
    this.token = token;
  }

  /**
   * Facebook's SDK gives null here when nobody is signed in.
   */
  public static AccessToken getCurrentAccessToken() {
    return current;
  }

  public String getToken() {
    return token;
  }
}
