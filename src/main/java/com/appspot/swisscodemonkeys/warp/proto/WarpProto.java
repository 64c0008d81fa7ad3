package com.appspot.swisscodemonkeys.warp.proto;

import com.google.a.y;
import com.google.a.z;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class WarpProto {
  /**
   * The numbers given here are the values written to the wire. Changing one changes how saved data
   * is read back.
   */
  public enum DeformType implements com.google.a.n.a_2 {
    DEFORM_UNDO(1),
    DEFORM_MOVE(2),
    DEFORM_GROW(3),
    DEFORM_SHRINK(4),
    DEFORM_SWIRL_CW(5),
    DEFORM_SWIRL_CCW(6),
    ;

    /**
     * Returns the wire number of this member.
     */
    @Override
    public final int a() {
      return value_;
    }

    /**
     * Returns null for any number outside 1 to 6. Callers use that null to tell unknown wire
     * values apart from known ones.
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

    final int value_;

    private static final com.google.a.n.b<DeformType> _internalValueMap =
        new com.google.a.n.b<DeformType>() {};
  }

  public static final class Point2 extends
      com.google.a.l<
        Point2, Point2.Builder> implements Point2OrBuilder {
    private Point2() {
    }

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
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
        case 1: {
          return new Point2();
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
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Point2 other = (Point2) arg1;
          x_ = visitor.a(hasX(), x_,
              other.hasX(), other.x_);
          y_ = visitor.a(hasY(), y_,
              other.hasY(), other.y_);
          // The presence bits are combined only for this visitor. Other visitors keep this
          // message's own bits.
          if (visitor == com.google.a.l.h.a) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              // Tag 0 marks the end of input, which stops the loop.
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // Tags pack the field number and wire type as field << 3 | type. 13 is field 1 as
                // a 4-byte float, and 21 is field 2.
                case 13: {
                  bitField0_ |= 1;
                  x_ = Float.intBitsToFloat(input.g());
                  break;
                }
                case 21: {
                  bitField0_ |= 2;
                  y_ = Float.intBitsToFloat(input.g());
                  break;
                }
                // Tags not listed are handed to the superclass. A false result ends parsing.
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
              throw new RuntimeException(exception);
            }
          }
          break;
        }
        case 7: {
          break;
        }
        case 8: {
          // Double-checked creation of the shared parser. PARSER is volatile so other threads see
          // the finished object.
          if (PARSER == null) {
            synchronized (Point2.class) {
              if (PARSER == null) {
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.a(1, x_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.a(2, y_);
      }
      // Unknown fields kept from parsing are written last, after the known fields.
      q_2.a(output);
    }

    @Override
    public final int c() {
      // A size of -1 means the size has not been computed yet. Otherwise the cached value is
      // returned, so any change to the fields must happen before the first call.
      int size = this.r_2;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        // Fixed-width floats take a constant size, so only the field number matters here and the
        // value does not.
        size += com.google.a.g.g(1);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.a.g.g(2);
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }

    public static Point2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static y<Point2> parser() {
      return DEFAULT_INSTANCE.H();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class Builder
        extends com.google.a.l.a_2<
          Point2, Builder>
        implements Point2OrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public final Builder setX(float value) {
        // Each setter first calls g(), then sets the presence bit. A field that is set to 0 is
        // therefore still written.
        g();
        ((Point2) this.a).bitField0_ |= 1;
        ((Point2) this.a).x_ = value;
        return this;
      }

      public final Builder setY(float value) {
        g();
        ((Point2) this.a).bitField0_ |= 2;
        ((Point2) this.a).y_ = value;
        return this;
      }
    }

    private static final Point2 DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Point2();
      // The default instance is built once, when the class is loaded. All builders start from it.
      DEFAULT_INSTANCE.J();
    }

    private static volatile y<Point2>
        PARSER;
  }

  public interface Point2OrBuilder extends com.google.a.w {
  }

  public static final class Deformer extends
      com.google.a.l<
        Deformer, Deformer.Builder> implements DeformerOrBuilder {
    private Deformer() {
    }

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
     * speed_ is tracked by bit 1024, not by the next free bit after steps_. The merge, parse and
     * write code all depend on this mapping.
     */
    private float speed_;
    private boolean hasSpeed() {
      return ((bitField0_ & 1024) == 1024);
    }
    /**
     * minFrame_ uses bit 256 and maxFrame_ uses bit 512, even though speed_ is declared before
     * them.
     */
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
    public final Point2 getCenter() {
      // An unset sub-message reads as the shared default instance and never as null.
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
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
        case 1: {
          return new Deformer();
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
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Deformer other = (Deformer) arg1;
          brushWidth_ = visitor.a(hasBrushWidth(), brushWidth_,
              other.hasBrushWidth(), other.brushWidth_);
          brushHeight_ = visitor.a(hasBrushHeight(), brushHeight_,
              other.hasBrushHeight(), other.brushHeight_);
          sizeX_ = visitor.a(hasSizeX(), sizeX_,
              other.hasSizeX(), other.sizeX_);
          sizeY_ = visitor.a(hasSizeY(), sizeY_,
              other.hasSizeY(), other.sizeY_);
          rowCount_ = visitor.a(hasRowCount(), rowCount_,
              other.hasRowCount(), other.rowCount_);
          columnCount_ = visitor.a(hasColumnCount(), columnCount_,
              other.hasColumnCount(), other.columnCount_);
          segments_ = visitor.a(hasSegments(), segments_,
              other.hasSegments(), other.segments_);
          steps_ = visitor.a(hasSteps(), steps_,
              other.hasSteps(), other.steps_);
          minFrame_ = visitor.a(hasMinFrame(), minFrame_,
              other.hasMinFrame(), other.minFrame_);
          maxFrame_ = visitor.a(hasMaxFrame(), maxFrame_,
              other.hasMaxFrame(), other.maxFrame_);
          speed_ = visitor.a(hasSpeed(), speed_,
              other.hasSpeed(), other.speed_);
          spacing_ = visitor.a(hasSpacing(), spacing_,
              other.hasSpacing(), other.spacing_);
          count_ = visitor.a(hasCount(), count_,
              other.hasCount(), other.count_);
          // Sub-message fields are combined by the visitor without a presence flag. Whether the
          // field is set is judged from a null reference.
          center_ = visitor.a(center_, other.center_);
          origin_ = visitor.a(origin_, other.origin_);
          scale_ = visitor.a(scale_, other.scale_);
          skew_ = visitor.a(skew_, other.skew_);
          shift_ = visitor.a(shift_, other.shift_);
          pivot_ = visitor.a(pivot_, other.pivot_);
          wobble_ = visitor.a(wobble_, other.wobble_);
          anchor_ = visitor.a(anchor_, other.anchor_);
          target_ = visitor.a(target_, other.target_);
          velocity_ = visitor.a(velocity_, other.velocity_);
          angle_ = visitor.a(hasAngle(), angle_,
              other.hasAngle(), other.angle_);
          scaleFactor_ = visitor.a(hasScaleFactor(), scaleFactor_,
              other.hasScaleFactor(), other.scaleFactor_);

          if (visitor == com.google.a.l.h.a) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          com.google.a.i extensionRegistry =
              (com.google.a.i) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 8: {
                  bitField0_ |= 1;
                  brushWidth_ = input.e();
                  break;
                }
                case 16: {
                  bitField0_ |= 2;
                  brushHeight_ = input.e();
                  break;
                }
                case 24: {
                  bitField0_ |= 4;
                  sizeX_ = input.e();
                  break;
                }
                case 32: {
                  bitField0_ |= 8;
                  sizeY_ = input.e();
                  break;
                }
                case 40: {
                  bitField0_ |= 16;
                  rowCount_ = input.e();
                  break;
                }
                case 48: {
                  bitField0_ |= 32;
                  columnCount_ = input.e();
                  break;
                }
                case 56: {
                  bitField0_ |= 64;
                  segments_ = input.e();
                  break;
                }
                case 64: {
                  bitField0_ |= 128;
                  steps_ = input.e();
                  break;
                }
                // Presence bits are not in field order here. Field 9 (speed) uses bit 1024, while
                // fields 10 and 11 use bits 256 and 512. Each case must set the bit that its
                // has-method and the writer test.
                case 77: {
                  bitField0_ |= 1024;
                  speed_ = Float.intBitsToFloat(input.g());
                  break;
                }
                case 80: {
                  bitField0_ |= 256;
                  minFrame_ = input.e();
                  break;
                }
                case 88: {
                  bitField0_ |= 512;
                  maxFrame_ = input.e();
                  break;
                }
                case 96: {
                  bitField0_ |= 2048;
                  spacing_ = input.e();
                  break;
                }
                case 104: {
                  bitField0_ |= 4096;
                  count_ = input.e();
                  break;
                }
                // Tag 114 is field 14 with wire type 2. If a center was already read, the new one
                // is merged into it instead of replacing it. This keeps the fields of both
                // occurrences, with later values winning.
                case 114: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 8192) == 8192)) {
                    subBuilder = center_.L();
                  }
                  center_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(center_);
                    center_ = (Point2) subBuilder.h();
                  }
                  // The presence bit is set only after the sub-message has been read. The check
                  // above therefore sees whether an earlier occurrence exists.
                  bitField0_ |= 8192;
                  break;
                }
                case 122: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 16384) == 16384)) {
                    subBuilder = origin_.L();
                  }
                  origin_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(origin_);
                    origin_ = (Point2) subBuilder.h();
                  }
                  bitField0_ |= 16384;
                  break;
                }
                case 130: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 32768) == 32768)) {
                    subBuilder = scale_.L();
                  }
                  scale_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(scale_);
                    scale_ = (Point2) subBuilder.h();
                  }
                  bitField0_ |= 32768;
                  break;
                }
                case 138: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 65536) == 65536)) {
                    subBuilder = skew_.L();
                  }
                  skew_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(skew_);
                    skew_ = (Point2) subBuilder.h();
                  }
                  bitField0_ |= 65536;
                  break;
                }
                case 146: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 131072) == 131072)) {
                    subBuilder = shift_.L();
                  }
                  shift_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(shift_);
                    shift_ = (Point2) subBuilder.h();
                  }
                  bitField0_ |= 131072;
                  break;
                }
                case 154: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 262144) == 262144)) {
                    subBuilder = pivot_.L();
                  }
                  pivot_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(pivot_);
                    pivot_ = (Point2) subBuilder.h();
                  }
                  bitField0_ |= 262144;
                  break;
                }
                // wobble_ uses bit 524288. The parse, write and size code all test that bit
                // directly.
                case 162: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 524288) == 524288)) {
                    subBuilder = wobble_.L();
                  }
                  wobble_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(wobble_);
                    wobble_ = (Point2) subBuilder.h();
                  }
                  bitField0_ |= 524288;
                  break;
                }
                case 170: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 1048576) == 1048576)) {
                    subBuilder = anchor_.L();
                  }
                  anchor_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(anchor_);
                    anchor_ = (Point2) subBuilder.h();
                  }
                  bitField0_ |= 1048576;
                  break;
                }
                case 178: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 2097152) == 2097152)) {
                    subBuilder = target_.L();
                  }
                  target_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(target_);
                    target_ = (Point2) subBuilder.h();
                  }
                  bitField0_ |= 2097152;
                  break;
                }
                case 186: {
                  Point2.Builder subBuilder = null;
                  if (((bitField0_ & 4194304) == 4194304)) {
                    subBuilder = velocity_.L();
                  }
                  velocity_ = input.a(Point2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(velocity_);
                    velocity_ = (Point2) subBuilder.h();
                  }
                  bitField0_ |= 4194304;
                  break;
                }
                // Tag 197 is field 24 with wire type 5, which is 24 << 3 | 5.
                case 197: {
                  bitField0_ |= 8388608;
                  angle_ = Float.intBitsToFloat(input.g());
                  break;
                }
                // Tag 205 is field 25 with wire type 5, which is 25 << 3 | 5.
                case 205: {
                  bitField0_ |= 16777216;
                  scaleFactor_ = Float.intBitsToFloat(input.g());
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.b(1, brushWidth_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.b(2, brushHeight_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.b(3, sizeX_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.b(4, sizeY_);
      }
      if (((bitField0_ & 16) == 16)) {
        output.b(5, rowCount_);
      }
      if (((bitField0_ & 32) == 32)) {
        output.b(6, columnCount_);
      }
      if (((bitField0_ & 64) == 64)) {
        output.b(7, segments_);
      }
      if (((bitField0_ & 128) == 128)) {
        output.b(8, steps_);
      }
      if (((bitField0_ & 1024) == 1024)) {
        output.a(9, speed_);
      }
      if (((bitField0_ & 256) == 256)) {
        output.b(10, minFrame_);
      }
      if (((bitField0_ & 512) == 512)) {
        output.b(11, maxFrame_);
      }
      if (((bitField0_ & 2048) == 2048)) {
        output.b(12, spacing_);
      }
      if (((bitField0_ & 4096) == 4096)) {
        output.b(13, count_);
      }
      if (((bitField0_ & 8192) == 8192)) {
        output.a(14, getCenter());
      }
      if (((bitField0_ & 16384) == 16384)) {
        output.a(15, getOrigin());
      }
      if (((bitField0_ & 32768) == 32768)) {
        output.a(16, getScale());
      }
      if (((bitField0_ & 65536) == 65536)) {
        output.a(17, getSkew());
      }
      if (((bitField0_ & 131072) == 131072)) {
        output.a(18, getShift());
      }
      if (((bitField0_ & 262144) == 262144)) {
        output.a(19, getPivot());
      }
      if (((bitField0_ & 524288) == 524288)) {
        output.a(20, getWobble());
      }
      if (((bitField0_ & 1048576) == 1048576)) {
        output.a(21, getAnchor());
      }
      if (((bitField0_ & 2097152) == 2097152)) {
        output.a(22, getTarget());
      }
      if (((bitField0_ & 4194304) == 4194304)) {
        output.a(23, getVelocity());
      }
      if (((bitField0_ & 8388608) == 8388608)) {
        output.a(24, angle_);
      }
      if (((bitField0_ & 16777216) == 16777216)) {
        output.a(25, scaleFactor_);
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.a.g.d(1, brushWidth_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.a.g.d(2, brushHeight_);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.a.g.d(3, sizeX_);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.a.g.d(4, sizeY_);
      }
      if (((bitField0_ & 16) == 16)) {
        size += com.google.a.g.d(5, rowCount_);
      }
      if (((bitField0_ & 32) == 32)) {
        size += com.google.a.g.d(6, columnCount_);
      }
      if (((bitField0_ & 64) == 64)) {
        size += com.google.a.g.d(7, segments_);
      }
      if (((bitField0_ & 128) == 128)) {
        size += com.google.a.g.d(8, steps_);
      }
      if (((bitField0_ & 1024) == 1024)) {
        size += com.google.a.g.g(9);
      }
      if (((bitField0_ & 256) == 256)) {
        size += com.google.a.g.d(10, minFrame_);
      }
      if (((bitField0_ & 512) == 512)) {
        size += com.google.a.g.d(11, maxFrame_);
      }
      if (((bitField0_ & 2048) == 2048)) {
        size += com.google.a.g.d(12, spacing_);
      }
      if (((bitField0_ & 4096) == 4096)) {
        size += com.google.a.g.d(13, count_);
      }
      if (((bitField0_ & 8192) == 8192)) {
        size += com.google.a.g.b(14, getCenter());
      }
      if (((bitField0_ & 16384) == 16384)) {
        size += com.google.a.g.b(15, getOrigin());
      }
      if (((bitField0_ & 32768) == 32768)) {
        size += com.google.a.g.b(16, getScale());
      }
      if (((bitField0_ & 65536) == 65536)) {
        size += com.google.a.g.b(17, getSkew());
      }
      if (((bitField0_ & 131072) == 131072)) {
        size += com.google.a.g.b(18, getShift());
      }
      if (((bitField0_ & 262144) == 262144)) {
        size += com.google.a.g.b(19, getPivot());
      }
      if (((bitField0_ & 524288) == 524288)) {
        size += com.google.a.g.b(20, getWobble());
      }
      if (((bitField0_ & 1048576) == 1048576)) {
        size += com.google.a.g.b(21, getAnchor());
      }
      if (((bitField0_ & 2097152) == 2097152)) {
        size += com.google.a.g.b(22, getTarget());
      }
      if (((bitField0_ & 4194304) == 4194304)) {
        size += com.google.a.g.b(23, getVelocity());
      }
      if (((bitField0_ & 8388608) == 8388608)) {
        size += com.google.a.g.g(24);
      }
      if (((bitField0_ & 16777216) == 16777216)) {
        size += com.google.a.g.g(25);
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }

    public static Deformer getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses a Deformer from the given bytes, using the shared default instance as the prototype.
     */
    public static Deformer parseFrom(byte[] proto) {
      return com.google.a.l.a(DEFAULT_INSTANCE, proto);
    }

    public static y<Deformer> parser() {
      return DEFAULT_INSTANCE.H();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class Builder
        extends com.google.a.l.a_2<
          Deformer, Builder>
        implements DeformerOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public final int getBrushWidth() {
        return ((Deformer) this.a).brushWidth_;
      }

      public final Builder setSpeed(float value) {
        g();
        ((Deformer) this.a).bitField0_ |= 1024;
        ((Deformer) this.a).speed_ = value;
        return this;
      }

      public final Builder setBrushWidth(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 1;
        ((Deformer) this.a).brushWidth_ = value;
        return this;
      }

      public final Builder setCenter(Point2.Builder builderForValue) {
        // This stores the result of i() on the given builder. Later changes to that builder do not
        // reach this message.
        g();
        ((Deformer) this.a).center_ = (Point2) builderForValue.i();
        ((Deformer) this.a).bitField0_ |= 8192;
        return this;
      }

      public final Builder setCenter(Point2 value) {
        g();
        // A null value is refused before anything is stored. This keeps center_ and its presence
        // bit consistent.
        if (value == null) {
          throw new NullPointerException();
        }
        ((Deformer) this.a).center_ = value;
        ((Deformer) this.a).bitField0_ |= 8192;
        return this;
      }

      public final int getSizeX() {
        return ((Deformer) this.a).sizeX_;
      }

      public final Builder setAngle(float value) {
        g();
        ((Deformer) this.a).bitField0_ |= 8388608;
        ((Deformer) this.a).angle_ = value;
        return this;
      }

      public final Builder setBrushHeight(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 2;
        ((Deformer) this.a).brushHeight_ = value;
        return this;
      }

      public final Builder setOrigin(Point2.Builder builderForValue) {
        g();
        ((Deformer) this.a).origin_ = (Point2) builderForValue.i();
        ((Deformer) this.a).bitField0_ |= 16384;
        return this;
      }

      public final Builder setOrigin(Point2 value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Deformer) this.a).origin_ = value;
        ((Deformer) this.a).bitField0_ |= 16384;
        return this;
      }

      public final Builder setScaleFactor(float value) {
        g();
        ((Deformer) this.a).bitField0_ |= 16777216;
        ((Deformer) this.a).scaleFactor_ = value;
        return this;
      }

      public final Builder setSizeX(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 4;
        ((Deformer) this.a).sizeX_ = value;
        return this;
      }

      public final Builder setScale(Point2.Builder builderForValue) {
        g();
        ((Deformer) this.a).scale_ = (Point2) builderForValue.i();
        ((Deformer) this.a).bitField0_ |= 32768;
        return this;
      }

      public final Builder setScale(Point2 value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Deformer) this.a).scale_ = value;
        ((Deformer) this.a).bitField0_ |= 32768;
        return this;
      }

      public final Builder setSizeY(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 8;
        ((Deformer) this.a).sizeY_ = value;
        return this;
      }

      public final Builder setSkew(Point2.Builder builderForValue) {
        g();
        ((Deformer) this.a).skew_ = (Point2) builderForValue.i();
        ((Deformer) this.a).bitField0_ |= 65536;
        return this;
      }

      public final Builder setSkew(Point2 value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Deformer) this.a).skew_ = value;
        ((Deformer) this.a).bitField0_ |= 65536;
        return this;
      }

      public final Builder setRowCount(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 16;
        ((Deformer) this.a).rowCount_ = value;
        return this;
      }

      public final Builder setShift(Point2.Builder builderForValue) {
        g();
        ((Deformer) this.a).shift_ = (Point2) builderForValue.i();
        ((Deformer) this.a).bitField0_ |= 131072;
        return this;
      }

      public final Builder setShift(Point2 value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Deformer) this.a).shift_ = value;
        ((Deformer) this.a).bitField0_ |= 131072;
        return this;
      }

      public final Builder setColumnCount(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 32;
        ((Deformer) this.a).columnCount_ = value;
        return this;
      }

      public final Builder setPivot(Point2.Builder builderForValue) {
        g();
        ((Deformer) this.a).pivot_ = (Point2) builderForValue.i();
        ((Deformer) this.a).bitField0_ |= 262144;
        return this;
      }

      public final Builder setPivot(Point2 value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Deformer) this.a).pivot_ = value;
        ((Deformer) this.a).bitField0_ |= 262144;
        return this;
      }

      public final Builder setSegments(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 64;
        ((Deformer) this.a).segments_ = value;
        return this;
      }

      public final Builder setAnchor(Point2.Builder builderForValue) {
        g();
        ((Deformer) this.a).anchor_ = (Point2) builderForValue.i();
        ((Deformer) this.a).bitField0_ |= 1048576;
        return this;
      }

      public final Builder setAnchor(Point2 value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Deformer) this.a).anchor_ = value;
        ((Deformer) this.a).bitField0_ |= 1048576;
        return this;
      }

      public final Builder setSteps(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 128;
        ((Deformer) this.a).steps_ = value;
        return this;
      }

      public final Builder setTarget(Point2.Builder builderForValue) {
        g();
        ((Deformer) this.a).target_ = (Point2) builderForValue.i();
        ((Deformer) this.a).bitField0_ |= 2097152;
        return this;
      }

      public final Builder setMinFrame(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 256;
        ((Deformer) this.a).minFrame_ = value;
        return this;
      }

      public final Builder setMaxFrame(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 512;
        ((Deformer) this.a).maxFrame_ = value;
        return this;
      }

      public final Builder setSpacing(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 2048;
        ((Deformer) this.a).spacing_ = value;
        return this;
      }

      public final Builder setCount(int value) {
        g();
        ((Deformer) this.a).bitField0_ |= 4096;
        ((Deformer) this.a).count_ = value;
        return this;
      }
    }

    private static final Deformer DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Deformer();
      DEFAULT_INSTANCE.J();
    }

    private static volatile y<Deformer>
        PARSER;

  }

  public interface DeformerOrBuilder extends com.google.a.w {
  }

  public static final class Keyframe extends
      com.google.a.l<
        Keyframe, Keyframe.KeyframeBuilder> implements KeyframeOrBuilder {
    private Keyframe() {
    }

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
     * This starts at 1 so that an unset type reads as DEFORM_UNDO, the member whose number is 1.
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
     * A stored number that matches no member also maps to DEFORM_UNDO, so this never returns null.
     */
    public final DeformType getType() {
      DeformType result = DeformType.forNumber(type_);
      return result == null ? DeformType.DEFORM_UNDO : result;
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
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
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Keyframe other = (Keyframe) arg1;
          frame_ = visitor.a(hasFrame(), frame_,
              other.hasFrame(), other.frame_);
          x_ = visitor.a(hasX(), x_,
              other.hasX(), other.x_);
          y_ = visitor.a(hasY(), y_,
              other.hasY(), other.y_);
          width_ = visitor.a(hasWidth(), width_,
              other.hasWidth(), other.width_);
          height_ = visitor.a(hasHeight(), height_,
              other.hasHeight(), other.height_);
          type_ = visitor.a(hasType(), type_,
              other.hasType(), other.type_);
          strength_ = visitor.a(hasStrength(), strength_,
              other.hasStrength(), other.strength_);
          if (visitor == com.google.a.l.h.a) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 8: {
                  bitField0_ |= 1;
                  frame_ = input.e();
                  break;
                }
                case 16: {
                  bitField0_ |= 2;
                  x_ = input.e();
                  break;
                }
                case 24: {
                  bitField0_ |= 4;
                  y_ = input.e();
                  break;
                }
                case 32: {
                  bitField0_ |= 8;
                  width_ = input.e();
                  break;
                }
                case 40: {
                  bitField0_ |= 16;
                  height_ = input.e();
                  break;
                }
                // Tag 48 is field 6 as a varint. A number that matches no DeformType is not stored
                // in type_. It goes to the superclass with its field number, and the presence bit
                // stays clear.
                case 48: {
                  int rawValue = input.e();
                  final DeformType value = DeformType.forNumber(rawValue);
                  if (value == null) {
                    super.a(6, rawValue);
                  } else {
                    bitField0_ |= 32;
                    type_ = rawValue;
                  }
                  break;
                }
                case 56: {
                  bitField0_ |= 64;
                  strength_ = input.e();
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.b(1, frame_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.b(2, x_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.b(3, y_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.b(4, width_);
      }
      if (((bitField0_ & 16) == 16)) {
        output.b(5, height_);
      }
      if (((bitField0_ & 32) == 32)) {
        output.b(6, type_);
      }
      if (((bitField0_ & 64) == 64)) {
        output.b(7, strength_);
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.a.g.d(1, frame_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.a.g.d(2, x_);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.a.g.d(3, y_);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.a.g.d(4, width_);
      }
      if (((bitField0_ & 16) == 16)) {
        size += com.google.a.g.d(5, height_);
      }
      if (((bitField0_ & 32) == 32)) {
        size += com.google.a.g.e(6, type_);
      }
      if (((bitField0_ & 64) == 64)) {
        size += com.google.a.g.d(7, strength_);
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }


    public static y<Keyframe> parser() {
      return DEFAULT_INSTANCE.H();
    }

    public static KeyframeBuilder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class KeyframeBuilder
        extends com.google.a.l.a_2<
          Keyframe, KeyframeBuilder>
        implements KeyframeOrBuilder {
      private KeyframeBuilder() {
        super(DEFAULT_INSTANCE);
      }
      public final int getFrame() {
        return ((Keyframe) this.a).frame_;
      }

      public final KeyframeBuilder setFrame(int value) {
        g();
        ((Keyframe) this.a).bitField0_ |= 1;
        ((Keyframe) this.a).frame_ = value;
        return this;
      }

      public final KeyframeBuilder setType(DeformType value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Keyframe) this.a).bitField0_ |= 32;
        ((Keyframe) this.a).type_ = value.value_;
        return this;
      }

      public final int getX() {
        return ((Keyframe) this.a).x_;
      }

      public final KeyframeBuilder setX(int value) {
        g();
        ((Keyframe) this.a).bitField0_ |= 2;
        ((Keyframe) this.a).x_ = value;
        return this;
      }

      public final int getY() {
        return ((Keyframe) this.a).y_;
      }

      public final KeyframeBuilder setY(int value) {
        g();
        ((Keyframe) this.a).bitField0_ |= 4;
        ((Keyframe) this.a).y_ = value;
        return this;
      }

      public final int getWidth() {
        return ((Keyframe) this.a).width_;
      }

      public final KeyframeBuilder setWidth(int value) {
        g();
        ((Keyframe) this.a).bitField0_ |= 8;
        ((Keyframe) this.a).width_ = value;
        return this;
      }

      public final int getHeight() {
        return ((Keyframe) this.a).height_;
      }

      public final KeyframeBuilder setHeight(int value) {
        g();
        ((Keyframe) this.a).bitField0_ |= 16;
        ((Keyframe) this.a).height_ = value;
        return this;
      }

      public final KeyframeBuilder setStrength(int value) {
        g();
        ((Keyframe) this.a).bitField0_ |= 64;
        ((Keyframe) this.a).strength_ = value;
        return this;
      }

    }

    private static final Keyframe DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Keyframe();
      DEFAULT_INSTANCE.J();
    }

    private static volatile y<Keyframe>
        PARSER;
  }

  public interface KeyframeOrBuilder extends com.google.a.w {
  }

  public static final class KeyframeList extends
      com.google.a.l<
        KeyframeList, KeyframeList.KeyframeListBuilder> implements KeyframeListOrBuilder {
    private KeyframeList() {
    }

    /**
     * The list starts out as a shared empty instance and is replaced before its first add.
     */
    com.google.a.n.f<Keyframe> keyframes_ = z.d();

    /**
     * Replaces the list with a copy it can write to when the current list cannot be changed. It
     * must be called before every add.
     */
    private void ensureKeyframesIsMutable() {
      if (!this.keyframes_.a()) {
        keyframes_ =
            com.google.a.l.a(keyframes_);
      }
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
        case 1: {
          return new KeyframeList();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          // b() is called on the list here, in the library's make-immutable step. Builders call
          // g() before each change.
          keyframes_.b();
          return null;
        }
        case 4: {
          return new KeyframeListBuilder();
        }
        case 5: {
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          KeyframeList other = (KeyframeList) arg1;
          keyframes_= visitor.a(keyframes_, other.keyframes_);

          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          com.google.a.i extensionRegistry =
              (com.google.a.i) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 10: {
                  // The list is replaced with a writable copy before the first keyframe parsed
                  // from field 1 is added. The keyframes are kept in the order they were read.
                  if (!this.keyframes_.a()) {
                    keyframes_ =
                        com.google.a.l.a(keyframes_);
                  }
                  keyframes_.add(
                      input.a(Keyframe.parser(), extensionRegistry));
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      // Each keyframe is written as its own field 1 entry, in list order.
      for (int i = 0; i < keyframes_.size(); i++) {
        output.a(1, keyframes_.get(i));
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < keyframes_.size(); i++) {
        size += com.google.a.g.b(1, keyframes_.get(i));
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }

    public static KeyframeListBuilder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class KeyframeListBuilder
        extends com.google.a.l.a_2<
          KeyframeList, KeyframeListBuilder>
        implements KeyframeListOrBuilder {
      private KeyframeListBuilder() {
        super(DEFAULT_INSTANCE);
      }


      public final Keyframe getKeyframes(int index) {
        return ((KeyframeList) this.a).keyframes_.get(index);
      }
      public final KeyframeListBuilder addKeyframes(
          Keyframe.KeyframeBuilder builderForValue) {
        g();
        ((KeyframeList) this.a).ensureKeyframesIsMutable();
        ((KeyframeList) this.a).keyframes_.add(builderForValue.i());
        return this;
      }
      public final KeyframeListBuilder addKeyframes(
          Keyframe value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((KeyframeList) this.a).ensureKeyframesIsMutable();
        ((KeyframeList) this.a).keyframes_.add(value);
        return this;
      }
      public final KeyframeListBuilder addAllKeyframes(
          Iterable<? extends Keyframe> values) {
        g();
        ((KeyframeList) this.a).ensureKeyframesIsMutable();
        com.google.a.a_2.a(values, ((KeyframeList) this.a).keyframes_);
        return this;
      }

      public final List<Keyframe> getKeyframesList() {
        // Returns a read-only view, so callers cannot change the list past the builder.
        return Collections.unmodifiableList(
            ((KeyframeList) this.a).keyframes_);
      }

      public final int getKeyframesCount() {
        return ((KeyframeList) this.a).keyframes_.size();
      }


    }

    private static final KeyframeList DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new KeyframeList();
      DEFAULT_INSTANCE.J();
    }

    private static volatile y<KeyframeList>
        PARSER;
  }

  public interface KeyframeListOrBuilder extends com.google.a.w {
  }

  public static final class Bounds extends
      com.google.a.l<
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
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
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
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Bounds other = (Bounds) arg1;
          left_ = visitor.a(hasLeft(), left_,
              other.hasLeft(), other.left_);
          top_ = visitor.a(hasTop(), top_,
              other.hasTop(), other.top_);
          right_ = visitor.a(hasRight(), right_,
              other.hasRight(), other.right_);
          bottom_ = visitor.a(hasBottom(), bottom_,
              other.hasBottom(), other.bottom_);
          if (visitor == com.google.a.l.h.a) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // 13, 21, 29 and 37 are fields 1 to 4, each with wire type 5, for 4-byte floats.
                case 13: {
                  bitField0_ |= 1;
                  left_ = Float.intBitsToFloat(input.g());
                  break;
                }
                case 21: {
                  bitField0_ |= 2;
                  top_ = Float.intBitsToFloat(input.g());
                  break;
                }
                case 29: {
                  bitField0_ |= 4;
                  right_ = Float.intBitsToFloat(input.g());
                  break;
                }
                case 37: {
                  bitField0_ |= 8;
                  bottom_ = Float.intBitsToFloat(input.g());
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.a(1, left_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.a(2, top_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.a(3, right_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.a(4, bottom_);
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.a.g.g(1);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.a.g.g(2);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.a.g.g(3);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.a.g.g(4);
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }


    public static Bounds getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static y<Bounds> parser() {
      return DEFAULT_INSTANCE.H();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class Builder
        extends com.google.a.l.a_2<
          Bounds, Builder>
        implements BoundsOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public final Builder setLeft(float value) {
        g();
        ((Bounds) this.a).bitField0_ |= 1;
        ((Bounds) this.a).left_ = value;
        return this;
      }

      public final Builder setTop(float value) {
        g();
        ((Bounds) this.a).bitField0_ |= 2;
        ((Bounds) this.a).top_ = value;
        return this;
      }

      public final Builder setRight(float value) {
        g();
        ((Bounds) this.a).bitField0_ |= 4;
        ((Bounds) this.a).right_ = value;
        return this;
      }

      public final Builder setBottom(float value) {
        g();
        ((Bounds) this.a).bitField0_ |= 8;
        ((Bounds) this.a).bottom_ = value;
        return this;
      }
    }

    private static final Bounds DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Bounds();
      DEFAULT_INSTANCE.J();
    }

    private static volatile y<Bounds>
        PARSER;

  }

  public interface BoundsOrBuilder extends com.google.a.w {
  }

  public static final class Weight extends
      com.google.a.l<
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
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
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
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Weight other = (Weight) arg1;
          value_ = visitor.a(hasValue(), value_,
              other.hasValue(), other.value_);
          if (visitor == com.google.a.l.h.a) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 13: {
                  bitField0_ |= 1;
                  value_ = Float.intBitsToFloat(input.g());
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.a(1, value_);
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.a.g.g(1);
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }


    public static Weight getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static y<Weight> parser() {
      return DEFAULT_INSTANCE.H();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class Builder
        extends com.google.a.l.a_2<
          Weight, Builder>
        implements WeightOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

    }

    private static final Weight DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Weight();
      DEFAULT_INSTANCE.J();
    }

    private static volatile y<Weight>
        PARSER;

  }

  public interface WeightOrBuilder extends com.google.a.w {
  }

  public static final class FloatVector extends
      com.google.a.l<
        FloatVector, FloatVector.Builder> implements FloatVectorOrBuilder {
    private FloatVector() {
    }

    private int bitField0_;
    public com.google.a.n.c values_ = com.google.a.k.d();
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
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
        case 1: {
          return new FloatVector();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          values_.b();
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          FloatVector other = (FloatVector) arg1;
          values_ = visitor.a(values_, other.values_);
          x_ = visitor.a(hasX(), x_,
              other.hasX(), other.x_);
          y_ = visitor.a(hasY(), y_,
              other.hasY(), other.y_);
          z_ = visitor.a(hasZ(), z_,
              other.hasZ(), other.z_);
          w_ = visitor.a(hasW(), w_,
              other.hasW(), other.w_);
          if (visitor == com.google.a.l.h.a) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                // Tag 10 is field 1 with wire type 2, so the repeated floats arrive here in packed
                // form. The length that follows counts bytes, and each float takes 4 of them, so
                // length / 4 is the number of values. For example, a length of 12 holds 3 floats.
                case 10: {
                  // Packed encoding: a length followed by 4-byte floats.
                  int length = input.e();
                  int limit = input.c(length);
                  // The list is enlarged only when it cannot be appended to and bytes remain. The
                  // new size is the current count plus the incoming count, so values from earlier
                  // packed runs are kept.
                  if (!this.values_.a() && input.i() > 0) {
                    this.values_ =
                        this.values_.a(
                            this.values_.size() + length / 4);
                  }
                  // Values are read until the byte budget for this run is used up. The limit saved
                  // above is then restored, so reading continues with the fields that follow.
                  while (input.i() > 0) {
                    this.values_.a(
                        Float.intBitsToFloat(input.g()));
                  }
                  input.d(
                          limit);
                   break;
                }
                // Tag 13 is field 1 with wire type 5: a single unpacked float. Both forms add to
                // the same list, so a mix of packed and unpacked entries for field 1 is collected
                // in the order they arrive.
                case 13: {
                  if (!this.values_.a()) {
                    this.values_ = com.google.a.l.a(this.values_);
                  }
                  this.values_.a(Float.intBitsToFloat(input.g()));
                  break;
                }
                case 21: {
                  bitField0_ |= 1;
                  x_ = Float.intBitsToFloat(input.g());
                  break;
                }
                case 29: {
                  bitField0_ |= 2;
                  y_ = Float.intBitsToFloat(input.g());
                  break;
                }
                case 37: {
                  bitField0_ |= 4;
                  z_ = Float.intBitsToFloat(input.g());
                  break;
                }
                case 45: {
                  bitField0_ |= 8;
                  w_ = Float.intBitsToFloat(input.g());
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      // Every value is written under field number 1, one entry per element, in list order.
      for (int i = 0; i < values_.size(); i++) {
      output.a(1, values_.b(i));
      }
      if (((bitField0_ & 1) == 1)) {
        output.a(2, x_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.a(3, y_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.a(4, z_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.a(5, w_);
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;
      size = 0;
      {
    // Each value is counted as 4 data bytes plus 1 tag byte. For example, 3 values give 3 * 4 + 3
    // * 1 = 15 bytes.
    int dataSize = 0;
      dataSize = 4 * values_.size();
      size += dataSize;
      size += 1 * values_.size();

      }
      if (((bitField0_ & 1) == 1)) {
        size += com.google.a.g.g(2);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.a.g.g(3);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.a.g.g(4);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.a.g.g(5);
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }


    public static FloatVector getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static y<FloatVector> parser() {
      return DEFAULT_INSTANCE.H();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class Builder
        extends com.google.a.l.a_2<
          FloatVector, Builder>
        implements FloatVectorOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public final Builder addValues(float value) {
        g();
        if (!((FloatVector) this.a).values_.a()) {
          ((FloatVector) this.a).values_ = com.google.a.l.a(((FloatVector) this.a).values_);
        }
        ((FloatVector) this.a).values_.a(value);
        return this;
      }

      public final Builder setX(float value) {
        g();
        ((FloatVector) this.a).bitField0_ |= 1;
        ((FloatVector) this.a).x_ = value;
        return this;
      }

      public final Builder setY(float value) {
        g();
        ((FloatVector) this.a).bitField0_ |= 2;
        ((FloatVector) this.a).y_ = value;
        return this;
      }

      public final Builder setZ(float value) {
        g();
        ((FloatVector) this.a).bitField0_ |= 4;
        ((FloatVector) this.a).z_ = value;
        return this;
      }

      public final Builder setW(float value) {
        g();
        ((FloatVector) this.a).bitField0_ |= 8;
        ((FloatVector) this.a).w_ = value;
        return this;
      }
    }

    private static final FloatVector DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new FloatVector();
      DEFAULT_INSTANCE.J();
    }

    private static volatile y<FloatVector>
        PARSER;

  }

  public interface FloatVectorOrBuilder extends com.google.a.w {
  }

  public static final class Clip extends
      com.google.a.l<
        Clip, Clip.Builder> implements ClipOrBuilder {
    private Clip() {
    }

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
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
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
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Clip other = (Clip) arg1;
          startBounds_ = visitor.a(startBounds_, other.startBounds_);
          endBounds_ = visitor.a(endBounds_, other.endBounds_);
          startFrame_ = visitor.a(hasStartFrame(), startFrame_,
              other.hasStartFrame(), other.startFrame_);
          endFrame_ = visitor.a(hasEndFrame(), endFrame_,
              other.hasEndFrame(), other.endFrame_);
          tag_ = visitor.a(hasTag(), tag_,
              other.hasTag(), other.tag_);
          weight_ = visitor.a(weight_, other.weight_);
          color_ = visitor.a(color_, other.color_);
          if (visitor == com.google.a.l.h.a) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          com.google.a.i extensionRegistry =
              (com.google.a.i) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 10: {
                  Bounds.Builder subBuilder = null;
                  // Bit 1 guards startBounds_ and bit 2 guards endBounds_, and neither has a
                  // has-method. Repeated occurrences are merged.
                  if (((bitField0_ & 1) == 1)) {
                    subBuilder = startBounds_.L();
                  }
                  startBounds_ = input.a(Bounds.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(startBounds_);
                    startBounds_ = (Bounds) subBuilder.h();
                  }
                  bitField0_ |= 1;
                  break;
                }
                case 18: {
                  Bounds.Builder subBuilder = null;
                  if (((bitField0_ & 2) == 2)) {
                    subBuilder = endBounds_.L();
                  }
                  endBounds_ = input.a(Bounds.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(endBounds_);
                    endBounds_ = (Bounds) subBuilder.h();
                  }
                  bitField0_ |= 2;
                  break;
                }
                case 24: {
                  bitField0_ |= 4;
                  startFrame_ = input.e();
                  break;
                }
                case 32: {
                  bitField0_ |= 8;
                  endFrame_ = input.e();
                  break;
                }
                case 42: {
                  // The string is read before the presence bit is set. A failed read therefore
                  // leaves tag_ and its bit unchanged.
                  String s = input.c();
                  bitField0_ |= 16;
                  tag_ = s;
                  break;
                }
                case 50: {
                  Weight.Builder subBuilder = null;
                  if (((bitField0_ & 32) == 32)) {
                    subBuilder = weight_.L();
                  }
                  weight_ = input.a(Weight.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(weight_);
                    weight_ = (Weight) subBuilder.h();
                  }
                  bitField0_ |= 32;
                  break;
                }
                case 58: {
                  FloatVector.Builder subBuilder = null;
                  if (((bitField0_ & 64) == 64)) {
                    subBuilder = color_.L();
                  }
                  color_ = input.a(FloatVector.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(color_);
                    color_ = (FloatVector) subBuilder.h();
                  }
                  bitField0_ |= 64;
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.a(1, getStartBounds());
      }
      if (((bitField0_ & 2) == 2)) {
        output.a(2, getEndBounds());
      }
      if (((bitField0_ & 4) == 4)) {
        output.b(3, startFrame_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.b(4, endFrame_);
      }
      if (((bitField0_ & 16) == 16)) {
        output.a(5, tag_);
      }
      if (((bitField0_ & 32) == 32)) {
        output.a(6, getWeight());
      }
      if (((bitField0_ & 64) == 64)) {
        output.a(7, getColor());
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.a.g.b(1, getStartBounds());
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.a.g.b(2, getEndBounds());
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.a.g.d(3, startFrame_);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.a.g.d(4, endFrame_);
      }
      if (((bitField0_ & 16) == 16)) {
        size += com.google.a.g.b(5, tag_);
      }
      if (((bitField0_ & 32) == 32)) {
        size += com.google.a.g.b(6, getWeight());
      }
      if (((bitField0_ & 64) == 64)) {
        size += com.google.a.g.b(7, getColor());
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }


    public static Clip getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static y<Clip> parser() {
      return DEFAULT_INSTANCE.H();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class Builder
        extends com.google.a.l.a_2<
          Clip, Builder>
        implements ClipOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public final Builder setStartFrame(int value) {
        g();
        ((Clip) this.a).bitField0_ |= 4;
        ((Clip) this.a).startFrame_ = value;
        return this;
      }

      public final Builder setColor(FloatVector.Builder builderForValue) {
        g();
        ((Clip) this.a).color_ = (FloatVector) builderForValue.i();
        ((Clip) this.a).bitField0_ |= 64;
        return this;
      }

      public final Builder setWeight(Weight value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Clip) this.a).weight_ = value;
        ((Clip) this.a).bitField0_ |= 32;
        return this;
      }

      public final Builder setStartBounds(Bounds value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Clip) this.a).startBounds_ = value;
        ((Clip) this.a).bitField0_ |= 1;
        return this;
      }

      public final Builder setTag(String value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Clip) this.a).bitField0_ |= 16;
        ((Clip) this.a).tag_ = value;
        return this;
      }

      public final Builder setEndFrame(int value) {
        g();
        ((Clip) this.a).bitField0_ |= 8;
        ((Clip) this.a).endFrame_ = value;
        return this;
      }

      public final Builder setEndBounds(Bounds value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Clip) this.a).endBounds_ = value;
        ((Clip) this.a).bitField0_ |= 2;
        return this;
      }
    }

    private static final Clip DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Clip();
      DEFAULT_INSTANCE.J();
    }

    private static volatile y<Clip>
        PARSER;
  }

  public interface ClipOrBuilder extends com.google.a.w {
  }

  public static final class Timeline extends
      com.google.a.l<
        Timeline, Timeline.TimelineBuilder> implements TimelineOrBuilder {
    private Timeline() {
    }

    public com.google.a.n.f<Keyframe> keyframes_ = z.d();
    public com.google.a.n.f<Clip> clips_ = z.d();

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
        case 1: {
          return new Timeline();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          // Both lists are passed to the library's make-immutable step.
          keyframes_.b();
          clips_.b();
          return null;
        }
        case 4: {
          return new TimelineBuilder();
        }
        case 5: {
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Timeline other = (Timeline) arg1;
          keyframes_= visitor.a(keyframes_, other.keyframes_);
          clips_= visitor.a(clips_, other.clips_);

          // Timeline has no presence bits, so this branch has nothing to combine.
          if (visitor == com.google.a.l.h.a) {
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          com.google.a.i extensionRegistry =
              (com.google.a.i) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 10: {
                  if (!this.keyframes_.a()) {
                    keyframes_ =
                        com.google.a.l.a(keyframes_);
                  }
                  keyframes_.add(
                      input.a(Keyframe.parser(), extensionRegistry));
                  break;
                }
                case 18: {
                  if (!this.clips_.a()) {
                    clips_ =
                        com.google.a.l.a(clips_);
                  }
                  clips_.add(
                      input.a(Clip.parser(), extensionRegistry));
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      for (int i = 0; i < keyframes_.size(); i++) {
        output.a(1, keyframes_.get(i));
      }
      for (int i = 0; i < clips_.size(); i++) {
        output.a(2, clips_.get(i));
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < keyframes_.size(); i++) {
        size += com.google.a.g.b(1, keyframes_.get(i));
      }
      for (int i = 0; i < clips_.size(); i++) {
        size += com.google.a.g.b(2, clips_.get(i));
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }

    /**
     * Parses a whole Timeline from the stream, using the shared default instance as the prototype.
     */
    public static Timeline parseFrom(InputStream input) {
      return com.google.a.l.a(DEFAULT_INSTANCE, input);
    }

    public static TimelineBuilder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class TimelineBuilder
        extends com.google.a.l.a_2<
          Timeline, TimelineBuilder>
        implements TimelineOrBuilder {
      private TimelineBuilder() {
        super(DEFAULT_INSTANCE);
      }

    }

    private static final Timeline DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Timeline();
      DEFAULT_INSTANCE.J();
    }

    private static volatile y<Timeline>
        PARSER;
  }

  public interface TimelineOrBuilder extends com.google.a.w {
  }

  public static final class Label extends
      com.google.a.l<
        Label, Label.LabelBuilder> implements LabelOrBuilder {
    private Label() {
    }

    public int bitField0_;
    public String name_ = "";
    public final boolean hasName() {
      return ((bitField0_ & 1) == 1);
    }
    private Clip clip_;
    public final Clip getClip() {
      return clip_ == null ? Clip.getDefaultInstance() : clip_;
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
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
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Label other = (Label) arg1;
          name_ = visitor.a(hasName(), name_,
              other.hasName(), other.name_);
          clip_ = visitor.a(clip_, other.clip_);

          if (visitor == com.google.a.l.h.a) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          com.google.a.i extensionRegistry =
              (com.google.a.i) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 10: {
                  String s = input.c();
                  bitField0_ |= 1;
                  name_ = s;
                  break;
                }
                case 18: {
                  Clip.Builder subBuilder = null;
                  if (((bitField0_ & 2) == 2)) {
                    subBuilder = clip_.L();
                  }
                  clip_ = input.a(Clip.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(clip_);
                    clip_ = (Clip) subBuilder.h();
                  }
                  bitField0_ |= 2;
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.a(1, name_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.a(2, getClip());
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.a.g.b(1, name_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.a.g.b(2, getClip());
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }

    public static LabelBuilder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    public static final class LabelBuilder
        extends com.google.a.l.a_2<
          Label, LabelBuilder>
        implements LabelOrBuilder {
      private LabelBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public final LabelBuilder setClip(Clip value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }

        ((Label) this.a).clip_ = value;
        ((Label) this.a).bitField0_ |= 2;
        return this;
      }

      public final LabelBuilder setName(String value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Label) this.a).bitField0_ |= 1;
        ((Label) this.a).name_ = value;
        return this;
      }

    }

    private static final Label DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Label();
      DEFAULT_INSTANCE.J();
    }

    public static Label getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static y<Label> parser() {
      return DEFAULT_INSTANCE.H();
    }

    private static volatile y<Label>
        PARSER;

  }

  public interface LabelOrBuilder extends com.google.a.w {
  }

  public static final class Scene extends
      com.google.a.l<
        Scene, Scene.SceneBuilder> implements SceneOrBuilder {
    private Scene() {
    }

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
     * The clips are repeated and carry no presence bit. They are written as one field 7 entry per
     * element.
     */
    public com.google.a.n.f<Clip> clips_ = z.d();
    private Label label_;
    public final Label getLabel() {
      return label_ == null ? Label.getDefaultInstance() : label_;
    }

    // Dispatches the generated-message operation selected by the library.
    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (WarpProto$1.a[method - 1]) {
        case 1: {
          return new Scene();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          clips_.b();
          return null;
        }
        case 4: {
          return new SceneBuilder();
        }
        case 5: {
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Scene other = (Scene) arg1;
          name_ = visitor.a(hasName(), name_,
              other.hasName(), other.name_);
          title_ = visitor.a(hasTitle(), title_,
              other.hasTitle(), other.title_);
          source_ = visitor.a(hasSource(), source_,
              other.hasSource(), other.source_);
          value_ = visitor.a(hasValue(), value_,
              other.hasValue(), other.value_);
          deformer_ = visitor.a(deformer_, other.deformer_);
          comment_ = visitor.a(hasComment(), comment_,
              other.hasComment(), other.comment_);
          clips_= visitor.a(clips_, other.clips_);
          label_ = visitor.a(label_, other.label_);

          if (visitor == com.google.a.l.h.a) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input =
              (com.google.a.f) arg0;
          com.google.a.i extensionRegistry =
              (com.google.a.i) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              if (tag == 0) {
                done = true;
                break;
              }
              switch (tag) {
                case 10: {
                  String s = input.c();
                  bitField0_ |= 1;
                  name_ = s;
                  break;
                }
                case 18: {
                  String s = input.c();
                  bitField0_ |= 2;
                  title_ = s;
                  break;
                }
                case 26: {
                  String s = input.c();
                  bitField0_ |= 4;
                  source_ = s;
                  break;
                }
                case 34: {
                  String s = input.c();
                  bitField0_ |= 8;
                  value_ = s;
                  break;
                }
                case 42: {
                  Deformer.Builder subBuilder = null;
                  // Bit 16 stands for deformer_ and bit 64 for label_. Bits 1, 2, 4, 8 and 32
                  // belong to the string fields.
                  if (((bitField0_ & 16) == 16)) {
                    subBuilder = deformer_.L();
                  }
                  deformer_ = input.a(Deformer.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(deformer_);
                    deformer_ = (Deformer) subBuilder.h();
                  }
                  bitField0_ |= 16;
                  break;
                }
                case 50: {
                  String s = input.c();
                  bitField0_ |= 32;
                  comment_ = s;
                  break;
                }
                case 58: {
                  if (!this.clips_.a()) {
                    clips_ =
                        com.google.a.l.a(clips_);
                  }
                  clips_.add(
                      input.a(Clip.parser(), extensionRegistry));
                  break;
                }
                case 66: {
                  Label.LabelBuilder subBuilder = null;
                  if (((bitField0_ & 64) == 64)) {
                    subBuilder = label_.L();
                  }
                  label_ = input.a(Label.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(label_);
                    label_ = (Label) subBuilder.h();
                  }
                  bitField0_ |= 64;
                  break;
                }
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.a.o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              com.google.a.o exception =
                  new com.google.a.o(e.getMessage());
              exception.a = this;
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
                PARSER = new com.google.a.l.b<>(DEFAULT_INSTANCE);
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
    public final void a(com.google.a.g output)
                        throws IOException {
      if (((bitField0_ & 1) == 1)) {
        output.a(1, name_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.a(2, title_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.a(3, source_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.a(4, value_);
      }
      if (((bitField0_ & 16) == 16)) {
        output.a(5, getDeformer());
      }
      if (((bitField0_ & 32) == 32)) {
        output.a(6, comment_);
      }
      // Clips are written between comment (field 6) and label (field 8), so the fields come out in
      // ascending number order.
      for (int i = 0; i < clips_.size(); i++) {
        output.a(7, clips_.get(i));
      }
      if (((bitField0_ & 64) == 64)) {
        output.a(8, getLabel());
      }
      q_2.a(output);
    }

    @Override
    public final int c() {
      int size = this.r_2;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += com.google.a.g.b(1, name_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.a.g.b(2, title_);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.a.g.b(3, source_);
      }
      if (((bitField0_ & 8) == 8)) {
        size += com.google.a.g.b(4, value_);
      }
      if (((bitField0_ & 16) == 16)) {
        size += com.google.a.g.b(5, getDeformer());
      }
      if (((bitField0_ & 32) == 32)) {
        size += com.google.a.g.b(6, comment_);
      }
      for (int i = 0; i < clips_.size(); i++) {
        size += com.google.a.g.b(7, clips_.get(i));
      }
      if (((bitField0_ & 64) == 64)) {
        size += com.google.a.g.b(8, getLabel());
      }
      size += q_2.d();
      this.r_2 = size;
      return size;
    }

    public static final class SceneBuilder
        extends com.google.a.l.a_2<
          Scene, SceneBuilder>
        implements SceneOrBuilder {
      private SceneBuilder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Clears the presence bit and puts back the default's value, so comment_ is no longer
       * written.
       */
      public final SceneBuilder clearComment() {
        g();
        ((Scene) this.a).bitField0_ = (((Scene) this.a).bitField0_ & ~32);
        ((Scene) this.a).comment_ =
           DEFAULT_INSTANCE.comment_;
        return this;
      }

      public final SceneBuilder setLabel(Label value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }

        ((Scene) this.a).label_ = value;
        ((Scene) this.a).bitField0_ |= 64;
        return this;
      }

      public final SceneBuilder addClips(
          Clip value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        // The same copy-before-add rule as ensureKeyframesIsMutable applies to clips_.
        if (!((Scene) this.a).clips_.a()) {
          ((Scene) this.a).clips_ = com.google.a.l.a(((Scene) this.a).clips_);
        }
        ((Scene) this.a).clips_.add(value);
        return this;
      }

      public final SceneBuilder setDeformer(Deformer value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }

        ((Scene) this.a).deformer_ = value;
        ((Scene) this.a).bitField0_ |= 16;
        return this;
      }

      public final SceneBuilder setName(String value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Scene) this.a).bitField0_ |= 1;
        ((Scene) this.a).name_ = value;
        return this;
      }

      public final SceneBuilder setTitle(String value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Scene) this.a).bitField0_ |= 2;
        ((Scene) this.a).title_ = value;
        return this;
      }

      public final SceneBuilder setSource(String value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Scene) this.a).bitField0_ |= 4;
        ((Scene) this.a).source_ = value;
        return this;
      }

      public final SceneBuilder setValue(String value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Scene) this.a).bitField0_ |= 8;
        ((Scene) this.a).value_ = value;
        return this;
      }

      public final SceneBuilder setComment(String value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Scene) this.a).bitField0_ |= 32;
        ((Scene) this.a).comment_ = value;
        return this;
      }

    }

    private static final Scene DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Scene();
      DEFAULT_INSTANCE.J();
    }

    public static Scene parseFrom(InputStream input) {
      return com.google.a.l.a(DEFAULT_INSTANCE, input);
    }

    public static SceneBuilder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    private static volatile y<Scene>
        PARSER;

  }

  public interface SceneOrBuilder extends com.google.a.w {
  }
}
