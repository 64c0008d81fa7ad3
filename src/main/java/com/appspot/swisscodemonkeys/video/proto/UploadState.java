// The video upload messages, written in protobuf-lite 3.0.1's generated style (package video).

package com.appspot.swisscodemonkeys.video.proto;

/**
 * Protobuf enum {@code video.UploadState}
 */
public enum UploadState
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * Numbers start at 1; 0 has no constant, so forNumber(0) returns null.
   */
  QUEUED(1),
  UPLOADING(2),
  COMPLETED(3),
  FAILED(4),
  ;

  public static final int QUEUED_VALUE = 1;
  public static final int UPLOADING_VALUE = 2;
  public static final int COMPLETED_VALUE = 3;
  public static final int FAILED_VALUE = 4;


  public final int getNumber() {
    return value;
  }

  /**
   * Returns null for any number without a constant, such as 0 or 5, rather than throwing, so
   * callers must handle null.
   */
  public static UploadState forNumber(int value) {
    switch (value) {
      case 1: return QUEUED;
      case 2: return UPLOADING;
      case 3: return COMPLETED;
      case 4: return FAILED;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<UploadState>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lookup that the protobuf runtime uses to map wire numbers to constants; it answers through
   * forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      UploadState> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<UploadState>() {
          public UploadState findValueByNumber(int number) {
            return UploadState.forNumber(number);
          }
        };

  /**
   * Wire number, fixed for each constant and returned by getNumber.
   */
  private final int value;

  private UploadState(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:video.UploadState)
}

