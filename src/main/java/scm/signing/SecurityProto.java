package scm.signing;

import com.google.a.l;
import com.google.a.m;
import com.google.a.n;
import com.google.a.o;
import com.google.a.w;
import com.google.a.y;
import com.google.a.z;

import java.io.IOException;

public final class SecurityProto {
  public enum ProtectionLevel
      implements n.a_2 {
    INTEGRITY_ONLY(1),
    ;


    @Override
    public final int a() {
      return value;
    }

    
    /**
     * Returns null for any number other than 1. Callers treat null as an unrecognized level.
     */
    public static ProtectionLevel forNumber(int value) {
      switch (value) {
        case 1: return INTEGRITY_ONLY;
        default: return null;
      }
    }

    private static final n.b<
        ProtectionLevel> internalValueMap =
          new n.b<ProtectionLevel>() {
          };


    final int value;

    private ProtectionLevel(int value) {
      this.value = value;
    }

  }
  public interface EnvelopeOrBuilder extends w {}
  public static final class Envelope extends
      l<Envelope, Envelope.EnvelopeBuilder> implements EnvelopeOrBuilder {
    private Envelope() {
    }
    private static final Envelope defaultInstance = new Envelope();

    public static EnvelopeBuilder newBuilder() {
      return defaultInstance.L();
    }

    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      // create a new mutable instance
      if (method == l.i.e) {
        return new Envelope();
      }
      // initialization check: the default instance signals success
      if (method == l.i.a) {
        return defaultInstance;
      }
      // make the repeated fields immutable
      if (method == l.i.d) {
        blockSizes_.b();
        chunks_.b();
        return null;
      }
      // create a new builder
      if (method == l.i.f) {
        return new EnvelopeBuilder((byte) 0);
      }
      // merge the fields of another message through the visitor
      if (method == l.i.b) {
        l.j visitor = (l.j) arg0;
        Envelope other = (Envelope) arg1;
        version_ = visitor.a(
            hasVersion(), version_,
            other.hasVersion(), other.version_);
        keyId_ = visitor.a(
            hasKeyId(), keyId_,
            other.hasKeyId(), other.keyId_);
        signature_ = visitor.a(
            hasSignature(), signature_,
            other.hasSignature(), other.signature_);
        digest_ = visitor.a(
            hasDigest(), digest_,
            other.hasDigest(), other.digest_);
        timestamp_ = visitor.a(
            hasTimestamp(), timestamp_,
            other.hasTimestamp(), other.timestamp_);
        level_ = visitor.a(
            hasLevel(), level_,
            other.hasLevel(), other.level_);
        expiry_ = visitor.a(
            hasExpiry(), expiry_,
            other.hasExpiry(), other.expiry_);
        active_ = visitor.a(
            hasActive(), active_,
            other.hasActive(), other.active_);
        name_ = visitor.a(
            hasName(), name_,
            other.hasName(), other.name_);
        trusted_ = visitor.a(
            hasTrusted(), trusted_,
            other.hasTrusted(), other.trusted_);
        compressed_ = visitor.a(
            hasCompressed(), compressed_,
            other.hasCompressed(), other.compressed_);
        issuer_ = visitor.a(
            hasIssuer(), issuer_,
            other.hasIssuer(), other.issuer_);
        subject_ = visitor.a(
            hasSubject(), subject_,
            other.hasSubject(), other.subject_);
        source_ = visitor.a(
            hasSource(), source_,
            other.hasSource(), other.source_);
        owner_ = visitor.a(
            hasOwner(), owner_,
            other.hasOwner(), other.owner_);
        target_ = visitor.a(
            hasTarget(), target_,
            other.hasTarget(), other.target_);
        sequence_ = visitor.a(
            hasSequence(), sequence_,
            other.hasSequence(), other.sequence_);
        label_ = visitor.a(
            hasLabel(), label_,
            other.hasLabel(), other.label_);
        // Repeated fields are merged through a separate overload with no presence flags. A list is
        // never absent, only empty.
        blockSizes_= visitor.a(
            blockSizes_, other.blockSizes_);
        chunks_= visitor.a(
            chunks_, other.chunks_);
        // Presence bits are OR-ed in only for this one visitor. Under other visitors, bitField0_
        // keeps its own value after the fields are merged.
        if (visitor == l.h.a) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      // parse the fields from a coded input stream
      if (method == l.i.c) {
        com.google.a.f input =
            (com.google.a.f)arg0;
        try {
          boolean done = false;
          while (!done) {
            // Each tag packs the field number and wire type as number * 8 + type. For example, 10
            // is field 1 with type 2 (length-delimited), 48 is field 6 with type 0 (varint), and
            // 177 is field 22 with type 1 (fixed 64-bit).
            int tag = input.a();
            switch (tag) {
              // Tag 0 marks the end of the input. Reading it stops the loop rather than being
              // treated as a field.
              case 0:
                done = true;
                break;
              case 10: {
                String s = input.c();
                bitField0_ |= 0x00000800;
                issuer_ = s;
                break;
              }
              case 18: {
                String s = input.c();
                bitField0_ |= 0x00001000;
                subject_ = s;
                break;
              }
              case 26: {
                String s = input.c();
                bitField0_ |= 0x00002000;
                source_ = s;
                break;
              }
              case 34: {
                String s = input.c();
                bitField0_ |= 0x00004000;
                owner_ = s;
                break;
              }
              case 42: {
                String s = input.c();
                bitField0_ |= 0x00008000;
                target_ = s;
                break;
              }
              case 48: {
                bitField0_ |= 0x00010000;
                sequence_ = input.e();
                break;
              }
              case 58: {
                String s = input.c();
                bitField0_ |= 0x00020000;
                label_ = s;
                break;
              }
              // Field 9 (74 = 9 * 8 + 2) is read here even though the field numbers before it
              // follow a different bit order. Presence bits follow the field's declaration
              // position, not its number.
              case 74: {
                String s = input.c();
                bitField0_ |= 0x00000002;
                keyId_ = s;
                break;
              }
              case 82: {
                bitField0_ |= 0x00000004;
                signature_ = input.d();
                break;
              }
              // 88 = 11 * 8 + 0, so the timestamp arrives as a varint and is read into a long.
              case 88: {
                bitField0_ |= 0x00000010;
                timestamp_ = input.f();
                break;
              }
              // 96 = 12 * 8 + 0. The level is stored only when forNumber recognizes it. Any other
              // number goes to the unknown fields under field 12, so it is still written back out
              // on serialization.
              case 96: {
                int rawValue = input.e();
                // unknown enum values are kept as unknown fields
                if (ProtectionLevel.forNumber(rawValue) == null) {
                  super.a(12, rawValue);
                } else {
                  bitField0_ |= 0x00000020;
                  level_ = rawValue;
                }
                break;
              }
              case 104: {
                bitField0_ |= 0x00000080;
                active_ = input.b();
                break;
              }
              case 114: {
                String s = input.c();
                bitField0_ |= 0x00000100;
                name_ = s;
                break;
              }
              case 120: {
                bitField0_ |= 0x00000200;
                trusted_ = input.b();
                break;
              }
              // 130 = 16 * 8 + 2. From field 16 on, the tag needs two varint bytes.
              case 130: {
                bitField0_ |= 0x00000008;
                digest_ = input.d();
                break;
              }
              case 136: {
                bitField0_ |= 0x00000400;
                compressed_ = input.b();
                break;
              }
              // 152 = 19 * 8 + 0 is one unpacked block size. A frozen list is replaced by a
              // mutable copy before the append.
              case 152: {
                if (!blockSizes_.a()) {
                  blockSizes_ = l.a(blockSizes_);
                }
                blockSizes_.d(input.e());
                break;
              }
              // 154 = 19 * 8 + 2 is the packed form of the same field. Both forms append to one
              // list, so mixed encodings in one input all end up in blockSizes_.
              case 154: {
                // packed encoding of the block sizes
                int length = input.c(input.e());
                // The copy is made only when the packed run actually holds bytes. An empty run
                // leaves the list untouched.
                if (!blockSizes_.a() && input.i() > 0) {
                  blockSizes_ = l.a(blockSizes_);
                }
                while (input.i() > 0) {
                  blockSizes_.d(input.e());
                }
                // This restores the limit saved when the packed length was pushed. Skipping it
                // would confine every later read to the old length.
                input.d(length);
                break;
              }
              case 162: {
                if (!chunks_.a()) {
                  chunks_ = l.a(chunks_);
                }
                chunks_.add(input.d());
                break;
              }
              case 168: {
                bitField0_ |= 0x00000001;
                version_ = input.e();
                break;
              }
              // 177 = 22 * 8 + 1, so expiry is a fixed 8-byte value, which matches the fixed-width
              // size added for field 22 in c().
              case 177: {
                bitField0_ |= 0x00000040;
                expiry_ = input.h();
                break;
              }
              // An unrecognized tag is handed to the shared handler. A false result stops parsing
              // at that tag.
              default: {
                if (!a(tag, input)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (o e) {
          e.a = this;
          throw new RuntimeException(e);
        } catch (IOException e) {
          o wrapped = new o(
              e.getMessage());
          wrapped.a = this;
          throw new RuntimeException(wrapped);
        }
        // Parsing fills this instance in place. The returned default instance only signals
        // completion and does not hold the parsed data.
        return defaultInstance;
      }
      // return the default instance
      if (method == l.i.g) {
        return defaultInstance;
      }
      // return the lazily created parser
      if (method == l.i.h) {
        // This is double-checked locking. The field is volatile, so a thread that sees it non-null
        // also sees a fully built parser. The class lock keeps the parser to a single instance.
        if (parser == null) {    
          synchronized (Envelope.class) {
            if (parser == null) {
              parser =
                  new l.b<>(defaultInstance);
            }
          }
        }
        return parser;
      }
      // Any method code not handled above is rejected, so a new code must be added here
      // explicitly.
      throw new UnsupportedOperationException();
    }

    public static final class EnvelopeBuilder extends
        l.a_2<Envelope, EnvelopeBuilder> implements EnvelopeOrBuilder {
      private EnvelopeBuilder() {
        super(defaultInstance);
      }
      public final EnvelopeBuilder clearVersion() {
        g();
        ((Envelope) a).bitField0_ |= 0x00000001;
        ((Envelope) a).version_ = 2;
        return this;
      }

      public final EnvelopeBuilder setSequence(int value) {
        g();
        ((Envelope) a).bitField0_ |= 0x00010000;
        ((Envelope) a).sequence_ = value;
        return this;
      }

      public final EnvelopeBuilder setTimestamp(long value) {
        g();
        ((Envelope) a).bitField0_ |= 0x00000010;
        ((Envelope) a).timestamp_ = value;
        return this;
      }

      /**
       * Null is rejected after g() has already run, so a failed call still leaves the builder
       * copied.
       */
      public final EnvelopeBuilder setSignature(com.google.a.e value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Envelope) a).bitField0_ |= 0x00000004;
        ((Envelope) a).signature_ = value;
        return this;
      }

      public final EnvelopeBuilder setKeyId(String value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Envelope) a).bitField0_ |= 0x00000002;
        ((Envelope) a).keyId_ = value;
        return this;
      }

      /**
       * The enum's number is stored, not the constant, so level_ stays in the same form the parser
       * writes.
       */
      public final EnvelopeBuilder setLevel(ProtectionLevel value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        ((Envelope) a).bitField0_ |= 0x00000020;
        ((Envelope) a).level_ = value.value;
        return this;
      }

      public final EnvelopeBuilder addBlockSize(int value) {
        g();
        // A frozen list is swapped for a mutable copy before the first add. The instance being
        // built may still share the list with the default instance.
        if (!((Envelope) a).blockSizes_.a()) {
          ((Envelope) a).blockSizes_ = l.a(((Envelope) a).blockSizes_);
        }
        ((Envelope) a).blockSizes_.d(value);
        return this;
      }

      public final EnvelopeBuilder addChunk(com.google.a.e value) {
        g();
        if (value == null) {
          throw new NullPointerException();
        }
        if (!((Envelope) a).chunks_.a()) {
          ((Envelope) a).chunks_ = l.a(((Envelope) a).chunks_);
        }
        ((Envelope) a).chunks_.add(value);
        return this;
      }

      public final boolean hasTimestamp() {
        return ((Envelope) a).hasTimestamp();
      }

      public final EnvelopeBuilder clearTimestamp() {
        g();
        ((Envelope) a).bitField0_ &= ~0x00000010;
        ((Envelope) a).timestamp_ = 0L;
        return this;
      }

      public final boolean hasLevel() {
        return ((Envelope) a).hasLevel();
      }

      /**
       * Clearing restores 1, the same default as the field initializer. hasLevel then reports
       * false.
       */
      public final EnvelopeBuilder clearLevel() {
        g();
        ((Envelope) a).bitField0_ &= ~0x00000020;
        ((Envelope) a).level_ = 1;
        return this;
      }

      EnvelopeBuilder(byte M2BuilderVersion) {
        this();
      }
    }

    // presence bits of the optional fields
    private int bitField0_;
    private int version_;

    private boolean hasVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }


    /**
     * String and byte fields start empty rather than null. Presence is read only from bitField0_,
     * never from the value.
     */
    private String keyId_ = "";

    private boolean hasKeyId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public com.google.a.e signature_ = com.google.a.e.a;

    private boolean hasSignature() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    private com.google.a.e digest_ = com.google.a.e.a;

    private boolean hasDigest() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public long timestamp_;

    
    public final boolean hasTimestamp() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * The default of 1 equals INTEGRITY_ONLY, so an unset level reads the same as that value.
     */
    private int level_ = 1;

    public final boolean hasLevel() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * An unrecognized stored number falls back to INTEGRITY_ONLY instead of returning null.
     */
    public final ProtectionLevel getLevel() {
      ProtectionLevel level = ProtectionLevel.forNumber(level_);
      return level == null ? ProtectionLevel.INTEGRITY_ONLY : level;
    }

    private long expiry_;

    private boolean hasExpiry() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    public boolean active_;

    private boolean hasActive() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    public String name_ = "";

    private boolean hasName() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    public boolean trusted_;

    private boolean hasTrusted() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    private boolean compressed_;

    private boolean hasCompressed() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    private n.d blockSizes_ = m.d();

    public final int getBlockSizeCount() {
      return blockSizes_.size();
    }

    public final int getBlockSize(int index) {
      return blockSizes_.b(index);
    }

    private n.f<com.google.a.e> chunks_ = z.d();

    public final int getChunkCount() {
      return chunks_.size();
    }

    public final com.google.a.e getChunk(int index) {
      return chunks_.get(index);
    }

    private String issuer_ = "";

    @Deprecated private boolean hasIssuer() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }

