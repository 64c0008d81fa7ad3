// The video upload messages, written in protobuf-lite 3.0.1's generated style (package video).

package com.appspot.swisscodemonkeys.video.proto;

/**
 * Protobuf type {@code video.ShareLinkInfo}
 *
 * <pre>
 * The share-link payload that the caller hands in with the upload; carried with the request.
 * </pre>
 */
public  final class ShareLinkInfo extends
    com.google.protobuf.GeneratedMessageLite<
        ShareLinkInfo, ShareLinkInfo.Builder> implements
    // @@protoc_insertion_point(message_implements:video.ShareLinkInfo)
    ShareLinkInfoOrBuilder {
  /**
   * Messages are created only for the default instance and for the NEW_MUTABLE_INSTANCE case;
   * builders start from the default.
   */
  private ShareLinkInfo() {
  }
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // The message declares no fields, so it writes only the unknown fields kept from parsing and
    // passes along data it does not know.
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    // -1 means the size is not yet computed, and it is cached on the first call; 5 bytes of
    // unknown fields gives 5.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static ShareLinkInfo parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Parses with the default instance as prototype; malformed input throws
    // InvalidProtocolBufferException.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code video.ShareLinkInfo}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        ShareLinkInfo, Builder> implements
      // @@protoc_insertion_point(builder_implements:video.ShareLinkInfo)
      ShareLinkInfoOrBuilder {
    // Construct using com.appspot.swisscodemonkeys.video.proto.ShareLinkInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    // @@protoc_insertion_point(builder_scope:video.ShareLinkInfo)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ShareLinkInfo();
      }
      case IS_INITIALIZED: {
        // With no required fields the message is always initialized, and a non-null answer reports
        // that.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Nothing needs freezing, since there are no repeated or map fields.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        ShareLinkInfo other = (ShareLinkInfo) arg1;
        // With no fields to merge, the visit returns this unchanged.
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              // Tag 0 marks the end of the input.
              case 0:
                done = true;
                break;
              default: {
                // Every tag is unknown here, so parseUnknownField keeps it; a false return, on an
                // end-group tag, stops the loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Parse errors leave wrapped in a RuntimeException with the partly parsed message
          // attached, which the runtime unwraps.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile field builds the parser once, even when threads
        // race.
        if (PARSER == null) {    synchronized (ShareLinkInfo.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:video.ShareLinkInfo)
  private static final ShareLinkInfo DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ShareLinkInfo();
    // Frozen so that merges cannot change the shared default instance.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static ShareLinkInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ShareLinkInfo> PARSER;

  public static com.google.protobuf.Parser<ShareLinkInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

