// The video upload messages, written in protobuf-lite 3.0.1's generated style (package video).

package com.appspot.swisscodemonkeys.video.proto;

/**
 * Protobuf enum {@code video.UploadTarget}
 */
public enum UploadTarget
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * The only target; its number 1 is what UploadRequest stores in target_.
   */
  YOUTUBE(1),
  ;

  public static final int YOUTUBE_VALUE = 1;


  public final int getNumber() {
    return value;
  }

  /**
   * Any number other than 1 yields null, which UploadRequest.getTarget turns into YOUTUBE and
   * parsing keeps as an unknown field.
   */
  public static UploadTarget forNumber(int value) {
    switch (value) {
      case 1: return YOUTUBE;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<UploadTarget>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lets the protobuf runtime map wire numbers to constants through forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      UploadTarget> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<UploadTarget>() {
          public UploadTarget findValueByNumber(int number) {
            return UploadTarget.forNumber(number);
          }
        };

  private final int value;

  private UploadTarget(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:video.UploadTarget)
}

