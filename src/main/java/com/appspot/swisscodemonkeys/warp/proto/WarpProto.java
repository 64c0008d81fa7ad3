/*
 * Holds a set of protobuf-lite message classes, each with presence bits, a tag-driven parser, a
 * writer and a memoized size counter, plus a builder that edits its own copy after copyOnWrite().
 * Messages nest: Scene holds a Deformer, a Label and a Clip list; Clip holds two Bounds, a Weight
 * and a FloatVector; Deformer holds several Point2; Timeline and KeyframeList hold Keyframe lists,
 * and Keyframe stores a DeformType number. Every message class sends the library's generic
 * operations through dynamicMethod, which turns the operation's ordinal into a case number via
 * ProtoMethodMap.index. Each class shares one immutable DEFAULT_INSTANCE as builder seed, as
 * fallback for unset sub-messages and as the basis for its lazily built PARSER. For any field, the
 * bit tested in bitField0_ must match across its has-method, parse case, writeTo,
 * getSerializedSize and setter.
 */
package com.appspot.swisscodemonkeys.warp.proto;

import com.google.protobuf.Parser;
import com.zalnonex.telemetry.ProtoMethodMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Acts as a container only: it has no fields or methods of its own, and every message, builder and
 * enum is a static nested type reached as WarpProto.X.
 */
public final class WarpProto {
  /**
   * Maps six deform kinds to the wire numbers 1 to 6; Keyframe keeps the raw number in type_ and
   * converts it back through forNumber, so the numbers here are the stored and transmitted form
   * and must not be renumbered.
   */
  public enum DeformType implements com.google.protobuf.Internal.EnumLite {
    DEFORM_UNDO(1),
    DEFORM_MOVE(2),
    DEFORM_GROW(3),
    DEFORM_SHRINK(4),
    DEFORM_SWIRL_CW(5),
    DEFORM_SWIRL_CCW(6),
    ;

    @Override
    public final int getNumber() {
      return value_;
    }

    /**
     * Returns null, not an exception, for any number outside 1 to 6, for example 0 or 7;
     * Keyframe's parser uses that null to route the value into unknown fields, and
     * Keyframe.getType() replaces it with DEFORM_UNDO.
     */
    public static DeformType forNumber(int value) {
      switch (value) {
        case 1: return DEFORM_UNDO;
        case 2: return DEFORM_MOVE;
        case 3: return DEFORM_GROW;
        case 4: return DEFORM_SHRINK;
        case 5: return DEFORM_SWIRL_CW;
        case 6: return DEFORM_SWIRL_CCW;
        default: return null;
      }
    }

    DeformType(int value) {
      this.value_ = value;
    }

    /**
     * Package-visible so that KeyframeBuilder.setType can copy the wire number straight into
     * Keyframe.type_ without calling getNumber().
     */
    final int value_;

