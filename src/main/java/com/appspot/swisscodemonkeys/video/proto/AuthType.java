// The video upload messages, written in protobuf-lite 3.0.1's generated style (package video).

package com.appspot.swisscodemonkeys.video.proto;

/**
 * Protobuf enum {@code video.AuthType}
 */
public enum AuthType
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * Numbering starts at 1, and no constant has the number 0.
   */
  ACCOUNT_MANAGER(1),
  OWN_OAUTH(2),
  ;

  public static final int ACCOUNT_MANAGER_VALUE = 1;
  public static final int OWN_OAUTH_VALUE = 2;


  public final int getNumber() {
    return value;
  }

  /**
   * Returns null rather than throwing for any number other than 1 or 2, so a caller reading from
   * the wire must handle null.
   */
  public static AuthType forNumber(int value) {
    switch (value) {
      case 1: return ACCOUNT_MANAGER;
      case 2: return OWN_OAUTH;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<AuthType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lets the protobuf runtime map wire numbers back to constants through forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      AuthType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<AuthType>() {
          public AuthType findValueByNumber(int number) {
            return AuthType.forNumber(number);
          }
        };

  private final int value;

  private AuthType(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:video.AuthType)
}

