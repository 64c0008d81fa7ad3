/*
 * Defines a lite protobuf message carrying brush stroke settings (x, y, pressure, size) and a
 * brush type enum with a single constant. Builder setters record each value with a presence bit.
 * writeTo and getSerializedSize emit only the fields whose bit is set. dynamicMethod answers the
 * protobuf runtime's requests for new instances, builders, merging, stream parsing and the shared
 * parser. The bits are 1 for x, 2 for y, 4 for pressure and 8 for size, and every part of the
 * class uses the same mapping.
 */
package com.zalnonex.image.brush;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf messages for brushes.
 */
public final class BrushProto {

  /**
   * The brush types we support
   */
  public enum BrushType implements Internal.EnumLite {
    /**
     * BRUSH carries protobuf number 1.
     */
    BRUSH(1);

    private final int value;

    private BrushType(int value) {
      this.value = value;
    }

    /**
     * The protobuf number of this value
     */
    @Override
    public final int getNumber() {
      return this.value;
    }

    /**
     * Maps a wire number back to its constant: 1 gives BRUSH, and any other number, such as 2,
     * gives null.
     */
    private static final Internal.EnumLiteMap<BrushType> internalValueMap =
      new Internal.EnumLiteMap<BrushType>() {
        public BrushType findValueByNumber(int number) {
          return number == BRUSH.value ? BRUSH : null;
        }
      };
  }

  /**
   * The settings used to paint with a brush
   */
  public static final class BrushSettings extends GeneratedMessageLite<BrushSettings, BrushSettings.Builder> implements BrushSettingsOrBuilder {
    public float x;
    public float y;
    public float pressure;
    public int size;

    /**
     * A field counts as present only when its bit is set. An x explicitly set to 0 is therefore
     * still written, while an x that was never set is skipped.
     */
    private int presenceBits;

    private BrushSettings() {}

    private boolean hasX() {
      return (this.presenceBits & 1) == 1;
    }

    private boolean hasY() {
      return (this.presenceBits & 2) == 2;
    }

    private boolean hasPressure() {
      return (this.presenceBits & 4) == 4;
    }