    /**
     * Lookup adaptor that delegates to forNumber, so it gives the same answers, including null for
     * numbers outside 1 to 6.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<DeformType> _internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<DeformType>() {
          public DeformType findValueByNumber(int number) {
            return DeformType.forNumber(number);
          }
        };
  }

  /**
   * Carries two optional floats, x on field 1 and y on field 2, and serves as the sub-message for
   * every point-valued field of Deformer.
   */
  public static final class Point2 extends
      com.google.protobuf.GeneratedMessageLite<
        Point2, Point2.Builder> implements Point2OrBuilder {
    private Point2() {
    }

    /**
     * Bit 1 records that x was set, bit 2 that y was set; a float of 0 with its bit set is still
     * written, while an unset field is skipped.
     */
    private int bitField0_;
    public float x_;
    private boolean hasX() {
      return ((bitField0_ & 1) == 1);
    }
    public float y_;
    private boolean hasY() {
      return ((bitField0_ & 2) == 2);
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Each case below returns a different kind of result: a fresh instance, the default
      // instance, null, a builder, this message after a visit, or the parser; the parse case and
      // case 7 instead break out and reach the final return.
      switch (ProtoMethodMap.index[method.ordinal()]) {
        // Creates an empty instance; its fields start at Java defaults and no presence bits are
        // set.
        case 1: {
          return new Point2();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        // This message has no list fields, so there is nothing to freeze and null is returned.
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          // arg0 is the visitor and arg1 the message being combined with this one; each scalar is
          // visited with both presence flags so the visitor can pick or combine values.
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Point2 other = (Point2) arg1;
          x_ = visitor.visitFloat(hasX(), x_,
              other.hasX(), other.x_);
          y_ = visitor.visitFloat(hasY(), y_,
              other.hasY(), other.y_);
          // Only the merge visitor adds the other message's presence bits; with any other visitor
          // the bits stay as they are, so a merged field set only in other becomes present here.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          // arg0 is the input stream; the loop reads one tag at a time until the stream ends or an
          // end-group tag is met.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of input, which ends the loop without error.
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // Tag 13 is field 1 shifted left by three, OR wire type 5 (fixed 32-bit); the four
                // raw bytes are turned back into a float with intBitsToFloat. A repeated
                // occurrence overwrites the earlier value.
                case 13: {
                  bitField0_ |= 1;
                  x_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                // Tag 21 is field 2 with wire type 5, decoded the same way as x.
                case 21: {
                  bitField0_ |= 2;
                  y_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                // parseUnknownField stores an unrecognised field in unknownFields so that writeTo
                // emits it again; it returns false on an end-group tag, which stops the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The partly filled message is attached to the exception before it is wrapped in an
              // unchecked RuntimeException, so callers can still inspect what was read.
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          // Parsing fills this instance in place, so the case breaks out and the method ends with
          // the shared return below.
          break;
        }
        // This operation needs no work for this message and falls through to the final return.
        case 7: {
          break;
        }
        case 8: {
          // Double-checked locking: the volatile PARSER is read once without the lock, and again
          // under the class lock, so concurrent first calls create only one parser.
          if (PARSER == null) {
            synchronized (Point2.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          // Any case number not listed above ends in UnsupportedOperationException.
          throw new UnsupportedOperationException();
        }
      }
      // Reached only by the cases that break, which are parsing and case 7; the caller receives
      // the default instance rather than this message.
      return DEFAULT_INSTANCE;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // A field is written only when its presence bit is set; for x=0 with bit 1 set, a five-byte
      // record is still emitted, while an unset y emits nothing. Unknown fields follow the known
      // ones.
      if (((bitField0_ & 1) == 1)) {
        output.writeFloat(1, x_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeFloat(2, y_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // memoizedSerializedSize holds -1 until the first call; afterwards the stored value is
      // returned without recounting.
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        // A float always takes four bytes, so the size depends only on the field number and 0f
        // stands in for any value: field 1 needs one tag byte plus four, giving 5, and both
        // coordinates set give 10.
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(1, 0f);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(2, 0f);
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    /**
     * Returns the shared immutable empty Point2, which Deformer's getters hand out in place of
     * null.
     */
    public static Point2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Asks the default instance for its parser, which goes through dynamicMethod's parser case and
     * the lazily created PARSER.
     */
    public static Parser<Point2> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * toBuilder on the default instance yields a builder whose working instance starts as that
     * default; copyOnWrite in each setter gives the builder its own copy before the first change.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Point2, Builder>
        implements Point2OrBuilder {
      /**
       * Every builder starts from DEFAULT_INSTANCE, so a freshly built Point2 has no presence
       * bits.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public final Builder setX(float value) {
        // Each setter first calls copyOnWrite(), then sets the presence bit. A field that is set
        // to 0 is therefore still written.
        copyOnWrite();
        ((Point2) this.instance).bitField0_ |= 1;
        ((Point2) this.instance).x_ = value;
        return this;
      }

      /**
       * Uses bit 2 for y, the same bit that hasY, parsing and writeTo test.
       */
      public final Builder setY(float value) {
        copyOnWrite();
        ((Point2) this.instance).bitField0_ |= 2;
        ((Point2) this.instance).y_ = value;
        return this;
      }
    }

    /**
     * Shared empty message used as builder seed, getter fallback and parser basis; it is made
     * immutable in the static block below.
     */
    private static final Point2 DEFAULT_INSTANCE;

    static {
      // makeImmutable freezes the shared default so builders that start from it must copy before
      // writing.
      DEFAULT_INSTANCE = new Point2();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Created on first demand in the parser case of dynamicMethod; volatile makes the
     * double-checked lock publish the finished object.
     */
    private static volatile Parser<Point2>
        PARSER;
  }

  /**
   * Marker type with no methods of its own; both Point2 and its Builder implement it.
   */
  public interface Point2OrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Describes one deform operation with thirteen scalar settings, ten Point2 sub-messages and two
   * float values, all optional and tracked by presence bits.
   */
  public static final class Deformer extends
      com.google.protobuf.GeneratedMessageLite<
        Deformer, Deformer.Builder> implements DeformerOrBuilder {
    private Deformer() {
    }

    /**
     * Presence bits: 1 to 128 cover fields 1 to 8, 256 minFrame (field 10), 512 maxFrame (field
     * 11), 1024 speed (field 9), 2048 spacing, 4096 count, 8192 to 4194304 the Point2 fields 14 to
     * 23, 8388608 angle and 16777216 scaleFactor. The bit order does not follow the field numbers
     * for speed, minFrame and maxFrame, so each must keep its own mask.
     */
    public int bitField0_;
    public int brushWidth_;
    public final boolean hasBrushWidth() {
      return ((bitField0_ & 1) == 1);
    }
    public int brushHeight_;
    public final boolean hasBrushHeight() {
      return ((bitField0_ & 2) == 2);
    }
    public int sizeX_;
    public final boolean hasSizeX() {
      return ((bitField0_ & 4) == 4);
    }
    public int sizeY_;
    public final boolean hasSizeY() {
      return ((bitField0_ & 8) == 8);
    }
    public int rowCount_;
    public final boolean hasRowCount() {
      return ((bitField0_ & 16) == 16);
    }
    public int columnCount_;
    public final boolean hasColumnCount() {
      return ((bitField0_ & 32) == 32);
    }
    public int segments_;
    public final boolean hasSegments() {
      return ((bitField0_ & 64) == 64);
    }
    public int steps_;
    public final boolean hasSteps() {
      return ((bitField0_ & 128) == 128);
    }
    /**
     * Field 9 uses bit 1024, not 256; parse case 77, writeTo, the size count and setSpeed all test
     * 1024.
     */
    private float speed_;
    private boolean hasSpeed() {
      return ((bitField0_ & 1024) == 1024);
    }
    public int minFrame_;
    private boolean hasMinFrame() {
      return ((bitField0_ & 256) == 256);
    }
    public int maxFrame_;
    private boolean hasMaxFrame() {
      return ((bitField0_ & 512) == 512);
    }
    public int spacing_;
    private boolean hasSpacing() {
      return ((bitField0_ & 2048) == 2048);
    }
    public int count_;
    private boolean hasCount() {
      return ((bitField0_ & 4096) == 4096);
    }
    private Point2 center_;
    public final boolean hasCenter() {
      return ((bitField0_ & 8192) == 8192);
    }
    /**
     * Never returns null: an unset or cleared centre reads as the empty Point2 default, so whether
     * the field is written depends on bit 8192, not on this value.
     */
    public final Point2 getCenter() {
      return center_ == null ? Point2.getDefaultInstance() : center_;
    }
    private Point2 origin_;
    public final boolean hasOrigin() {
      return ((bitField0_ & 16384) == 16384);
    }
    public final Point2 getOrigin() {
      return origin_ == null ? Point2.getDefaultInstance() : origin_;
    }
    private Point2 scale_;
    public final boolean hasScale() {
      return ((bitField0_ & 32768) == 32768);
    }
    public final Point2 getScale() {
      return scale_ == null ? Point2.getDefaultInstance() : scale_;
    }
    private Point2 skew_;
    public final boolean hasSkew() {
      return ((bitField0_ & 65536) == 65536);
    }
    public final Point2 getSkew() {
      return skew_ == null ? Point2.getDefaultInstance() : skew_;
    }
    private Point2 shift_;
    public final boolean hasShift() {
      return ((bitField0_ & 131072) == 131072);
    }
    public final Point2 getShift() {
      return shift_ == null ? Point2.getDefaultInstance() : shift_;
    }
    private Point2 pivot_;
    public final boolean hasPivot() {
      return ((bitField0_ & 262144) == 262144);
    }
    public final Point2 getPivot() {
      return pivot_ == null ? Point2.getDefaultInstance() : pivot_;
    }
    /**
     * Has bit 524288 but no has-method; presence is still tested directly in writeTo and
     * getSerializedSize.
     */
    private Point2 wobble_;
    public final Point2 getWobble() {
      return wobble_ == null ? Point2.getDefaultInstance() : wobble_;
    }
    private Point2 anchor_;
    public final boolean hasAnchor() {
      return ((bitField0_ & 1048576) == 1048576);
    }
    public final Point2 getAnchor() {
      return anchor_ == null ? Point2.getDefaultInstance() : anchor_;
    }
    private Point2 target_;
    public final boolean hasTarget() {
      return ((bitField0_ & 2097152) == 2097152);
    }
    public final Point2 getTarget() {
      return target_ == null ? Point2.getDefaultInstance() : target_;
    }
    /**
     * Private getter for bit 4194304, used by writeTo and getSerializedSize so a null reference is
     * sent as the empty default.
     */
    private Point2 velocity_;
    private Point2 getVelocity() {
      return velocity_ == null ? Point2.getDefaultInstance() : velocity_;
    }
    public float angle_;
    public final boolean hasAngle() {
      return ((bitField0_ & 8388608) == 8388608);
    }
    public float scaleFactor_;
    public final boolean hasScaleFactor() {
      return ((bitField0_ & 16777216) == 16777216);
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Case numbers come from ProtoMethodMap.index, indexed by the operation's ordinal; the case
      // layout matches the other message classes in this file.
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new Deformer();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        // There are no list fields, so nothing is frozen here.
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Deformer other = (Deformer) arg1;
          // Each integer is visited with both messages' presence flags, letting the visitor decide
          // which value wins.
          brushWidth_ = visitor.visitInt(hasBrushWidth(), brushWidth_,
              other.hasBrushWidth(), other.brushWidth_);
          brushHeight_ = visitor.visitInt(hasBrushHeight(), brushHeight_,
              other.hasBrushHeight(), other.brushHeight_);
          sizeX_ = visitor.visitInt(hasSizeX(), sizeX_,
              other.hasSizeX(), other.sizeX_);
          sizeY_ = visitor.visitInt(hasSizeY(), sizeY_,
              other.hasSizeY(), other.sizeY_);
          rowCount_ = visitor.visitInt(hasRowCount(), rowCount_,
              other.hasRowCount(), other.rowCount_);
          columnCount_ = visitor.visitInt(hasColumnCount(), columnCount_,
              other.hasColumnCount(), other.columnCount_);
          segments_ = visitor.visitInt(hasSegments(), segments_,
              other.hasSegments(), other.segments_);
          steps_ = visitor.visitInt(hasSteps(), steps_,
              other.hasSteps(), other.steps_);
          minFrame_ = visitor.visitInt(hasMinFrame(), minFrame_,
              other.hasMinFrame(), other.minFrame_);
          maxFrame_ = visitor.visitInt(hasMaxFrame(), maxFrame_,
              other.hasMaxFrame(), other.maxFrame_);
          // speed_ is visited with its own presence test, which checks bit 1024.
          speed_ = visitor.visitFloat(hasSpeed(), speed_,
              other.hasSpeed(), other.speed_);
          spacing_ = visitor.visitInt(hasSpacing(), spacing_,
              other.hasSpacing(), other.spacing_);
          count_ = visitor.visitInt(hasCount(), count_,
              other.hasCount(), other.count_);
          // Sub-messages are visited by reference with no presence flags; the visitor receives the
          // two Point2 references, either of which may be null.
          center_ = visitor.visitMessage(center_, other.center_);
          origin_ = visitor.visitMessage(origin_, other.origin_);
          scale_ = visitor.visitMessage(scale_, other.scale_);
          skew_ = visitor.visitMessage(skew_, other.skew_);
          shift_ = visitor.visitMessage(shift_, other.shift_);
          pivot_ = visitor.visitMessage(pivot_, other.pivot_);
          wobble_ = visitor.visitMessage(wobble_, other.wobble_);
          anchor_ = visitor.visitMessage(anchor_, other.anchor_);
          target_ = visitor.visitMessage(target_, other.target_);
          velocity_ = visitor.visitMessage(velocity_, other.velocity_);
          angle_ = visitor.visitFloat(hasAngle(), angle_,
              other.hasAngle(), other.angle_);
          scaleFactor_ = visitor.visitFloat(hasScaleFactor(), scaleFactor_,
              other.hasScaleFactor(), other.scaleFactor_);

          // Only a merge ORs in the other message's bits; for example, this message with bits 1
          // and other with bits 8192 end with 8193.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // The extension registry is only passed on to the nested Point2 reads.
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // Tag 8 is field 1 with wire type 0 (varint); readInt32 decodes it, and a negative
                // value arrives as a ten-byte varint.
                case 8: {
                  bitField0_ |= 1;
                  brushWidth_ = input.readInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 2;
                  brushHeight_ = input.readInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 4;
                  sizeX_ = input.readInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 8;
                  sizeY_ = input.readInt32();
                  break;
                }
                case 40: {
                  bitField0_ |= 16;
                  rowCount_ = input.readInt32();
                  break;
                }
                case 48: {
                  bitField0_ |= 32;
                  columnCount_ = input.readInt32();
                  break;
                }
                case 56: {
                  bitField0_ |= 64;
                  segments_ = input.readInt32();
                  break;
                }
                case 64: {
                  bitField0_ |= 128;
                  steps_ = input.readInt32();
                  break;
                }
                // Tag 77 is field 9 (9 shifted left by three is 72) plus wire type 5, decoded as a
                // float and marked with bit 1024.
                case 77: {
                  bitField0_ |= 1024;
                  speed_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                // Tag 80 is field 10 as a varint; it sets bit 256 even though its field number
                // comes after speed.
                case 80: {
                  bitField0_ |= 256;
                  minFrame_ = input.readInt32();
                  break;
                }
                case 88: {
                  bitField0_ |= 512;
                  maxFrame_ = input.readInt32();
                  break;
                }
                case 96: {
                  bitField0_ |= 2048;
                  spacing_ = input.readInt32();
                  break;
                }
                case 104: {
                  bitField0_ |= 4096;
                  count_ = input.readInt32();
                  break;
                }
                // Tag 114 is field 14 with wire type 2 (length-delimited), a nested Point2.
                case 114: {
                  Point2.Builder subBuilder = null;
                  // If a centre was already read, its contents are kept in a builder so the new
                  // occurrence merges into it instead of replacing it: an earlier x=1 followed by
                  // a later y=2 gives a centre with both.
                  if (((bitField0_ & 8192) == 8192)) {
                    subBuilder = center_.toBuilder();
                  }
                  // Parses the nested bytes as a complete Point2 using the registry passed in
                  // arg1.
                  center_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(center_);
                    // buildPartial returns the merged result; the merged value replaces the one
                    // just read.
                    center_ = subBuilder.buildPartial();
                  }
                  // The bit is set after the read, so the first occurrence never takes the merge
                  // path.
                  bitField0_ |= 8192;
                  break;
                }
                case 122: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 16384) == 16384)) {
                    subBuilder = origin_.toBuilder();
                  }
                  origin_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(origin_);
                    origin_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 16384;
                  break;
                }
                // Tag 130 is field 16 with wire type 2; a tag above 127 takes two varint bytes on
                // the wire, but readTag returns the whole number, so one case label covers it.
                case 130: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 32768) == 32768)) {
                    subBuilder = scale_.toBuilder();
                  }
                  scale_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(scale_);
                    scale_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 32768;
                  break;
                }
                case 138: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 65536) == 65536)) {
                    subBuilder = skew_.toBuilder();
                  }
                  skew_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(skew_);
                    skew_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 65536;
                  break;
                }
                case 146: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 131072) == 131072)) {
                    subBuilder = shift_.toBuilder();
                  }
                  shift_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(shift_);
                    shift_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 131072;
                  break;
                }
                case 154: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 262144) == 262144)) {
                    subBuilder = pivot_.toBuilder();
                  }
                  pivot_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(pivot_);
                    pivot_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 262144;
                  break;
                }
                // Wobble uses bit 524288 for the same merge-on-repeat test as the other points.
                case 162: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 524288) == 524288)) {
                    subBuilder = wobble_.toBuilder();
                  }
                  wobble_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(wobble_);
                    wobble_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 524288;
                  break;
                }
                case 170: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 1048576) == 1048576)) {
                    subBuilder = anchor_.toBuilder();
                  }
                  anchor_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(anchor_);
                    anchor_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 1048576;
                  break;
                }
                case 178: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 2097152) == 2097152)) {
                    subBuilder = target_.toBuilder();
                  }
                  target_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(target_);
                    target_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 2097152;
                  break;
                }
                // Velocity's repeat test and presence mark both use bit 4194304.
                case 186: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 4194304) == 4194304)) {
                    subBuilder = velocity_.toBuilder();
                  }
                  velocity_ = input.readMessage(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(velocity_);
                    velocity_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 4194304;
                  break;
                }
                // Tag 197 is field 24 with wire type 5, the angle as a float.
                case 197: {
                  bitField0_ |= 8388608;
                  angle_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                // Tag 205 is field 25 with wire type 5, the scale factor.
                case 205: {
                  bitField0_ |= 16777216;
                  scaleFactor_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                // Unknown tags are kept in unknownFields and written again after the known fields.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (Deformer.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }

    /**
     * Fields are written in field-number order, so speed (field 9, bit 1024) comes between steps
     * (field 8) and minFrame (field 10), unlike the bit order.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.writeInt32(1, brushWidth_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeInt32(2, brushHeight_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeInt32(3, sizeX_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.writeInt32(4, sizeY_);
      }
      if (((bitField0_ & 16) == 16)) {
        output.writeInt32(5, rowCount_);
      }
      if (((bitField0_ & 32) == 32)) {
        output.writeInt32(6, columnCount_);
      }
      if (((bitField0_ & 64) == 64)) {
        output.writeInt32(7, segments_);
      }
      if (((bitField0_ & 128) == 128)) {
        output.writeInt32(8, steps_);
      }
      if (((bitField0_ & 1024) == 1024)) {
        output.writeFloat(9, speed_);
      }
      if (((bitField0_ & 256) == 256)) {
        output.writeInt32(10, minFrame_);
      }
      if (((bitField0_ & 512) == 512)) {
        output.writeInt32(11, maxFrame_);
      }
      if (((bitField0_ & 2048) == 2048)) {
        output.writeInt32(12, spacing_);
      }
      if (((bitField0_ & 4096) == 4096)) {
        output.writeInt32(13, count_);
      }
      if (((bitField0_ & 8192) == 8192)) {
        // getCenter() is used instead of center_ so that a set bit with a null reference is
        // written as an empty nested message rather than failing.
        output.writeMessage(14, getCenter());
      }
      if (((bitField0_ & 16384) == 16384)) {
        output.writeMessage(15, getOrigin());
      }
      if (((bitField0_ & 32768) == 32768)) {
        output.writeMessage(16, getScale());
      }
      if (((bitField0_ & 65536) == 65536)) {
        output.writeMessage(17, getSkew());
      }
      if (((bitField0_ & 131072) == 131072)) {
        output.writeMessage(18, getShift());
      }
      if (((bitField0_ & 262144) == 262144)) {
        output.writeMessage(19, getPivot());
      }
      if (((bitField0_ & 524288) == 524288)) {
        output.writeMessage(20, getWobble());
      }
      if (((bitField0_ & 1048576) == 1048576)) {
        output.writeMessage(21, getAnchor());
      }
      if (((bitField0_ & 2097152) == 2097152)) {
        output.writeMessage(22, getTarget());
      }
      if (((bitField0_ & 4194304) == 4194304)) {
        output.writeMessage(23, getVelocity());
      }
      if (((bitField0_ & 8388608) == 8388608)) {
        output.writeFloat(24, angle_);
      }
      if (((bitField0_ & 16777216) == 16777216)) {
        output.writeFloat(25, scaleFactor_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // Returns the stored size when it is not -1; the count below runs once per instance.
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        // Int32 size varies with the value: brushWidth 100 costs 1 tag byte plus 1 byte, 300 costs
        // 1 plus 2, and -1 costs 1 plus 10 because negatives are sign-extended to 64 bits.
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, brushWidth_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, brushHeight_);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, sizeX_);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(4, sizeY_);
      }
      if (((bitField0_ & 16) == 16)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(5, rowCount_);
      }
      if (((bitField0_ & 32) == 32)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(6, columnCount_);
      }
      if (((bitField0_ & 64) == 64)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(7, segments_);
      }
      if (((bitField0_ & 128) == 128)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(8, steps_);
      }
      if (((bitField0_ & 1024) == 1024)) {
        // A float costs four bytes whatever its value, so 0f gives the same size as speed_; field
        // 9 gives 5 bytes.
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(9, 0f);
      }
      if (((bitField0_ & 256) == 256)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(10, minFrame_);
      }
      if (((bitField0_ & 512) == 512)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(11, maxFrame_);
      }
      if (((bitField0_ & 2048) == 2048)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(12, spacing_);
      }
      if (((bitField0_ & 4096) == 4096)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(13, count_);
      }
      if (((bitField0_ & 8192) == 8192)) {
        // A nested message costs its tag, a length varint and the nested size, which comes from
        // Point2's own memoized count: a centre with both coordinates is 1 + 1 + 10 = 12 bytes.
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(14, getCenter());
      }
      if (((bitField0_ & 16384) == 16384)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(15, getOrigin());
      }
      if (((bitField0_ & 32768) == 32768)) {
        // From field 16 on, the tag takes two bytes, so a scale with both coordinates is 2 + 1 +
        // 10 = 13 bytes.
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(16, getScale());
      }
      if (((bitField0_ & 65536) == 65536)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(17, getSkew());
      }
      if (((bitField0_ & 131072) == 131072)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(18, getShift());
      }
      if (((bitField0_ & 262144) == 262144)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(19, getPivot());
      }
      if (((bitField0_ & 524288) == 524288)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(20, getWobble());
      }
      if (((bitField0_ & 1048576) == 1048576)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(21, getAnchor());
      }
      if (((bitField0_ & 2097152) == 2097152)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(22, getTarget());
      }
      if (((bitField0_ & 4194304) == 4194304)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(23, getVelocity());
      }
      if (((bitField0_ & 8388608) == 8388608)) {
        // Field 24 needs a two-byte tag, so angle costs 2 + 4 = 6 bytes.
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(24, 0f);
      }
      if (((bitField0_ & 16777216) == 16777216)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(25, 0f);
      }
      // Unknown fields kept from parsing count toward the size exactly as writeTo emits them.
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    public static Deformer getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses a whole byte array through the library helper, using the default instance to create
     * the result; malformed input surfaces as InvalidProtocolBufferException.
     */
    public static Deformer parseFrom(byte[] proto)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, proto);
    }

    public static Parser<Deformer> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Builder edits a private Deformer through copyOnWrite; wobble and velocity have no setter
     * here and can be filled only through parsing or merging.
     */
    public static final class Builder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Deformer, Builder>
        implements DeformerOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Reads the builder's current working instance, so it reflects every setter called so far.
       */
      public final int getBrushWidth() {
        return this.instance.brushWidth_;
      }

      /**
       * Marks speed with bit 1024, the bit that hasSpeed, writeTo and the size count check.
       */
      public final Builder setSpeed(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 1024;
        this.instance.speed_ = value;
        return this;
      }

      public final Builder setBrushWidth(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 1;
        this.instance.brushWidth_ = value;
        return this;
      }

      public final Builder setCenter(Point2.Builder builderForValue) {
        // This stores the result of build() on the given builder. Later changes to that builder
        // do not reach this message.
        copyOnWrite();
        // build() on the sub-builder produces the finished Point2 stored here.
        this.instance.center_ = builderForValue.build();
        this.instance.bitField0_ |= 8192;
        return this;
      }

      /**
       * copyOnWrite runs before the null check, so a null argument throws NullPointerException and
       * leaves the field and its bit unchanged.
       */
      public final Builder setCenter(Point2 value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        // Stores the given reference as it is; the bit is set only after the reference is in
        // place.
        this.instance.center_ = value;
        this.instance.bitField0_ |= 8192;
        return this;
      }

      public final int getSizeX() {
        return this.instance.sizeX_;
      }

      /**
       * Angle is bit 8388608, written as field 24.
       */
      public final Builder setAngle(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 8388608;
        this.instance.angle_ = value;
        return this;
      }

      /**
       * Bit 2 marks brushHeight as present, so 0 is written once set.
       */
      public final Builder setBrushHeight(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 2;
        this.instance.brushHeight_ = value;
        return this;
      }

      /**
       * Same pattern as setCenter with a builder, but for origin under bit 16384.
       */
      public final Builder setOrigin(Point2.Builder builderForValue) {
        copyOnWrite();
        this.instance.origin_ = builderForValue.build();
        this.instance.bitField0_ |= 16384;
        return this;
      }

      public final Builder setOrigin(Point2 value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.origin_ = value;
        this.instance.bitField0_ |= 16384;
        return this;
      }

      /**
       * Scale factor is bit 16777216, written as field 25.
       */
      public final Builder setScaleFactor(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 16777216;
        this.instance.scaleFactor_ = value;
        return this;
      }

      /**
       * Bit 4 corresponds to field 3 (sizeX).
       */
      public final Builder setSizeX(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 4;
        this.instance.sizeX_ = value;
        return this;
      }

      /**
       * Stores scale_ (field 16) from a sub-builder under bit 32768.
       */
      public final Builder setScale(Point2.Builder builderForValue) {
        copyOnWrite();
        this.instance.scale_ = builderForValue.build();
        this.instance.bitField0_ |= 32768;
        return this;
      }

      public final Builder setScale(Point2 value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.scale_ = value;
        this.instance.bitField0_ |= 32768;
        return this;
      }

      public final Builder setSizeY(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 8;
        this.instance.sizeY_ = value;
        return this;
      }

      /**
       * Stores the skew point (field 17) from a sub-builder under bit 65536.
       */
      public final Builder setSkew(Point2.Builder builderForValue) {
        copyOnWrite();
        this.instance.skew_ = builderForValue.build();
        this.instance.bitField0_ |= 65536;
        return this;
      }

      public final Builder setSkew(Point2 value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.skew_ = value;
        this.instance.bitField0_ |= 65536;
        return this;
      }

      public final Builder setRowCount(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 16;
        this.instance.rowCount_ = value;
        return this;
      }

      /**
       * Stores the shift point (field 18) from a sub-builder under bit 131072.
       */
      public final Builder setShift(Point2.Builder builderForValue) {
        copyOnWrite();
        this.instance.shift_ = builderForValue.build();
        this.instance.bitField0_ |= 131072;
        return this;
      }

      public final Builder setShift(Point2 value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.shift_ = value;
        this.instance.bitField0_ |= 131072;
        return this;
      }

      public final Builder setColumnCount(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 32;
        this.instance.columnCount_ = value;
        return this;
      }

      /**
       * Stores the pivot point (field 19) from a sub-builder under bit 262144.
       */
      public final Builder setPivot(Point2.Builder builderForValue) {
        copyOnWrite();
        this.instance.pivot_ = builderForValue.build();
        this.instance.bitField0_ |= 262144;
        return this;
      }

      public final Builder setPivot(Point2 value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.pivot_ = value;
        this.instance.bitField0_ |= 262144;
        return this;
      }

      public final Builder setSegments(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 64;
        this.instance.segments_ = value;
        return this;
      }

      /**
       * Stores the anchor point (field 21) from a sub-builder under bit 1048576.
       */
      public final Builder setAnchor(Point2.Builder builderForValue) {
        copyOnWrite();
        this.instance.anchor_ = builderForValue.build();
        this.instance.bitField0_ |= 1048576;
        return this;
      }

      public final Builder setAnchor(Point2 value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.anchor_ = value;
        this.instance.bitField0_ |= 1048576;
        return this;
      }

      public final Builder setSteps(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 128;
        this.instance.steps_ = value;
        return this;
      }

      /**
       * Target (field 22, bit 2097152) can be set here only from a builder; there is no direct
       * Point2 variant.
       */
      public final Builder setTarget(Point2.Builder builderForValue) {
        copyOnWrite();
        this.instance.target_ = builderForValue.build();
        this.instance.bitField0_ |= 2097152;
        return this;
      }

      /**
       * minFrame takes bit 256 even though it is field 10.
       */
      public final Builder setMinFrame(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 256;
        this.instance.minFrame_ = value;
        return this;
      }

      /**
       * maxFrame takes bit 512 and is written as field 11.
       */
      public final Builder setMaxFrame(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 512;
        this.instance.maxFrame_ = value;
        return this;
      }

      /**
       * spacing takes bit 2048 and is written as field 12.
       */
      public final Builder setSpacing(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 2048;
        this.instance.spacing_ = value;
        return this;
      }

      /**
       * count takes bit 4096 and is written as field 13.
       */
      public final Builder setCount(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 4096;
        this.instance.count_ = value;
        return this;
      }
    }

    /**
     * Empty frozen Deformer returned by getDefaultInstance and by Scene.getDeformer when no
     * deformer is set.
     */
    private static final Deformer DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Deformer();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Deformer>
        PARSER;

  }

  public interface DeformerOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Holds one frame entry: six integers and a DeformType stored as its wire number, each optional
   * with its own bit.
   */
  public static final class Keyframe extends
      com.google.protobuf.GeneratedMessageLite<
        Keyframe, Keyframe.KeyframeBuilder> implements KeyframeOrBuilder {
    private Keyframe() {
    }

    /**
     * Bits 1 to 64 map in order to frame, x, y, width, height, type and strength, matching field
     * numbers 1 to 7.
     */
    private int bitField0_;
    public int frame_;
    private boolean hasFrame() {
      return ((bitField0_ & 1) == 1);
    }
    public int x_;
    private boolean hasX() {
      return ((bitField0_ & 2) == 2);
    }
    public int y_;
    private boolean hasY() {
      return ((bitField0_ & 4) == 4);
    }
    public int width_;
    private boolean hasWidth() {
      return ((bitField0_ & 8) == 8);
    }
    public int height_;
    private boolean hasHeight() {
      return ((bitField0_ & 16) == 16);
    }
    /**
     * Starts at 1 rather than 0, so an unset type reads as DEFORM_UNDO through getType.
     */
    private int type_ = 1;
    private boolean hasType() {
      return ((bitField0_ & 32) == 32);
    }
    public int strength_;
    private boolean hasStrength() {
      return ((bitField0_ & 64) == 64);
    }

    /**
     * Converts the stored number back to the enum; a number forNumber rejects falls back to
     * DEFORM_UNDO rather than null.
     */
    public final DeformType getType() {
      DeformType result = DeformType.forNumber(type_);
      return result == null ? DeformType.DEFORM_UNDO : result;
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new Keyframe();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new KeyframeBuilder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Keyframe other = (Keyframe) arg1;
          frame_ = visitor.visitInt(hasFrame(), frame_,
              other.hasFrame(), other.frame_);
          x_ = visitor.visitInt(hasX(), x_,
              other.hasX(), other.x_);
          y_ = visitor.visitInt(hasY(), y_,
              other.hasY(), other.y_);
          width_ = visitor.visitInt(hasWidth(), width_,
              other.hasWidth(), other.width_);
          height_ = visitor.visitInt(hasHeight(), height_,
              other.hasHeight(), other.height_);
          // The enum is visited as a raw integer with its presence flags, like the other integer
          // fields.
          type_ = visitor.visitInt(hasType(), type_,
              other.hasType(), other.type_);
          strength_ = visitor.visitInt(hasStrength(), strength_,
              other.hasStrength(), other.strength_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 8: {
                  bitField0_ |= 1;
                  frame_ = input.readInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 2;
                  x_ = input.readInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 4;
                  y_ = input.readInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 8;
                  width_ = input.readInt32();
                  break;
                }
                case 40: {
                  bitField0_ |= 16;
                  height_ = input.readInt32();
                  break;
                }
                // Tag 48 is field 6 as a varint enum.
                case 48: {
                  int rawValue = input.readEnum();
                  final DeformType value = DeformType.forNumber(rawValue);
                  if (value == null) {
                    // A number DeformType does not know, for example 9, is kept as an unknown
                    // varint on field 6 and the type bit stays clear; writeTo later emits it again
                    // through unknownFields.
                    super.mergeVarintField(6, rawValue);
                  } else {
                    bitField0_ |= 32;
                    type_ = rawValue;
                  }
                  break;
                }
                case 56: {
                  bitField0_ |= 64;
                  strength_ = input.readInt32();
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (Keyframe.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.writeInt32(1, frame_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeInt32(2, x_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeInt32(3, y_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.writeInt32(4, width_);
      }
      if (((bitField0_ & 16) == 16)) {
        output.writeInt32(5, height_);
      }
      if (((bitField0_ & 32) == 32)) {
        // writeEnum encodes the stored number as a varint on field 6.
        output.writeEnum(6, type_);
      }
      if (((bitField0_ & 64) == 64)) {
        output.writeInt32(7, strength_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, frame_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, x_);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, y_);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(4, width_);
      }
      if (((bitField0_ & 16) == 16)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(5, height_);
      }
      if (((bitField0_ & 32) == 32)) {
        // DEFORM_SWIRL_CW (5) costs 1 tag byte plus 1 value byte, 2 in total.
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(6, type_);
      }
      if (((bitField0_ & 64) == 64)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(7, strength_);
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }


    public static Parser<Keyframe> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static KeyframeBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Builder for Keyframe; it reads fields straight from the working instance and writes them
     * through copyOnWrite.
     */
    public static final class KeyframeBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Keyframe, KeyframeBuilder>
        implements KeyframeOrBuilder {
      private KeyframeBuilder() {
        super(DEFAULT_INSTANCE);
      }
      /**
       * Returns the working instance's frame, 0 if never set.
       */
      public final int getFrame() {
        return this.instance.frame_;
      }

      public final KeyframeBuilder setFrame(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 1;
        this.instance.frame_ = value;
        return this;
      }

      /**
       * Stores the enum's wire number, so DEFORM_SWIRL_CW becomes 5; a null value throws before
       * the bit is touched.
       */
      public final KeyframeBuilder setType(DeformType value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.bitField0_ |= 32;
        this.instance.type_ = value.value_;
        return this;
      }

      public final int getX() {
        return this.instance.x_;
      }

      public final KeyframeBuilder setX(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 2;
        this.instance.x_ = value;
        return this;
      }

      public final int getY() {
        return this.instance.y_;
      }

      public final KeyframeBuilder setY(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 4;
        this.instance.y_ = value;
        return this;
      }

      public final int getWidth() {
        return this.instance.width_;
      }

      public final KeyframeBuilder setWidth(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 8;
        this.instance.width_ = value;
        return this;
      }

      public final int getHeight() {
        return this.instance.height_;
      }

      public final KeyframeBuilder setHeight(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 16;
        this.instance.height_ = value;
        return this;
      }

      /**
       * Bit 64 marks strength, field 7.
       */
      public final KeyframeBuilder setStrength(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 64;
        this.instance.strength_ = value;
        return this;
      }

    }

    /**
     * Shared frozen Keyframe with type_ already 1, used as the builder seed.
     */
    private static final Keyframe DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Keyframe();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Keyframe>
        PARSER;
  }

  public interface KeyframeOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Wraps a single repeated Keyframe field (field 1) with no scalar fields and therefore no
   * presence bits.
   */
  public static final class KeyframeList extends
      com.google.protobuf.GeneratedMessageLite<
        KeyframeList, KeyframeList.KeyframeListBuilder> implements KeyframeListOrBuilder {
    private KeyframeList() {
    }

    /**
     * Starts as the library's shared empty list, which cannot be modified; the first add replaces
     * it with a mutable copy.
     */
    com.google.protobuf.Internal.ProtobufList<Keyframe> keyframes_ = emptyProtobufList();

    /**
     * Replaces the list with a mutable copy only when the current one is frozen, so repeated adds
     * reuse the same list.
     */
    private void ensureKeyframesIsMutable() {
      if (!this.keyframes_.isModifiable()) {
        keyframes_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(keyframes_);
      }
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new KeyframeList();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          // makeImmutable() is called on the list here, in the library's make-immutable step.
          // Builders call copyOnWrite() before each change.
          keyframes_.makeImmutable();
          return null;
        }
        case 4: {
          return new KeyframeListBuilder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          KeyframeList other = (KeyframeList) arg1;
          // A repeated field has no presence bit; the visitor combines the two lists directly.
          keyframes_= visitor.visitList(keyframes_, other.keyframes_);

          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // Tag 10 is field 1, length-delimited; each occurrence appends one Keyframe,
                // keeping wire order.
                case 10: {
                  // Same check as ensureKeyframesIsMutable, done inline during parsing.
                  if (!this.keyframes_.isModifiable()) {
                    keyframes_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(keyframes_);
                  }
                  keyframes_.add(
                      input.readMessage(Keyframe.parser(), extensionRegistry));
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (KeyframeList.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Each keyframe is written as its own field-1 record; an empty list writes nothing but
      // unknown fields.
      for (int i = 0; i < keyframes_.size(); i++) {
        output.writeMessage(1, keyframes_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Two keyframes that each hold only frame=5 cost 1 tag byte, 1 length byte and 2 payload
      // bytes each, 8 bytes in total.
      for (int i = 0; i < keyframes_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, keyframes_.get(i));
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    public static KeyframeListBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class KeyframeListBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          KeyframeList, KeyframeListBuilder>
        implements KeyframeListOrBuilder {
      private KeyframeListBuilder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * Reads by position from the working list; an index outside 0 to count-1 fails as List.get
       * does.
       */
      public final Keyframe getKeyframes(int index) {
        return this.instance.keyframes_.get(index);
      }
      /**
       * Builds the given sub-builder and appends the result after the list is made mutable.
       */
      public final KeyframeListBuilder addKeyframes(
          Keyframe.KeyframeBuilder builderForValue) {
        copyOnWrite();
        this.instance.ensureKeyframesIsMutable();
        this.instance.keyframes_.add(builderForValue.build());
        return this;
      }
      public final KeyframeListBuilder addKeyframes(
          Keyframe value) {
        // copyOnWrite comes first, then the null check, then the mutable-list step, so a null
        // value throws before anything is appended.
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.ensureKeyframesIsMutable();
        this.instance.keyframes_.add(value);
        return this;
      }
      /**
       * Appends every element of the iterable through the library's addAll helper into the
       * builder's own list.
       */
      public final KeyframeListBuilder addAllKeyframes(
          Iterable<? extends Keyframe> values) {
        copyOnWrite();
        this.instance.ensureKeyframesIsMutable();
        com.google.protobuf.AbstractMessageLite.Builder.addAll(values, this.instance.keyframes_);
        return this;
      }

      /**
       * Returns a read-only view of the working list; callers cannot add or remove through it.
       */
      public final List<Keyframe> getKeyframesList() {
        return Collections.unmodifiableList(
            this.instance.keyframes_);
      }

      /**
       * Counts entries in the builder's current list, 0 for a fresh builder.
       */
      public final int getKeyframesCount() {
        return this.instance.keyframes_.size();
      }


    }

    private static final KeyframeList DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new KeyframeList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<KeyframeList>
        PARSER;
  }

  public interface KeyframeListOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Holds four optional floats, left, top, right and bottom, on fields 1 to 4 with bits 1, 2, 4
   * and 8.
   */
  public static final class Bounds extends
      com.google.protobuf.GeneratedMessageLite<
        Bounds, Bounds.Builder> implements BoundsOrBuilder {
    private Bounds() {
    }

    private int bitField0_;
    public float left_;
    private boolean hasLeft() {
      return ((bitField0_ & 1) == 1);
    }
    public float top_;
    private boolean hasTop() {
      return ((bitField0_ & 2) == 2);
    }
    public float right_;
    private boolean hasRight() {
      return ((bitField0_ & 4) == 4);
    }
    public float bottom_;
    private boolean hasBottom() {
      return ((bitField0_ & 8) == 8);
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new Bounds();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Bounds other = (Bounds) arg1;
          left_ = visitor.visitFloat(hasLeft(), left_,
              other.hasLeft(), other.left_);
          top_ = visitor.visitFloat(hasTop(), top_,
              other.hasTop(), other.top_);
          right_ = visitor.visitFloat(hasRight(), right_,
              other.hasRight(), other.right_);
          bottom_ = visitor.visitFloat(hasBottom(), bottom_,
              other.hasBottom(), other.bottom_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // Tags 13, 21, 29 and 37 are fields 1 to 4 with wire type 5; each decodes four
                // bytes as a float.
                case 13: {
                  bitField0_ |= 1;
                  left_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                case 21: {
                  bitField0_ |= 2;
                  top_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                case 29: {
                  bitField0_ |= 4;
                  right_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                case 37: {
                  bitField0_ |= 8;
                  bottom_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (Bounds.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Only set edges are written, so a Bounds with just left and right set emits two five-byte
      // records.
      if (((bitField0_ & 1) == 1)) {
        output.writeFloat(1, left_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeFloat(2, top_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeFloat(3, right_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.writeFloat(4, bottom_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each edge costs 5 bytes whatever its value; all four set give 20 bytes.
      if (((bitField0_ & 1) == 1)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(1, 0f);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(2, 0f);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(3, 0f);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(4, 0f);
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }


    /**
     * Returned by Clip's getters when a bounds field is unset.
     */
    public static Bounds getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Bounds> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Builder with one setter per edge, each marking the matching bit before writing the value.
     */
    public static final class Builder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Bounds, Builder>
        implements BoundsOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public final Builder setLeft(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 1;
        this.instance.left_ = value;
        return this;
      }

      public final Builder setTop(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 2;
        this.instance.top_ = value;
        return this;
      }

      public final Builder setRight(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 4;
        this.instance.right_ = value;
        return this;
      }

      public final Builder setBottom(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 8;
        this.instance.bottom_ = value;
        return this;
      }
    }

    private static final Bounds DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Bounds();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Bounds>
        PARSER;

  }

  public interface BoundsOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Holds a single optional float on field 1 with bit 1; Clip embeds it as field 6.
   */
  public static final class Weight extends
      com.google.protobuf.GeneratedMessageLite<
        Weight, Weight.Builder> implements WeightOrBuilder {
    private Weight() {
    }

    private int bitField0_;
    private float value_;
    private boolean hasValue() {
      return ((bitField0_ & 1) == 1);
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new Weight();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Weight other = (Weight) arg1;
          value_ = visitor.visitFloat(hasValue(), value_,
              other.hasValue(), other.value_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // Tag 13 is field 1 as a fixed 32-bit float.
                case 13: {
                  bitField0_ |= 1;
                  value_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (Weight.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.writeFloat(1, value_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // A set value costs 1 tag byte plus 4, so a Weight is either 0 bytes or 5 plus any unknown
      // fields.
      if (((bitField0_ & 1) == 1)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(1, 0f);
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }


    public static Weight getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Weight> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Weight.Builder adds no setters; a value reaches a Weight only through parsing or merging.
     */
    public static final class Builder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Weight, Builder>
        implements WeightOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

    }

    private static final Weight DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Weight();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Weight>
        PARSER;

  }

  public interface WeightOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Holds a repeated float list on field 1 plus four optional floats x, y, z and w on fields 2 to
   * 5; the list has no presence bit.
   */
  public static final class FloatVector extends
      com.google.protobuf.GeneratedMessageLite<
        FloatVector, FloatVector.Builder> implements FloatVectorOrBuilder {
    private FloatVector() {
    }

    private int bitField0_;
    /**
     * Starts as the library's frozen empty float list and is swapped for a mutable copy on first
     * append.
     */
    public com.google.protobuf.Internal.FloatList values_ = emptyFloatList();
    public float x_;
    private boolean hasX() {
      return ((bitField0_ & 1) == 1);
    }
    public float y_;
    private boolean hasY() {
      return ((bitField0_ & 2) == 2);
    }
    public float z_;
    private boolean hasZ() {
      return ((bitField0_ & 4) == 4);
    }
    public float w_;
    private boolean hasW() {
      return ((bitField0_ & 8) == 8);
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new FloatVector();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          // Freezes the float list so built messages cannot be changed through it.
          values_.makeImmutable();
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          FloatVector other = (FloatVector) arg1;
          // The float list is combined by the visitor without presence flags, as for other
          // repeated fields.
          values_ = visitor.visitFloatList(values_, other.values_);
          x_ = visitor.visitFloat(hasX(), x_,
              other.hasX(), other.x_);
          y_ = visitor.visitFloat(hasY(), y_,
              other.hasY(), other.y_);
          z_ = visitor.visitFloat(hasZ(), z_,
              other.hasZ(), other.z_);
          w_ = visitor.visitFloat(hasW(), w_,
              other.hasW(), other.w_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 10: {
                  // Packed encoding: a length followed by 4-byte floats.
                  int length = input.readRawVarint32();
                  // pushLimit caps reads at the packed run's length; a length of 12 bytes yields
                  // three floats before getBytesUntilLimit reaches 0.
                  int limit = input.pushLimit(length);
                  // Copies a frozen list only when the run holds data, sizing it for the current
                  // count plus length/4 new floats, so an empty run leaves the list as it was.
                  if (!this.values_.isModifiable() && input.getBytesUntilLimit() > 0) {
                    this.values_ =
                        this.values_.mutableCopyWithCapacity(
                            this.values_.size() + length / 4);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    this.values_.addFloat(
                        Float.intBitsToFloat(input.readFixed32()));
                  }
                  // popLimit restores the enclosing limit so the rest of the message parses
                  // normally.
                  input.popLimit(
                          limit);
                   break;
                }
                // Tag 13 is one unpacked float on field 1; both this and the packed form append to
                // the same list.
                case 13: {
                  if (!this.values_.isModifiable()) {
                    this.values_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.values_);
                  }
                  this.values_.addFloat(Float.intBitsToFloat(input.readFixed32()));
                  break;
                }
                // Tags 21, 29, 37 and 45 are fields 2 to 5, each a float with its own bit 1 to 8.
                case 21: {
                  bitField0_ |= 1;
                  x_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                case 29: {
                  bitField0_ |= 2;
                  y_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                case 37: {
                  bitField0_ |= 4;
                  z_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                case 45: {
                  bitField0_ |= 8;
                  w_ = Float.intBitsToFloat(input.readFixed32());
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (FloatVector.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // The list is written unpacked, one field-1 tag per float, which the parser's tag-13 case
      // reads back.
      for (int i = 0; i < values_.size(); i++) {
      output.writeFloat(1, values_.getFloat(i));
      }
      if (((bitField0_ & 1) == 1)) {
        output.writeFloat(2, x_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeFloat(3, y_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeFloat(4, z_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.writeFloat(5, w_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      {
    int dataSize = 0;
      // Matches the unpacked writeTo: each float costs 4 data bytes plus 1 tag byte, so three
      // values give 12 + 3 = 15 bytes.
      dataSize = 4 * values_.size();
      size += dataSize;
      size += 1 * values_.size();

      }
      if (((bitField0_ & 1) == 1)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(2, 0f);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(3, 0f);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(4, 0f);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(5, 0f);
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }


    public static FloatVector getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<FloatVector> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          FloatVector, Builder>
        implements FloatVectorOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Makes the list mutable if needed, then appends; order of calls is the order on the wire.
       */
      public final Builder addValues(float value) {
        copyOnWrite();
        if (!this.instance.values_.isModifiable()) {
          this.instance.values_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.instance.values_);
        }
        this.instance.values_.addFloat(value);
        return this;
      }

      public final Builder setX(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 1;
        this.instance.x_ = value;
        return this;
      }

      public final Builder setY(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 2;
        this.instance.y_ = value;
        return this;
      }

      public final Builder setZ(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 4;
        this.instance.z_ = value;
        return this;
      }

      public final Builder setW(float value) {
        copyOnWrite();
        this.instance.bitField0_ |= 8;
        this.instance.w_ = value;
        return this;
      }
    }

    private static final FloatVector DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new FloatVector();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<FloatVector>
        PARSER;

  }

  public interface FloatVectorOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Holds a span of frames with start and end Bounds, a tag string, a Weight and a FloatVector;
   * Scene, Label and Timeline reuse it.
   */
  public static final class Clip extends
      com.google.protobuf.GeneratedMessageLite<
        Clip, Clip.Builder> implements ClipOrBuilder {
    private Clip() {
    }

    /**
     * Bits: 1 startBounds, 2 endBounds, 4 startFrame, 8 endFrame, 16 tag, 32 weight, 64 color.
     */
    public int bitField0_;
    private Bounds startBounds_;
    public final Bounds getStartBounds() {
      return startBounds_ == null ? Bounds.getDefaultInstance() : startBounds_;
    }
    private Bounds endBounds_;
    public final Bounds getEndBounds() {
      return endBounds_ == null ? Bounds.getDefaultInstance() : endBounds_;
    }
    public int startFrame_;
    private boolean hasStartFrame() {
      return ((bitField0_ & 4) == 4);
    }
    public int endFrame_;
    private boolean hasEndFrame() {
      return ((bitField0_ & 8) == 8);
    }
    /**
     * Reads as the default until a tag is set or parsed; bit 16 decides whether it is written.
     */
    public String tag_ = "";
    private boolean hasTag() {
      return ((bitField0_ & 16) == 16);
    }
    private Weight weight_;
    public final Weight getWeight() {
      return weight_ == null ? Weight.getDefaultInstance() : weight_;
    }
    private FloatVector color_;
    public final FloatVector getColor() {
      return color_ == null ? FloatVector.getDefaultInstance() : color_;
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new Clip();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Clip other = (Clip) arg1;
          // Bounds, Weight and FloatVector fields are visited by reference; strings and integers
          // carry their presence flags.
          startBounds_ = visitor.visitMessage(startBounds_, other.startBounds_);
          endBounds_ = visitor.visitMessage(endBounds_, other.endBounds_);
          startFrame_ = visitor.visitInt(hasStartFrame(), startFrame_,
              other.hasStartFrame(), other.startFrame_);
          endFrame_ = visitor.visitInt(hasEndFrame(), endFrame_,
              other.hasEndFrame(), other.endFrame_);
          tag_ = visitor.visitString(hasTag(), tag_,
              other.hasTag(), other.tag_);
          weight_ = visitor.visitMessage(weight_, other.weight_);
          color_ = visitor.visitMessage(color_, other.color_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // Tag 10 is field 1; a second startBounds merges into the first rather than
                // replacing it.
                case 10: {
                  Bounds.Builder subBuilder = null;
                  if (((bitField0_ & 1) == 1)) {
                    subBuilder = startBounds_.toBuilder();
                  }
                  startBounds_ = input.readMessage(Bounds.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(startBounds_);
                    startBounds_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 1;
                  break;
                }
                case 18: {
                  Bounds.Builder subBuilder = null;
                  if (((bitField0_ & 2) == 2)) {
                    subBuilder = endBounds_.toBuilder();
                  }
                  endBounds_ = input.readMessage(Bounds.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(endBounds_);
                    endBounds_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 2;
                  break;
                }
                case 24: {
                  bitField0_ |= 4;
                  startFrame_ = input.readInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 8;
                  endFrame_ = input.readInt32();
                  break;
                }
                // Tag 42 is field 5 as a length-delimited string; readString decodes UTF-8, and
                // the bit is set before the value is stored.
                case 42: {
                  String s = input.readString();
                  bitField0_ |= 16;
                  tag_ = s;
                  break;
                }
                case 50: {
                  Weight.Builder subBuilder = null;
                  if (((bitField0_ & 32) == 32)) {
                    subBuilder = weight_.toBuilder();
                  }
                  weight_ = input.readMessage(Weight.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(weight_);
                    weight_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 32;
                  break;
                }
                // Tag 58 is field 7; a repeated colour merges, so a later list is appended to an
                // earlier one and later scalars override.
                case 58: {
                  FloatVector.Builder subBuilder = null;
                  if (((bitField0_ & 64) == 64)) {
                    subBuilder = color_.toBuilder();
                  }
                  color_ = input.readMessage(FloatVector.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(color_);
                    color_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 64;
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (Clip.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.writeMessage(1, getStartBounds());
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeMessage(2, getEndBounds());
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeInt32(3, startFrame_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.writeInt32(4, endFrame_);
      }
      if (((bitField0_ & 16) == 16)) {
        // Writes the tag string as UTF-8 on field 5.
        output.writeString(5, tag_);
      }
      if (((bitField0_ & 32) == 32)) {
        output.writeMessage(6, getWeight());
      }
      if (((bitField0_ & 64) == 64)) {
        output.writeMessage(7, getColor());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getStartBounds());
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getEndBounds());
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, startFrame_);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(4, endFrame_);
      }
      if (((bitField0_ & 16) == 16)) {
        // String cost is tag + length varint + UTF-8 bytes: "intro" costs 1 + 1 + 5 = 7.
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, tag_);
      }
      if (((bitField0_ & 32) == 32)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(6, getWeight());
      }
      if (((bitField0_ & 64) == 64)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, getColor());
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }


    public static Clip getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Clip> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Builder for Clip: setters for frames, tag, bounds, weight and colour; each calls copyOnWrite
     * first.
     */
    public static final class Builder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Clip, Builder>
        implements ClipOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public final Builder setStartFrame(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 4;
        this.instance.startFrame_ = value;
        return this;
      }

      /**
       * Stores the built FloatVector under bit 64.
       */
      public final Builder setColor(FloatVector.Builder builderForValue) {
        copyOnWrite();
        this.instance.color_ = builderForValue.build();
        this.instance.bitField0_ |= 64;
        return this;
      }

      /**
       * A null weight throws NullPointerException with the field unchanged.
       */
      public final Builder setWeight(Weight value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.weight_ = value;
        this.instance.bitField0_ |= 32;
        return this;
      }

      public final Builder setStartBounds(Bounds value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.startBounds_ = value;
        this.instance.bitField0_ |= 1;
        return this;
      }

      /**
       * A null tag throws before bit 16 is set; otherwise the bit and the string are both updated.
       */
      public final Builder setTag(String value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.bitField0_ |= 16;
        this.instance.tag_ = value;
        return this;
      }

      public final Builder setEndFrame(int value) {
        copyOnWrite();
        this.instance.bitField0_ |= 8;
        this.instance.endFrame_ = value;
        return this;
      }

      public final Builder setEndBounds(Bounds value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.endBounds_ = value;
        this.instance.bitField0_ |= 2;
        return this;
      }
    }

    private static final Clip DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Clip();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Clip>
        PARSER;
  }

  public interface ClipOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Holds two repeated lists, keyframes on field 1 and clips on field 2, with no scalar fields.
   */
  public static final class Timeline extends
      com.google.protobuf.GeneratedMessageLite<
        Timeline, Timeline.TimelineBuilder> implements TimelineOrBuilder {
    private Timeline() {
    }

    public com.google.protobuf.Internal.ProtobufList<Keyframe> keyframes_ = emptyProtobufList();
    public com.google.protobuf.Internal.ProtobufList<Clip> clips_ = emptyProtobufList();

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new Timeline();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          // Freezes both lists; a builder must copy before adding.
          keyframes_.makeImmutable();
          clips_.makeImmutable();
          return null;
        }
        case 4: {
          return new TimelineBuilder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Timeline other = (Timeline) arg1;
          keyframes_= visitor.visitList(keyframes_, other.keyframes_);
          clips_= visitor.visitList(clips_, other.clips_);

          // There is no bit field in this message, so the merge branch has nothing to combine.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // Tag 10 appends one Keyframe; tag 18 below appends one Clip; interleaved records
                // keep their order within each list.
                case 10: {
                  if (!this.keyframes_.isModifiable()) {
                    keyframes_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(keyframes_);
                  }
                  keyframes_.add(
                      input.readMessage(Keyframe.parser(), extensionRegistry));
                  break;
                }
                case 18: {
                  if (!this.clips_.isModifiable()) {
                    clips_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(clips_);
                  }
                  clips_.add(
                      input.readMessage(Clip.parser(), extensionRegistry));
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (Timeline.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // All keyframes are written before any clip, whatever order they arrived in.
      for (int i = 0; i < keyframes_.size(); i++) {
        output.writeMessage(1, keyframes_.get(i));
      }
      for (int i = 0; i < clips_.size(); i++) {
        output.writeMessage(2, clips_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < keyframes_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, keyframes_.get(i));
      }
      for (int i = 0; i < clips_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, clips_.get(i));
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    /**
     * Reads a whole Timeline from a stream through the library helper; malformed data ends in
     * InvalidProtocolBufferException.
     */
    public static Timeline parseFrom(InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TimelineBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * TimelineBuilder adds no setters; its content comes from parsing or the inherited merge
     * methods.
     */
    public static final class TimelineBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Timeline, TimelineBuilder>
        implements TimelineOrBuilder {
      private TimelineBuilder() {
        super(DEFAULT_INSTANCE);
      }

    }

    private static final Timeline DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Timeline();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Timeline>
        PARSER;
  }

  public interface TimelineOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Pairs an optional name (field 1, bit 1) with an optional Clip (field 2, bit 2).
   */
  public static final class Label extends
      com.google.protobuf.GeneratedMessageLite<
        Label, Label.LabelBuilder> implements LabelOrBuilder {
    private Label() {
    }

    public int bitField0_;
    public String name_ = "";
    public final boolean hasName() {
      return ((bitField0_ & 1) == 1);
    }
    /**
     * getClip returns the empty Clip default when unset, so callers never receive null.
     */
    private Clip clip_;
    public final Clip getClip() {
      return clip_ == null ? Clip.getDefaultInstance() : clip_;
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new Label();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new LabelBuilder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Label other = (Label) arg1;
          name_ = visitor.visitString(hasName(), name_,
              other.hasName(), other.name_);
          clip_ = visitor.visitMessage(clip_, other.clip_);

          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 1;
                  name_ = s;
                  break;
                }
                // Tag 18 is field 2; a second clip record merges into the first.
                case 18: {
                  Clip.Builder subBuilder = null;
                  if (((bitField0_ & 2) == 2)) {
                    subBuilder = clip_.toBuilder();
                  }
                  clip_ = input.readMessage(Clip.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(clip_);
                    clip_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 2;
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (Label.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.writeString(1, name_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeMessage(2, getClip());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, name_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getClip());
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    public static LabelBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class LabelBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Label, LabelBuilder>
        implements LabelOrBuilder {
      private LabelBuilder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * A null clip throws after copyOnWrite and before bit 2 is set.
       */
      public final LabelBuilder setClip(Clip value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }

        this.instance.clip_ = value;
        this.instance.bitField0_ |= 2;
        return this;
      }

      /**
       * Stores the name under bit 1; a null name throws NullPointerException.
       */
      public final LabelBuilder setName(String value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.bitField0_ |= 1;
        this.instance.name_ = value;
        return this;
      }

    }

    private static final Label DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Label();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returned by Scene.getLabel when no label is set.
     */
    public static Label getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Label> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    private static volatile Parser<Label>
        PARSER;

  }

  public interface LabelOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Top-level record: four optional strings, a Deformer, a comment, a repeated Clip list and a
   * Label, each optional field with its own bit.
   */
  public static final class Scene extends
      com.google.protobuf.GeneratedMessageLite<
        Scene, Scene.SceneBuilder> implements SceneOrBuilder {
    private Scene() {
    }

    /**
     * Bits: 1 name, 2 title, 4 source, 8 value, 16 deformer, 32 comment, 64 label; the clip list
     * has no bit.
     */
    public int bitField0_;
    public String name_ = "";
    public final boolean hasName() {
      return ((bitField0_ & 1) == 1);
    }
    public String title_ = "";
    public final boolean hasTitle() {
      return ((bitField0_ & 2) == 2);
    }
    public String source_ = "";
    public final boolean hasSource() {
      return ((bitField0_ & 4) == 4);
    }
    public String value_ = "";
    public final boolean hasValue() {
      return ((bitField0_ & 8) == 8);
    }
    private Deformer deformer_;
    public final Deformer getDeformer() {
      return deformer_ == null ? Deformer.getDefaultInstance() : deformer_;
    }
    public String comment_ = "";
    public final boolean hasComment() {
      return ((bitField0_ & 32) == 32);
    }
    /**
     * Starts frozen and empty; parsing and addClips swap in a mutable copy first.
     */
    public com.google.protobuf.Internal.ProtobufList<Clip> clips_ = emptyProtobufList();
    private Label label_;
    public final Label getLabel() {
      return label_ == null ? Label.getDefaultInstance() : label_;
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (ProtoMethodMap.index[method.ordinal()]) {
        case 1: {
          return new Scene();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          // Only the clip list needs freezing; sub-messages are already immutable values.
          clips_.makeImmutable();
          return null;
        }
        case 4: {
          return new SceneBuilder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Scene other = (Scene) arg1;
          name_ = visitor.visitString(hasName(), name_,
              other.hasName(), other.name_);
          title_ = visitor.visitString(hasTitle(), title_,
              other.hasTitle(), other.title_);
          source_ = visitor.visitString(hasSource(), source_,
              other.hasSource(), other.source_);
          value_ = visitor.visitString(hasValue(), value_,
              other.hasValue(), other.value_);
          deformer_ = visitor.visitMessage(deformer_, other.deformer_);
          comment_ = visitor.visitString(hasComment(), comment_,
              other.hasComment(), other.comment_);
          clips_= visitor.visitList(clips_, other.clips_);
          label_ = visitor.visitMessage(label_, other.label_);

          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 1;
                  name_ = s;
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 2;
                  title_ = s;
                  break;
                }
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 4;
                  source_ = s;
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 8;
                  value_ = s;
                  break;
                }
                // Tag 42 is field 5, the Deformer; a repeated deformer merges field by field,
                // using Deformer's own parse and merge.
                case 42: {
                  Deformer.Builder subBuilder = null;
                  if (((bitField0_ & 16) == 16)) {
                    subBuilder = deformer_.toBuilder();
                  }
                  deformer_ = input.readMessage(Deformer.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(deformer_);
                    deformer_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 16;
                  break;
                }
                case 50: {
                  String s = input.readString();
                  bitField0_ |= 32;
                  comment_ = s;
                  break;
                }
                // Tag 58 is field 7; each occurrence appends one Clip.
                case 58: {
                  if (!this.clips_.isModifiable()) {
                    clips_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(clips_);
                  }
                  clips_.add(
                      input.readMessage(Clip.parser(), extensionRegistry));
                  break;
                }
                // Tag 66 is field 8, the Label, merged on repeat like the other sub-messages.
                case 66: {
                  Label.LabelBuilder subBuilder = null;
                  if (((bitField0_ & 64) == 64)) {
                    subBuilder = label_.toBuilder();
                  }
                  label_ = input.readMessage(Label.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(label_);
                    label_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 64;
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.protobuf.InvalidProtocolBufferException exception =
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (Scene.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.writeString(1, name_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeString(2, title_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeString(3, source_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.writeString(4, value_);
      }
      if (((bitField0_ & 16) == 16)) {
        output.writeMessage(5, getDeformer());
      }
      if (((bitField0_ & 32) == 32)) {
        output.writeString(6, comment_);
      }
      // Clips are written between comment (field 6) and label (field 8), keeping field-number
      // order.
      for (int i = 0; i < clips_.size(); i++) {
        output.writeMessage(7, clips_.get(i));
      }
      if (((bitField0_ & 64) == 64)) {
        output.writeMessage(8, getLabel());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, name_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, title_);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, source_);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, value_);
      }
      if (((bitField0_ & 16) == 16)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, getDeformer());
      }
      if (((bitField0_ & 32) == 32)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, comment_);
      }
      // Each clip adds its own tag, length and nested size; clips with unknown fields count those
      // bytes too.
      for (int i = 0; i < clips_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, clips_.get(i));
      }
      if (((bitField0_ & 64) == 64)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(8, getLabel());
      }
      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    public static final class SceneBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Scene, SceneBuilder>
        implements SceneOrBuilder {
      private SceneBuilder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Clears bit 32 and restores the default instance's comment, so the comment is no longer
       * written.
       */
      public final SceneBuilder clearComment() {
        copyOnWrite();
        this.instance.bitField0_ = (this.instance.bitField0_ & ~32);
        this.instance.comment_ =
           DEFAULT_INSTANCE.comment_;
        return this;
      }

      public final SceneBuilder setLabel(Label value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }

        this.instance.label_ = value;
        this.instance.bitField0_ |= 64;
        return this;
      }

      /**
       * Checks for null, then makes the clip list mutable, then appends.
       */
      public final SceneBuilder addClips(
          Clip value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        if (!this.instance.clips_.isModifiable()) {
          this.instance.clips_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.instance.clips_);
        }
        this.instance.clips_.add(value);
        return this;
      }

      /**
       * Stores the Deformer under bit 16; a null value throws with nothing changed.
       */
      public final SceneBuilder setDeformer(Deformer value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }

        this.instance.deformer_ = value;
        this.instance.bitField0_ |= 16;
        return this;
      }

      public final SceneBuilder setName(String value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.bitField0_ |= 1;
        this.instance.name_ = value;
        return this;
      }

      public final SceneBuilder setTitle(String value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.bitField0_ |= 2;
        this.instance.title_ = value;
        return this;
      }

      public final SceneBuilder setSource(String value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.bitField0_ |= 4;
        this.instance.source_ = value;
        return this;
      }

      public final SceneBuilder setValue(String value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.bitField0_ |= 8;
        this.instance.value_ = value;
        return this;
      }

      /**
       * Stores the comment under bit 32, which clearComment removes again.
       */
      public final SceneBuilder setComment(String value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        this.instance.bitField0_ |= 32;
        this.instance.comment_ = value;
        return this;
      }

    }

    private static final Scene DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Scene();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Reads a whole Scene from a stream, including nested Deformer, Clip and Label records.
     */
    public static Scene parseFrom(InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Returns a builder seeded with the empty Scene; setters copy before their first change.
     */
    public static SceneBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    private static volatile Parser<Scene>
        PARSER;

  }

  /**
   * Marker interface with no members, implemented by Scene and SceneBuilder.
   */
  public interface SceneOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
}