    private String subject_ = "";

    @Deprecated private boolean hasSubject() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }

    private String source_ = "";

    @Deprecated private boolean hasSource() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }

    private String owner_ = "";

    @Deprecated private boolean hasOwner() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }

    private String target_ = "";

    @Deprecated private boolean hasTarget() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }

    private int sequence_;

    private boolean hasSequence() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }

    private String label_ = "";

    @Deprecated private boolean hasLabel() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }

    /**
     * Fields are written in field-number order (1 to 7, 9 to 17, 19 to 22), regardless of the
     * presence-bit order. Unknown fields always come last.
     */
    @Override
    public final void a(com.google.a.g output)
                        throws IOException {
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.a(1, issuer_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.a(2, subject_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.a(3, source_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.a(4, owner_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.a(5, target_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.b(6, sequence_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.a(7, label_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(9, keyId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.a(10, signature_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.a(11, timestamp_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.b(12, level_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.a(13, active_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.a(14, name_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.a(15, trusted_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.a(16, digest_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.a(17, compressed_);
      }
      // Block sizes are written one tag per element, never packed, although the parser accepts
      // both forms.
      for (int i = 0; i < blockSizes_.size(); i++) {
        output.b(19, blockSizes_.b(i));
      }
      for (int i = 0; i < chunks_.size(); i++) {
        output.a(20, chunks_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.b(21, version_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.b(22, expiry_);
      }
      q_2.a(output);
    }

    /**
     * The computed size is cached in r_2. The value -1 means not yet computed, so a cached result
     * is returned without walking the fields again.
     */
    @Override
    public final int c() {
      int size = r_2;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.a.g.b(1, issuer_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.a.g.b(2, subject_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.a.g.b(3, source_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.a.g.b(4, owner_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += com.google.a.g.b(5, target_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += com.google.a.g.d(6, sequence_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += com.google.a.g.b(7, label_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.a.g.b(9, keyId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.a.g.b(10, signature_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.a.g.c(11, timestamp_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.a.g.e(12, level_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Booleans take a fixed size, so only the field number is needed and not the value.
        size += com.google.a.g.i(13);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.a.g.b(14, name_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.a.g.i(15);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.a.g.b(16, digest_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.a.g.i(17);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < blockSizes_.size(); i++) {
          // Only the varint body of each element is counted here. The tags are added next. For
          // example, three sizes below 128 cost 3 + 2 * 3 = 9 bytes.
          dataSize += com.google.a.g.k(blockSizes_.b(i));
        }
        size += dataSize;
        // two tag bytes per element
        size += 2 * blockSizes_.size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < chunks_.size(); i++) {
          dataSize += com.google.a.g.b(chunks_.get(i));
        }
        size += dataSize;
        // two tag bytes per element
        size += 2 * chunks_.size();
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.a.g.d(21, version_);
      }
      // Field 22 is fixed-width, so its size does not depend on expiry_.
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.a.g.f(22);
      }
      size += q_2.d();
      r_2 = size;
      return size;
    }

    public static Envelope parseFrom(
        byte[] data) {
      return l.a(
          defaultInstance, data);
    }

    static {
      // The shared default instance is frozen once at class load, before any builder or parser can
      // use it.
      defaultInstance.J();
    }

    private static volatile y<Envelope> parser;
  }

}