    private boolean hasSize() {
      return (this.presenceBits & 8) == 8;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BrushSettings, Builder> implements BrushSettingsOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * copyOnWrite runs before the change, so the builder edits its own instance rather than the
       * shared DEFAULT_INSTANCE it starts from. The setter then marks the field present and stores
       * the value.
       */
      public final Builder setX(float value) {
        copyOnWrite();
        instance.presenceBits |= 1;
        instance.x = value;
        return this;
      }

      public final Builder setY(float value) {
        copyOnWrite();
        instance.presenceBits |= 2;
        instance.y = value;
        return this;
      }

      public final Builder setPressure(float value) {
        copyOnWrite();
        instance.presenceBits |= 4;
        instance.pressure = value;
        return this;
      }

      public final Builder setSize(int value) {
        copyOnWrite();
        instance.presenceBits |= 8;
        instance.size = value;
        return this;
      }
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
      if ((this.presenceBits & 1) == 1) {
        output.writeFloat(1, this.x);
      }
      if ((this.presenceBits & 2) == 2) {
        output.writeFloat(2, this.y);
      }
      if ((this.presenceBits & 4) == 4) {
        output.writeFloat(3, this.pressure);
      }
      if ((this.presenceBits & 8) == 8) {
        // The size is written as a fixed 4-byte field, matching the readFixed32 used for tag 37
        // when parsing.
        output.writeFixed32(4, this.size);
      }
      // Unrecognised fields kept from parsing are written back after the known ones.
      this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // The serialized size is cached in memoizedSerializedSize; -1 means it has not been computed
      // yet.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if ((this.presenceBits & 1) == 1) {
        // Float and fixed32 fields have a fixed width, so their size depends only on the field
        // number. Each of these fields takes 1 tag byte plus 4 value bytes, so all four set gives
        // 20 bytes plus the unknown fields.
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(1, 0f);
      }
      if ((this.presenceBits & 2) == 2) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(2, 0f);
      }
      if ((this.presenceBits & 4) == 4) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(3, 0f);
      }
      if ((this.presenceBits & 8) == 8) {
        size += com.google.protobuf.CodedOutputStream.computeFixed32Size(4, 0);
      }
      size += this.unknownFields.getSerializedSize();
      // Caching lets later calls return through the early check above.
      this.memoizedSerializedSize = size;
      return size;
    }

    /**
     * Starting from the default instance gives a builder whose fields are all unset.
     */
    public static BrushSettings.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Performs the message operation identified by one of the MethodToInvoke ids.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
      // The runtime passes one operation id per call. Any id not handled below ends in
      // UnsupportedOperationException.
      if (method == GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE) {
        return new BrushSettings();
      }
      if (method == GeneratedMessageLite.MethodToInvoke.NEW_BUILDER) {
        return new Builder();
      }
      if (method == GeneratedMessageLite.MethodToInvoke.VISIT) {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
        BrushSettings other = (BrushSettings) arg2;
        // The visitor picks each field's result from both presence flags and both values.
        this.x = visitor.visitFloat(this.hasX(), this.x, other.hasX(), other.x);
        this.y = visitor.visitFloat(this.hasY(), this.y, other.hasY(), other.y);
        this.pressure = visitor.visitFloat(this.hasPressure(), this.pressure, other.hasPressure(), other.pressure);
        this.size = visitor.visitInt(this.hasSize(), this.size, other.hasSize(), other.size);
        // Only for a merge are the presence bits combined, so fields set in other stay marked
        // present here.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          this.presenceBits |= other.presenceBits;
        }
        return this;
      }
      if (method == GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM) {
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg1;
        boolean done = false;
        while (!done) {
          try {
            // A tag is the field number shifted left by 3, ORed with the wire type. 13 = 1<<3 | 5
            // is field 1 as a 32-bit fixed value, and 21, 29 and 37 are fields 2 to 4 in the same
            // way. 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 13: {
                this.presenceBits |= 1;
                // The float is read as its raw 32 bits and converted back, matching writeFloat.
                this.x = Float.intBitsToFloat(input.readFixed32());
                break;
              }
              case 21: {
                this.presenceBits |= 2;
                this.y = Float.intBitsToFloat(input.readFixed32());
                break;
              }
              case 29: {
                this.presenceBits |= 4;
                this.pressure = Float.intBitsToFloat(input.readFixed32());
                break;
              }
              case 37: {
                this.presenceBits |= 8;
                this.size = input.readFixed32();
                break;
              }
              default: {
                // Other tags go to the unknown fields. A false result from parseUnknownField ends
                // the loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception. The exception is then
            // wrapped, because dynamicMethod declares no checked exceptions.
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
            // Plain I/O errors are converted to InvalidProtocolBufferException in the same way.
            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
            exception.setUnfinishedMessage(this);
            throw new RuntimeException(exception);
          }
        }
        return DEFAULT_INSTANCE;
      }
      if (method == GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED) {
        return DEFAULT_INSTANCE;
      }
      if (method == GeneratedMessageLite.MethodToInvoke.GET_PARSER) {
        // The parser is created lazily with double-checked locking, so at most one instance is
        // ever published.
        if (PARSER == null) {
          synchronized (BrushSettings.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<BrushSettings>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      if (method == GeneratedMessageLite.MethodToInvoke.MAKE_IMMUTABLE) {
        return null;
      }
      if (method == GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE) {
        return DEFAULT_INSTANCE;
      }
      throw new UnsupportedOperationException();
    }

    private static final BrushSettings DEFAULT_INSTANCE;

    static {
      // The instance is made immutable before it becomes the shared default that builders copy
      // from.
      BrushSettings defaultInstance = new BrushSettings();
      // makeImmutable() is called before the instance is published as the shared default.
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    /**
     * Volatile lets the unlocked first check in GET_PARSER see a fully built parser.
     */
    private static volatile Parser<BrushSettings> PARSER;
  }

  public interface BrushSettingsOrBuilder extends MessageLiteOrBuilder {}
}
