/*
 * A protobuf-lite message with one string field, name, as field 1. Builders start from the shared
 * immutable DEFAULT_INSTANCE and copy it before their first change. writeTo and getSerializedSize
 * encode the field only when it is non-empty, and the size is cached. dynamicMethod is the
 * runtime's single entry point for making instances and builders, merging, parsing from a stream
 * and handing out the lazily built parser.
 */
package com.zalnonex.image.fonts;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * A font that the text screens offer. Its name is also its file in the assets' fonts folder.
 */
public final class FontInfo extends GeneratedMessageLite<FontInfo, FontInfo.Builder> implements FontInfoOrBuilder {
  /**
   * An empty string is the field's default, so an empty name is never written.
   */
  public String name = "";

  public static final class Builder extends GeneratedMessageLite.Builder<FontInfo, Builder> implements FontInfoOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public final Builder setName(String value) {
      // copyOnWrite copies the message before the first change, so messages already built from
      // this builder, or the shared default, stay unchanged.
      copyOnWrite();
      instance.name = value;
      return this;
    }
  }

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
    // An empty name is the default and costs no bytes.
    if (!this.name.isEmpty()) {
      // Writes tag byte 10, a length, then the UTF-8 bytes. For "Serif" that is 0x0A, 0x05 and
      // five bytes, seven in all.
      output.writeString(1, this.name);
    }
    // Unknown fields kept from parsing are written back, so a parse and write round trip preserves
    // them.
    this.unknownFields.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    // The size is cached after the first call, with -1 meaning not yet computed. The cache relies
    // on the message not changing once built.
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (!this.name.isEmpty()) {
      // The computed size includes the tag and the length prefix: "Serif" gives 1 + 1 + 5 = 7.
      size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.name);
    }
    size += this.unknownFields.getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }

  public static FontInfo.Builder newBuilder() {
    // The new builder starts with an empty name.
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static FontInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
    // Malformed bytes throw InvalidProtocolBufferException.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  /**
   * Performs the message operation identified by one of the MethodToInvoke ids.
   */
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
    if (method == GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE) {
      return new FontInfo();
    }
    if (method == GeneratedMessageLite.MethodToInvoke.NEW_BUILDER) {
      return new Builder();
    }
    if (method == GeneratedMessageLite.MethodToInvoke.VISIT) {
      GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
      FontInfo other = (FontInfo) arg2;
      // A name counts as present when non-empty, and the visitor decides from those flags. When
      // merging, a non-empty name from other replaces this one, and an empty one leaves it alone.
      this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
      return this;
    }
    if (method == GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM) {
      com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg1;
      boolean done = false;
      // Reads tags until end of input, tag 0, or until parseUnknownField reports an end-group tag.
      while (!done) {
        try {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Field 1, wire type 2 (length-delimited): 1*8+2=10.
            case 10: {
              // Rejects invalid UTF-8 with InvalidProtocolBufferException. A repeated field 1
              // leaves the last value.
              this.name = input.readStringRequireUtf8();
              break;
            }
            default: {
              // Unrecognised fields are stored in unknownFields. false means an end-group tag that
              // closes this message.
              if (!parseUnknownField(tag, input)) {
                done = true;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The checked exception is wrapped with the partial message attached. The runtime's
          // parse methods unwrap it back into InvalidProtocolBufferException.
          e.setUnfinishedMessage(this);
          throw new RuntimeException(e);
        } catch (IOException e) {
          // Other I/O errors are turned into InvalidProtocolBufferException the same way, so
          // callers see a single failure type.
          InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
          exception.setUnfinishedMessage(this);
          throw new RuntimeException(exception);
        }
      }
      return DEFAULT_INSTANCE;
    }
    if (method == GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED) {
      // A non-null answer means initialized. With no required fields, there is nothing to check.
      return DEFAULT_INSTANCE;
    }
    if (method == GeneratedMessageLite.MethodToInvoke.GET_PARSER) {
      // Double-checked locking creates the parser once. It relies on PARSER being volatile.
      if (PARSER == null) {
        synchronized (FontInfo.class) {
          if (PARSER == null) {
            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<FontInfo>(DEFAULT_INSTANCE);
          }
        }
      }
      return PARSER;
    }
    if (method == GeneratedMessageLite.MethodToInvoke.MAKE_IMMUTABLE) {
      // Nothing needs freezing, because the only field is an immutable String.
      return null;
    }
    if (method == GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE) {
      return DEFAULT_INSTANCE;
    }
    // Any operation not handled above is rejected.
    throw new UnsupportedOperationException();
  }

  private static final FontInfo DEFAULT_INSTANCE;

  static {
    FontInfo defaultInstance = new FontInfo();
    // Made immutable before it is published, so copyOnWrite always copies it before a builder
    // changes anything.
    defaultInstance.makeImmutable();
    DEFAULT_INSTANCE = defaultInstance;
  }

  private static volatile Parser<FontInfo> PARSER;
}
