package com.zalnonex.image.brush;

import com.google.a.l;
import com.google.a.n;
import com.google.a.o;
import com.google.a.w;
import com.google.a.y;

import java.io.IOException;

/**
 * Protobuf messages for brushes.
 */
public final class BrushProto {

  /**
   * The brush types we support
   */
  public enum BrushType implements n.a_2 {
    /**
     * Only one brush type exists; its protobuf number is 1.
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
    public final int a() {
      return this.value;
    }

    private static final n.b<BrushType> internalValueMap =
      new n.b<BrushType>() {};
  }

  /**
   * The settings used to paint with a brush
   */
  public static final class BrushSettings extends l<BrushSettings, BrushSettings.Builder> implements BrushSettingsOrBuilder {
    public float x;
    public float y;
    public float pressure;
    public int size;

    /**
     * One bit per optional field: 1 for x, 2 for y, 4 for pressure, 8 for size. A field is written
     * and merged only when its bit is set.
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

    public static final class Builder extends l.a_2<BrushSettings, Builder> implements BrushSettingsOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }

    @Override
    public final void a(com.google.a.g output) throws IOException {
      // Fields are written in field-number order, and only those whose presence bit is set, so an
      // unset field costs no bytes.
      if ((this.presenceBits & 1) == 1) {
        output.a(1, this.x);
      }
      if ((this.presenceBits & 2) == 2) {
        output.a(2, this.y);
      }
      if ((this.presenceBits & 4) == 4) {
        output.a(3, this.pressure);
      }
      if ((this.presenceBits & 8) == 8) {
        output.c(4, this.size);
      }
      // Unknown fields kept from parsing are written last, so a round trip keeps data this class
      // does not model.
      this.q_2.a(output);
    }

    @Override
    public final int c() {
      // The serialized size is cached in r_2; -1 means it has not been computed yet.
      int size = this.r_2;
      if (size != -1) {
        return size;
      }

      size = 0;
      if ((this.presenceBits & 1) == 1) {
        size += com.google.a.g.g(1);
      }
      if ((this.presenceBits & 2) == 2) {
        size += com.google.a.g.g(2);
      }
      if ((this.presenceBits & 4) == 4) {
        size += com.google.a.g.g(3);
      }
      if ((this.presenceBits & 8) == 8) {
        size += com.google.a.g.e(4);
      }
      size += this.q_2.d();
      this.r_2 = size;
      return size;
    }

    public static BrushSettings.Builder newBuilder() {
      return DEFAULT_INSTANCE.L();
    }

    /**
     * Performs the message operation identified by one of the l.i ids.
     */
    @Override
    public final Object a(int method, Object arg1, Object arg2) {
      if (method == l.i.e) {
        return new BrushSettings();
      }
      if (method == l.i.f) {
        return new Builder();
      }
      if (method == l.i.b) {
        l.j visitor = (l.j) arg1;
        BrushSettings other = (BrushSettings) arg2;
        this.x = visitor.a(this.hasX(), this.x, other.hasX(), other.x);
        this.y = visitor.a(this.hasY(), this.y, other.hasY(), other.y);
        this.pressure = visitor.a(this.hasPressure(), this.pressure, other.hasPressure(), other.pressure);
        this.size = visitor.a(this.hasSize(), this.size, other.hasSize(), other.size);
        // Presence bits are joined only for the merge visitor, so a field set in either message
        // counts as set afterwards.
        if (visitor == l.h.a) {
          this.presenceBits |= other.presenceBits;
        }
        return this;
      }
      if (method == l.i.c) {
        com.google.a.f input = (com.google.a.f) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.a();
            switch (tag) {
              // Tag 0 marks the end of the input.
              case 0:
                done = true;
                break;
              // Each tag is the field number shifted left by three, plus wire type 5 for a 32-bit
              // fixed value: 1*8+5=13, 2*8+5=21, 3*8+5=29, 4*8+5=37.
              case 13: {
                this.presenceBits |= 1;
                this.x = Float.intBitsToFloat(input.g());
                break;
              }
              case 21: {
                this.presenceBits |= 2;
                this.y = Float.intBitsToFloat(input.g());
                break;
              }
              case 29: {
                this.presenceBits |= 4;
                this.pressure = Float.intBitsToFloat(input.g());
                break;
              }
              case 37: {
                this.presenceBits |= 8;
                // Size is also read as a raw fixed 32-bit int, matching the fixed encoding used
                // when writing.
                this.size = input.g();
                break;
              }
              default: {
                // Unknown tags are skipped and kept. Parsing stops when the skip reports that the
                // message has ended.
                if (!a(tag, input)) {
                  done = true;
                }
              }
            }
          } catch (o e) {
            // The partly parsed message is attached to the exception before it is rethrown
            // unchecked.
            e.a = this;
            throw new RuntimeException(e);
          } catch (IOException e) {
            o exception = new o(e.getMessage());
            exception.a = this;
            throw new RuntimeException(exception);
          }
        }
        return DEFAULT_INSTANCE;
      }
      if (method == l.i.a) {
        return DEFAULT_INSTANCE;
      }
      if (method == l.i.h) {
        // Double-checked lazy init. PARSER is volatile, so other threads see a fully built parser.
        if (PARSER == null) {
          synchronized (BrushSettings.class) {
            if (PARSER == null) {
              PARSER = new l.b<BrushSettings>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      if (method == l.i.d) {
        return null;
      }
      if (method == l.i.g) {
        return DEFAULT_INSTANCE;
      }
      throw new UnsupportedOperationException();
    }

    private static final BrushSettings DEFAULT_INSTANCE;

    static {
      BrushSettings defaultInstance = new BrushSettings();
      // J() is called before the instance is published as the shared default.
      defaultInstance.J();
      DEFAULT_INSTANCE = defaultInstance;
    }

    private static volatile y<BrushSettings> PARSER;
  }

  public interface BrushSettingsOrBuilder extends w {}
}
