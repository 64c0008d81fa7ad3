// The video upload messages, written in protobuf-lite 3.0.1's generated style (package video).

package com.appspot.swisscodemonkeys.video.proto;

/**
 * Protobuf type {@code video.UploadRequest}
 *
 * <pre>
 * One video upload: where it goes, the video and its details, and how the user signed in.
 * </pre>
 */
public  final class UploadRequest extends
    com.google.protobuf.GeneratedMessageLite<
        UploadRequest, UploadRequest.Builder> implements
    // @@protoc_insertion_point(message_implements:video.UploadRequest)
    UploadRequestOrBuilder {
  /**
   * Strings start empty and the tag list as an empty protobuf list, so getters never return null;
   * the has-bits in bitField0_ tell an empty value from an unset one.
   */
  private UploadRequest() {
    mimeType_ = "";
    videoUri_ = "";
    title_ = "";
    description_ = "";
    keywords_ = "";
    devTags_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  }
  /**
   * One has-bit per optional field: target 0x1, mimeType 0x2, videoUri 0x4, title 0x8, description
   * 0x10, keywords 0x20, private 0x40, authType 0x80, shareLinkInfo 0x100. devTags is repeated and
   * has no bit.
   */
  private int bitField0_;
  public static final int TARGET_FIELD_NUMBER = 1;
  /**
   * Kept as the raw wire number rather than the enum constant, matching what parsing stores.
   */
  private int target_;
  public boolean hasTarget() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Falls back to YOUTUBE for numbers with no constant. Example: a fresh instance has target_ 0,
   * forNumber(0) is null, so YOUTUBE is returned while hasTarget stays false.
   */
  public UploadTarget getTarget() {
    UploadTarget result = UploadTarget.forNumber(target_);
    return result == null ? UploadTarget.YOUTUBE : result;
  }
  /**
   * Null is refused; the stored value is the constant's number, so YOUTUBE stores 1.
   */
  private void setTarget(UploadTarget value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
    target_ = value.getNumber();
  }

  public static final int MIME_TYPE_FIELD_NUMBER = 2;
  private java.lang.String mimeType_;
  public boolean hasMimeType() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * Returns an empty string when unset; only hasMimeType tells that apart from an explicitly set
   * empty string. The other string getters behave the same way.
   */
  public java.lang.String getMimeType() {
    return mimeType_;
  }
  /**
   * Like the other string setters, refuses null and sets the field's has-bit, here 0x2, so even an
   * empty string is written out.
   */
  private void setMimeType(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
    mimeType_ = value;
  }

  public static final int VIDEO_URI_FIELD_NUMBER = 3;
  private java.lang.String videoUri_;
  public boolean hasVideoUri() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public java.lang.String getVideoUri() {
    return videoUri_;
  }
  private void setVideoUri(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
    videoUri_ = value;
  }

  public static final int TITLE_FIELD_NUMBER = 4;
  private java.lang.String title_;
  public boolean hasTitle() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  public java.lang.String getTitle() {
    return title_;
  }
  private void setTitle(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
    title_ = value;
  }

  public static final int DESCRIPTION_FIELD_NUMBER = 5;
  private java.lang.String description_;
  public boolean hasDescription() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  public java.lang.String getDescription() {
    return description_;
  }
  private void setDescription(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
    description_ = value;
  }

  public static final int KEYWORDS_FIELD_NUMBER = 6;
  private java.lang.String keywords_;
  public boolean hasKeywords() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  public java.lang.String getKeywords() {
    return keywords_;
  }
  private void setKeywords(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
    keywords_ = value;
  }

  public static final int PRIVATE_FIELD_NUMBER = 7;
  private boolean private_;
  public boolean hasPrivate() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }
  /**
   * False both when unset and when set to false; hasPrivate separates the two.
   */
  public boolean getPrivate() {
    return private_;
  }
  /**
   * A primitive can't be null, so unlike the other setters there is no check.
   */
  private void setPrivate(boolean value) {
    bitField0_ |= 0x00000040;
    private_ = value;
  }

  public static final int DEV_TAGS_FIELD_NUMBER = 8;
  /**
   * Repeated field: order is kept and duplicates are allowed; each element is written as its own
   * field 8 entry.
   */
  private com.google.protobuf.Internal.ProtobufList<String> devTags_;
  /**
   * Returns the internal list itself, which is frozen once the message is built; the Builder wraps
   * it read-only.
   */
  public java.util.List<String> getDevTagsList() {
    return devTags_;
  }
  /**
   * Before any add, a list that can't be changed, such as the empty one from the constructor or
   * one frozen by makeImmutable, is replaced by a modifiable copy.
   */
  private void ensureDevTagsIsMutable() {
    if (!devTags_.isModifiable()) {
      devTags_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(devTags_);
     }
  }
  /**
   * Appends in iteration order after any existing tags instead of replacing them.
   */
  private void addAllDevTags(
      java.lang.Iterable<java.lang.String> values) {
    ensureDevTagsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, devTags_);
  }

  public static final int AUTH_TYPE_FIELD_NUMBER = 9;
  private int authType_;
  public boolean hasAuthType() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }
  /**
   * Falls back to ACCOUNT_MANAGER when authType_ holds 0 or a number with no AuthType constant.
   */
  public AuthType getAuthType() {
    AuthType result = AuthType.forNumber(authType_);
    return result == null ? AuthType.ACCOUNT_MANAGER : result;
  }
  private void setAuthType(AuthType value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 0x00000080;
    authType_ = value.getNumber();
  }

  public static final int SHARE_LINK_INFO_FIELD_NUMBER = 10;
  private ShareLinkInfo shareLinkInfo_;
  public boolean hasShareLinkInfo() {
    return ((bitField0_ & 0x00000100) == 0x00000100);
  }
  /**
   * An unset field reads as ShareLinkInfo's default instance, never as null.
   */
  public ShareLinkInfo getShareLinkInfo() {
    return shareLinkInfo_ == null ? ShareLinkInfo.getDefaultInstance() : shareLinkInfo_;
  }
  private void setShareLinkInfo(ShareLinkInfo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    shareLinkInfo_ = value;
    bitField0_ |= 0x00000100;
    }

  /**
   * Writes set fields in field-number order, with the tag list between fields 7 and 9, then
   * unknown fields last.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeEnum(1, target_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeString(2, getMimeType());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeString(3, getVideoUri());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeString(4, getTitle());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeString(5, getDescription());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeString(6, getKeywords());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeBool(7, private_);
    }
    // Each tag goes out as a separate field 8 string, so an empty list writes nothing.
    for (int i = 0; i < devTags_.size(); i++) {
      output.writeString(8, devTags_.get(i));
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeEnum(9, authType_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeMessage(10, getShareLinkInfo());
    }
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    // Cached in memoizedSerializedSize after the first call; -1 means not yet computed.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(1, target_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(2, getMimeType());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(3, getVideoUri());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(4, getTitle());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(5, getDescription());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(6, getKeywords());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(7, private_);
    }
    {
      // Tag sizes are summed without keys first, then one byte per element is added for the key,
      // because tag 66 fits in one varint byte. Example: tags "ab" and "c" give (1+2)+(1+1)=5 data
      // bytes plus 2 key bytes, 7 in all.
      int dataSize = 0;
      for (int i = 0; i < devTags_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeStringSizeNoTag(devTags_.get(i));
      }
      size += dataSize;
      size += 1 * getDevTagsList().size();
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(9, authType_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(10, getShareLinkInfo());
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Throws InvalidProtocolBufferException on malformed input; fields absent from the bytes stay
   * unset and read as their defaults.
   */
  public static UploadRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code video.UploadRequest}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        UploadRequest, Builder> implements
      // @@protoc_insertion_point(builder_implements:video.UploadRequest)
      UploadRequestOrBuilder {
    // Construct using com.appspot.swisscodemonkeys.video.proto.UploadRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public boolean hasTarget() {
      return instance.hasTarget();
    }
    public UploadTarget getTarget() {
      return (instance.getTarget());
    }
    public boolean hasMimeType() {
      return instance.hasMimeType();
    }
    public java.lang.String getMimeType() {
      return (instance.getMimeType());
    }
    public boolean hasVideoUri() {
      return instance.hasVideoUri();
    }
    public java.lang.String getVideoUri() {
      return (instance.getVideoUri());
    }
    public boolean hasTitle() {
      return instance.hasTitle();
    }
    public java.lang.String getTitle() {
      return (instance.getTitle());
    }
    public boolean hasDescription() {
      return instance.hasDescription();
    }
    public java.lang.String getDescription() {
      return (instance.getDescription());
    }
    public boolean hasKeywords() {
      return instance.hasKeywords();
    }
    public java.lang.String getKeywords() {
      return (instance.getKeywords());
    }
    public boolean hasPrivate() {
      return instance.hasPrivate();
    }
    public boolean getPrivate() {
      return (instance.getPrivate());
    }
    /**
     * Wrapped read-only so callers can't change the tags except through addAllDevTags and its
     * copyOnWrite.
     */
    public java.util.List<String> getDevTagsList() {
      return java.util.Collections.unmodifiableList(instance.getDevTagsList());
    }
    public boolean hasAuthType() {
      return instance.hasAuthType();
    }
    public AuthType getAuthType() {
      return (instance.getAuthType());
    }
    public boolean hasShareLinkInfo() {
      return instance.hasShareLinkInfo();
    }
    public ShareLinkInfo getShareLinkInfo() {
      return (instance.getShareLinkInfo());
    }
    /**
     * Every setter calls copyOnWrite before touching instance, so a message already returned by
     * build keeps its values.
     */
    public Builder setTarget(UploadTarget value) {
      copyOnWrite();
      instance.setTarget(value);
      return this;
    }
    public Builder setMimeType(
        java.lang.String value) {
      copyOnWrite();
      instance.setMimeType(value);
      return this;
    }
    public Builder setVideoUri(
        java.lang.String value) {
      copyOnWrite();
      instance.setVideoUri(value);
      return this;
    }
    public Builder setTitle(
        java.lang.String value) {
      copyOnWrite();
      instance.setTitle(value);
      return this;
    }
    public Builder setDescription(
        java.lang.String value) {
      copyOnWrite();
      instance.setDescription(value);
      return this;
    }
    public Builder setKeywords(
        java.lang.String value) {
      copyOnWrite();
      instance.setKeywords(value);
      return this;
    }
    public Builder setPrivate(boolean value) {
      copyOnWrite();
      instance.setPrivate(value);
      return this;
    }
    /**
     * Adds to the tags already present instead of replacing them; start from a fresh Builder to
     * get an exact list.
     */
    public Builder addAllDevTags(
        java.lang.Iterable<java.lang.String> values) {
      copyOnWrite();
      instance.addAllDevTags(values);
      return this;
    }
    public Builder setAuthType(AuthType value) {
      copyOnWrite();
      instance.setAuthType(value);
      return this;
    }
    public Builder setShareLinkInfo(ShareLinkInfo value) {
      copyOnWrite();
      instance.setShareLinkInfo(value);
      return this;
      }

    // @@protoc_insertion_point(builder_scope:video.UploadRequest)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UploadRequest();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Freezes the tag list so the built message's list rejects changes; the other fields hold
      // values that aren't changed in place.
      case MAKE_IMMUTABLE: {
        devTags_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        UploadRequest other = (UploadRequest) arg1;
        // visitInt and the other scalar visits take each side's has-bit, so a merge copies a
        // scalar only when other has it set.
        target_ = visitor.visitInt(hasTarget(), target_,
            other.hasTarget(), other.target_);
        mimeType_ = visitor.visitString(
            hasMimeType(), mimeType_,
            other.hasMimeType(), other.mimeType_);
        videoUri_ = visitor.visitString(
            hasVideoUri(), videoUri_,
            other.hasVideoUri(), other.videoUri_);
        title_ = visitor.visitString(
            hasTitle(), title_,
            other.hasTitle(), other.title_);
        description_ = visitor.visitString(
            hasDescription(), description_,
            other.hasDescription(), other.description_);
        keywords_ = visitor.visitString(
            hasKeywords(), keywords_,
            other.hasKeywords(), other.keywords_);
        private_ = visitor.visitBoolean(
            hasPrivate(), private_,
            other.hasPrivate(), other.private_);
        // Lists are handled as a whole; during a merge the other message's tags are appended.
        devTags_= visitor.visitList(devTags_, other.devTags_);
        authType_ = visitor.visitInt(hasAuthType(), authType_,
            other.hasAuthType(), other.authType_);
        // Message fields have no has-bit argument; the visitor works from the references, where
        // null means absent.
        shareLinkInfo_ = visitor.visitMessage(shareLinkInfo_, other.shareLinkInfo_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          // Has-bits are ORed only when merging, so a field set on either side stays set.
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
            // Tag equals field number × 8 plus wire type; 0 means end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unrecognised tags are kept as unknown fields and written back by writeTo; a
                // false answer ends the loop at an end-group tag.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 8 is field 1 as a varint (1 × 8 + 0).
              case 8: {
                int rawValue = input.readEnum();
                UploadTarget value = UploadTarget.forNumber(rawValue);
                // A number with no UploadTarget constant isn't dropped: it is kept as an unknown
                // varint field 1 and the has-bit stays clear. Example: raw value 2 leaves
                // hasTarget false and is written back unchanged.
                if (value == null) {
                  super.mergeVarintField(1, rawValue);
                } else {
                  bitField0_ |= 0x00000001;
                  target_ = rawValue;
                }
                break;
              }
              // Tags 18, 26, 34, 42 and 50 are fields 2 to 6 with wire type 2 (length-delimited);
              // a later occurrence replaces an earlier one.
              case 18: {
                String s = input.readString();
                bitField0_ |= 0x00000002;
                mimeType_ = s;
                break;
              }
              case 26: {
                String s = input.readString();
                bitField0_ |= 0x00000004;
                videoUri_ = s;
                break;
              }
              case 34: {
                String s = input.readString();
                bitField0_ |= 0x00000008;
                title_ = s;
                break;
              }
              case 42: {
                String s = input.readString();
                bitField0_ |= 0x00000010;
                description_ = s;
                break;
              }
              case 50: {
                String s = input.readString();
                bitField0_ |= 0x00000020;
                keywords_ = s;
                break;
              }
              // Tag 56 is field 7 as a varint (7 × 8 + 0).
              case 56: {
                bitField0_ |= 0x00000040;
                private_ = input.readBool();
                break;
              }
              // Tag 66 is field 8 with wire type 2; each occurrence appends one tag, copying the
              // list first if it can't be modified.
              case 66: {
                String s = input.readString();
                if (!devTags_.isModifiable()) {
                  devTags_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(devTags_);
                }
                devTags_.add(s);
                break;
              }
              // Tag 72 is field 9 as a varint; AuthType numbers with no constant are kept as
              // unknown field 9, the same way as target.
              case 72: {
                int rawValue = input.readEnum();
                AuthType value = AuthType.forNumber(rawValue);
                if (value == null) {
                  super.mergeVarintField(9, rawValue);
                } else {
                  bitField0_ |= 0x00000080;
                  authType_ = rawValue;
                }
                break;
              }
              // Tag 82 is field 10 (10 × 8 + 2); a second occurrence is merged into the first
              // rather than replacing it.
              case 82: {
                ShareLinkInfo.Builder subBuilder = null;
                if (((bitField0_ & 0x00000100) == 0x00000100)) {
                  subBuilder = shareLinkInfo_.toBuilder();
                }
                shareLinkInfo_ = input.readMessage(ShareLinkInfo.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(shareLinkInfo_);
                  shareLinkInfo_ = subBuilder.buildPartial();
                }
                bitField0_ |= 0x00000100;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // This method can't throw checked exceptions, so parse errors are wrapped in
          // RuntimeException and carry the partly filled message.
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
        // Double-checked locking with the volatile PARSER builds one shared parser.
        if (PARSER == null) {    synchronized (UploadRequest.class) {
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


  // @@protoc_insertion_point(class_scope:video.UploadRequest)
  private static final UploadRequest DEFAULT_INSTANCE;
  static {
    // The shared frozen default has empty strings, an empty tag list and no has-bits; newBuilder
    // and getDefaultInstance both start from it.
    DEFAULT_INSTANCE = new UploadRequest();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static UploadRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<UploadRequest> PARSER;

  public static com.google.protobuf.Parser<UploadRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

