// The video upload messages, written in protobuf-lite 3.0.1's generated style (package video).

package com.appspot.swisscodemonkeys.video.proto;

/**
 * Protobuf type {@code video.UploadEntry}
 *
 * <pre>
 * A queued upload.
 * </pre>
 */
public  final class UploadEntry extends
    com.google.protobuf.GeneratedMessageLite<
        UploadEntry, UploadEntry.Builder> implements
    // @@protoc_insertion_point(message_implements:video.UploadEntry)
    UploadEntryOrBuilder {
  /**
   * Private so instances come only from the default instance, the Builder or parsing; request_
   * starts null, and getRequest covers that case.
   */
  private UploadEntry() {
  }
  /**
   * Has-bits: bit 0x1 records whether request was set or parsed, because a default-looking request
   * alone can't tell set from unset.
   */
  private int bitField0_;
  public static final int REQUEST_FIELD_NUMBER = 1;
  private UploadRequest request_;
  public boolean hasRequest() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Never returns null: an unset request reads as UploadRequest's shared default instance, so use
   * hasRequest to tell the two apart.
   */
  public UploadRequest getRequest() {
    return request_ == null ? UploadRequest.getDefaultInstance() : request_;
  }
  /**
   * Reached only through Builder.setRequest, which calls copyOnWrite first; null is refused so the
   * field and its has-bit can't disagree.
   */
  private void setRequest(UploadRequest value) {
    if (value == null) {
      throw new NullPointerException();
    }
    request_ = value;
    bitField0_ |= 0x00000001;
    }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Only a set field is written; an unset request produces no bytes at all rather than an empty
    // field 1.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, getRequest());
    }
    // Unknown fields kept during parsing are written back after the known ones, so they survive a
    // parse and write round trip.
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    // -1 means not yet computed; the result is cached because writing and an enclosing message's
    // length prefix both need it, and it stays valid because a built message isn't changed in
    // place.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getRequest());
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Fails with InvalidProtocolBufferException on malformed bytes; an empty array yields a message
   * with no request set.
   */
  public static UploadEntry parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }

  /**
   * Starts from the immutable default instance; the Builder makes its own copy on its first
   * change.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code video.UploadEntry}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        UploadEntry, Builder> implements
      // @@protoc_insertion_point(builder_implements:video.UploadEntry)
      UploadEntryOrBuilder {
    // Construct using com.appspot.swisscodemonkeys.video.proto.UploadEntry.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public boolean hasRequest() {
      return instance.hasRequest();
    }
    public UploadRequest getRequest() {
      return (instance.getRequest());
    }
    /**
     * copyOnWrite gives the Builder its own mutable instance before the change, so messages
     * already built from it keep their values.
     */
    public Builder setRequest(UploadRequest value) {
      copyOnWrite();
      instance.setRequest(value);
      return this;
      }

    // @@protoc_insertion_point(builder_scope:video.UploadEntry)
  }
  /**
   * Single entry point the protobuf-lite runtime calls for creating, freezing, merging, parsing
   * and parser lookup; any other request throws UnsupportedOperationException.
   */
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UploadEntry();
      }
      // No field is required, so every message counts as initialized and a non-null answer is
      // always returned.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Nothing to freeze: the only field is a message reference, which is replaced rather than
      // changed in place.
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        UploadEntry other = (UploadEntry) arg1;
        request_ = visitor.visitMessage(request_, other.request_);
        // Has-bits are combined only when merging; other visitors compare without touching them.
        // Example: this has 0x0 and other has 0x1, so after a merge hasRequest becomes true.
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag of 0 means end of input; any other tag is the field number times 8 plus the
            // wire type.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unrecognised tags are stored as unknown fields; a false answer means an
                // end-group tag and stops the loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 (1 × 8) with wire type 2, a length-delimited message.
              case 10: {
                UploadRequest.Builder subBuilder = null;
                // If request was already seen, the new copy is merged into the old one rather than
                // replacing it, so a field repeated in the stream combines both occurrences.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                  subBuilder = request_.toBuilder();
                }
                request_ = input.readMessage(UploadRequest.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(request_);
                  request_ = subBuilder.buildPartial();
                }
                bitField0_ |= 0x00000001;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // This method can't throw checked exceptions, so the parse error is wrapped, carrying
          // the partly parsed message for the caller to unwrap.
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
        // Double-checked locking on the class with the volatile PARSER field creates the parser
        // once even when threads race.
        if (PARSER == null) {    synchronized (UploadEntry.class) {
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


  // @@protoc_insertion_point(class_scope:video.UploadEntry)
  private static final UploadEntry DEFAULT_INSTANCE;
  static {
    // Frozen at class load so one instance can be shared by every getDefaultInstance caller and
    // serve as every Builder's starting point.
    DEFAULT_INSTANCE = new UploadEntry();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static UploadEntry getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<UploadEntry> PARSER;

  public static com.google.protobuf.Parser<UploadEntry> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

