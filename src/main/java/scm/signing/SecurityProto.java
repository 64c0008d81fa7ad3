/*
 * Defines a protocol-buffer lite message, Envelope, and a one-value enum for its protection level,
 * with the wire encoding written out by hand. Callers fill an Envelope through EnvelopeBuilder,
 * whose setters copy the working instance before each change and set a presence bit in bitField0_.
 * writeTo and getSerializedSize then emit or measure only the fields whose bit is set, in
 * ascending field number, followed by the repeated lists and any kept unknown fields. Parsing goes
 * the other way: parseFrom hands bytes to the library, which calls dynamicMethod with
 * MERGE_FROM_STREAM to read tags one at a time into the same fields and bits. One frozen default
 * instance is shared as the builder's starting point and as the parser's prototype.
 */
package scm.signing;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class SecurityProto {
  /**
   * Wire numbers of the protection levels. Only the number 1 is defined, and that number, not the
   * ordinal, is what level_ stores and what field 12 carries.
   */
  public enum ProtectionLevel
      implements Internal.EnumLite {
    INTEGRITY_ONLY(1),
    ;


    @Override
    public final int getNumber() {
      return value;
    }

    
    /**
     * Maps a wire number back to a constant and returns null for every number except 1. The parser
     * and getLevel rely on that null to detect numbers this enum does not know.
     */
    public static ProtectionLevel forNumber(int value) {
      switch (value) {
        case 1: return INTEGRITY_ONLY;
        default: return null;
      }
    }

    /**
     * Library-facing lookup that defers to forNumber, so it gives the same null for unknown
     * numbers.
     */
    private static final Internal.EnumLiteMap<
        ProtectionLevel> internalValueMap =
          new Internal.EnumLiteMap<ProtectionLevel>() {
            public ProtectionLevel findValueByNumber(int number) {
              return ProtectionLevel.forNumber(number);
            }
          };


    /**
     * The number given in each constant's declaration; setLevel copies it into level_.
     */
    final int value;

    private ProtectionLevel(int value) {
      this.value = value;
    }

  }
  /**
   * Marker shared by the message and its builder; it declares no accessors of its own.
   */
  public interface EnvelopeOrBuilder extends MessageLiteOrBuilder {}
  /**
   * Instances come from EnvelopeBuilder or from parsing. The lite runtime drives copying, merging,
   * parsing and freezing through dynamicMethod.
   */
  public static final class Envelope extends
      GeneratedMessageLite<Envelope, Envelope.EnvelopeBuilder> implements EnvelopeOrBuilder {
    /**
     * Private, so new instances arise only from the default instance, NEW_MUTABLE_INSTANCE or the
     * builder path.
     */
    private Envelope() {
    }
    /**
     * Shared default instance. It is assigned before the static block below freezes it, because
     * static initializers run in textual order.
     */
    private static final Envelope defaultInstance = new Envelope();

    /**
     * The builder's working instance starts from the default, so every field is absent until a
     * setter runs.
     */
    public static EnvelopeBuilder newBuilder() {
      return defaultInstance.toBuilder();
    }

    /**
     * Single entry point the lite runtime calls for each operation, chosen by the MethodToInvoke
     * value. arg0 and arg1 carry the visitor and the other message, or the input stream, depending
     * on the operation. Any operation not handled below ends in UnsupportedOperationException.
     */
    @Override
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // create a new mutable instance
      if (method == GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE) {
        return new Envelope();
      }
      // initialization check: the default instance signals success
      if (method == GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED) {
        // No field is checked here, so every Envelope counts as initialized whichever presence
        // bits are set.
        return defaultInstance;
      }
      // make the repeated fields immutable
      if (method == GeneratedMessageLite.MethodToInvoke.MAKE_IMMUTABLE) {
        // Once these lists are frozen, later adds must first take a mutableCopy, which is why
        // every add path below tests isModifiable.
        blockSizes_.makeImmutable();
        chunks_.makeImmutable();
        return null;
      }
      // create a new builder
      if (method == GeneratedMessageLite.MethodToInvoke.NEW_BUILDER) {
        // The byte argument selects the package-private constructor, which only delegates to the
        // private one.
        return new EnvelopeBuilder((byte) 0);
      }
      // merge the fields of another message through the visitor
      if (method == GeneratedMessageLite.MethodToInvoke.VISIT) {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        Envelope other = (Envelope) arg1;
        // Each scalar is visited with both presence flags so the visitor can decide which side's
        // value survives. During a merge, the other message's value replaces this one's whenever
        // other has its bit set.
        version_ = visitor.visitInt(
            hasVersion(), version_,
            other.hasVersion(), other.version_);
        keyId_ = visitor.visitString(
            hasKeyId(), keyId_,
            other.hasKeyId(), other.keyId_);
        signature_ = visitor.visitByteString(
            hasSignature(), signature_,
            other.hasSignature(), other.signature_);
        digest_ = visitor.visitByteString(
            hasDigest(), digest_,
            other.hasDigest(), other.digest_);
        timestamp_ = visitor.visitLong(
            hasTimestamp(), timestamp_,
            other.hasTimestamp(), other.timestamp_);
        level_ = visitor.visitInt(
            hasLevel(), level_,
            other.hasLevel(), other.level_);
        expiry_ = visitor.visitLong(
            hasExpiry(), expiry_,
            other.hasExpiry(), other.expiry_);
        active_ = visitor.visitBoolean(
            hasActive(), active_,
            other.hasActive(), other.active_);
        name_ = visitor.visitString(
            hasName(), name_,
            other.hasName(), other.name_);
        trusted_ = visitor.visitBoolean(
            hasTrusted(), trusted_,
            other.hasTrusted(), other.trusted_);
        compressed_ = visitor.visitBoolean(
            hasCompressed(), compressed_,
            other.hasCompressed(), other.compressed_);
        issuer_ = visitor.visitString(
            hasIssuer(), issuer_,
            other.hasIssuer(), other.issuer_);
        subject_ = visitor.visitString(
            hasSubject(), subject_,
            other.hasSubject(), other.subject_);
        source_ = visitor.visitString(
            hasSource(), source_,
            other.hasSource(), other.source_);
        owner_ = visitor.visitString(
            hasOwner(), owner_,
            other.hasOwner(), other.owner_);
        target_ = visitor.visitString(
            hasTarget(), target_,
            other.hasTarget(), other.target_);
        sequence_ = visitor.visitInt(
            hasSequence(), sequence_,
            other.hasSequence(), other.sequence_);
        label_ = visitor.visitString(
            hasLabel(), label_,
            other.hasLabel(), other.label_);
        // Lists take no presence flags. For a merge, the other message's elements are appended;
        // for example, [4096] merged with [512, 512] gives [4096, 512, 512].
        blockSizes_= visitor.visitIntList(
            blockSizes_, other.blockSizes_);
        chunks_= visitor.visitList(
            chunks_, other.chunks_);
        // Presence bits are unioned only for a real merge. Other visitors leave this message's
        // bits as they were.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      // parse the fields from a coded input stream
      if (method == GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM) {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream)arg0;
        try {
          boolean done = false;
          while (!done) {
            // A tag packs field number and wire type as number * 8 + type. So 10 is field 1
            // length-delimited, 96 is field 12 varint, and tag 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Each field's bit is set as the field arrives. A field seen twice keeps the last
              // value, and a field never seen keeps its default and is skipped by writeTo.
              case 10: {
                String s = input.readString();
                bitField0_ |= 0x00000800;
                issuer_ = s;
                break;
              }
              case 18: {
                String s = input.readString();
                bitField0_ |= 0x00001000;
                subject_ = s;
                break;
              }
              case 26: {
                String s = input.readString();
                bitField0_ |= 0x00002000;
                source_ = s;
                break;
              }
              case 34: {
                String s = input.readString();
                bitField0_ |= 0x00004000;
                owner_ = s;
                break;
              }
              case 42: {
                String s = input.readString();
                bitField0_ |= 0x00008000;
                target_ = s;
                break;
              }
              // Field 6 arrives as a plain varint (6 * 8 + 0 = 48) and is stored as read, with no
              // range check.
              case 48: {
                bitField0_ |= 0x00010000;
                sequence_ = input.readInt32();
                break;
              }
              case 58: {
                String s = input.readString();
                bitField0_ |= 0x00020000;
                label_ = s;
                break;
              }
              // Field numbers jump from 7 to 9. Tag 66 for field 8 has no case and goes through
              // parseUnknownField like any other unlisted tag.
              case 74: {
                String s = input.readString();
                bitField0_ |= 0x00000002;
                keyId_ = s;
                break;
              }
              case 82: {
                bitField0_ |= 0x00000004;
                signature_ = input.readBytes();
                break;
              }
              case 88: {
                bitField0_ |= 0x00000010;
                timestamp_ = input.readInt64();
                break;
              }
              case 96: {
                // Only a recognized number sets the level bit. Raw value 3, for example, leaves
                // level_ and hasLevel() unchanged, and the 3 is kept as an unknown varint for
                // field 12 that writeTo re-emits at the end.
                int rawValue = input.readEnum();
                // unknown enum values are kept as unknown fields
                if (ProtectionLevel.forNumber(rawValue) == null) {
                  super.mergeVarintField(12, rawValue);
                } else {
                  bitField0_ |= 0x00000020;
                  level_ = rawValue;
                }
                break;
              }
              case 104: {
                bitField0_ |= 0x00000080;
                active_ = input.readBool();
                break;
              }
              case 114: {
                String s = input.readString();
                bitField0_ |= 0x00000100;
                name_ = s;
                break;
              }
              case 120: {
                bitField0_ |= 0x00000200;
                trusted_ = input.readBool();
                break;
              }
              // Field 16 needs a two-byte tag, 16 * 8 + 2 = 130, unlike fields 1 to 15.
              case 130: {
                bitField0_ |= 0x00000008;
                digest_ = input.readBytes();
                break;
              }
              case 136: {
                bitField0_ |= 0x00000400;
                compressed_ = input.readBool();
                break;
              }
              // Field 19 may arrive unpacked, one value per tag 152, or packed under tag 154 (19 *
              // 8 + 2). Both forms append to the same list, so mixed input keeps the values in
              // arrival order.
              case 152: {
                if (!blockSizes_.isModifiable()) {
                  blockSizes_ = GeneratedMessageLite.mutableCopy(blockSizes_);
                }
                blockSizes_.addInt(input.readInt32());
                break;
              }
              case 154: {
                // packed encoding of the block sizes
                int length = input.pushLimit(input.readRawVarint32());
                // The copy is skipped for an empty packed run, so a zero-length field 19 leaves a
                // frozen list untouched.
                if (!blockSizes_.isModifiable() && input.getBytesUntilLimit() > 0) {
                  blockSizes_ = GeneratedMessageLite.mutableCopy(blockSizes_);
                }
                while (input.getBytesUntilLimit() > 0) {
                  blockSizes_.addInt(input.readInt32());
                }
                input.popLimit(length);
                break;
              }
              // Each tag 162 (20 * 8 + 2) adds exactly one chunk; chunks have no packed form.
              case 162: {
                if (!chunks_.isModifiable()) {
                  chunks_ = GeneratedMessageLite.mutableCopy(chunks_);
                }
                chunks_.add(input.readBytes());
                break;
              }
              // Any int32 is accepted here, not only the 2 that setProtocolVersion writes.
              case 168: {
                bitField0_ |= 0x00000001;
                version_ = input.readInt32();
                break;
              }
              // 177 = 22 * 8 + 1, so expiry is a fixed 8-byte value, which matches the fixed-width
              // size added for field 22 in getSerializedSize().
              case 177: {
                bitField0_ |= 0x00000040;
                expiry_ = input.readFixed64();
                break;
              }
              default: {
                // parseUnknownField keeps the field for re-serialization. It returns false only
                // for an end-group tag, which also ends this loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The partly filled message travels with the exception, so what was read before the
          // failure stays reachable. The exception is wrapped in a RuntimeException because
          // dynamicMethod declares no checked exceptions.
          e.setUnfinishedMessage(this);
          throw new RuntimeException(e);
        } catch (IOException e) {
          // Plain I/O failures become the protocol exception type first, keeping only the message
          // text, so callers see one exception type either way.
          InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(
              e.getMessage());
          wrapped.setUnfinishedMessage(this);
          throw new RuntimeException(wrapped);
        }
        // Parsing filled this instance in place; the returned default instance serves only as a
        // non-null result.
        return defaultInstance;
      }
      // return the default instance
      if (method == GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE) {
        return defaultInstance;
      }
      // return the lazily created parser
      if (method == GeneratedMessageLite.MethodToInvoke.GET_PARSER) {
        // Double-checked locking: the recheck under the class lock means at most one parser is
        // created, and the volatile field publishes it to other threads.
        if (parser == null) {    
          synchronized (Envelope.class) {
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
            }
          }
        }
        return parser;
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Works on an instance held by GeneratedMessageLite.Builder. Each mutator first calls
     * copyOnWrite, so an instance already returned by build() is not changed afterwards.
     */
    public static final class EnvelopeBuilder extends
        GeneratedMessageLite.Builder<Envelope, EnvelopeBuilder> implements EnvelopeOrBuilder {
      private EnvelopeBuilder() {
        super(defaultInstance);
      }
      /**
       * Takes no argument: the version is always the constant 2, and the bit makes it serialize as
       * field 21.
       */
      public final EnvelopeBuilder setProtocolVersion() {
        copyOnWrite();
        instance.bitField0_ |= 0x00000001;
        instance.version_ = 2;
        return this;
      }

      /**
       * Any int is stored. A negative value still serializes, as a ten-byte varint under
       * writeInt32.
       */
      public final EnvelopeBuilder setSequence(int value) {
        copyOnWrite();
        instance.bitField0_ |= 0x00010000;
        instance.sequence_ = value;
        return this;
      }

      /**
       * Stored as given. writeInt64 encodes it as a varint, so negative or large values take more
       * bytes, up to ten.
       */
      public final EnvelopeBuilder setTimestamp(long value) {
        copyOnWrite();
        instance.bitField0_ |= 0x00000010;
        instance.timestamp_ = value;
        return this;
      }

      /**
       * Null is rejected after copyOnWrite() has already run, so a failed call still leaves the
       * builder copied.
       */
      public final EnvelopeBuilder setSignature(com.google.protobuf.ByteString value) {
        // Presence comes from the bit, not the content, so field 10 is written even when the value
        // is ByteString.EMPTY.
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        instance.bitField0_ |= 0x00000004;
        instance.signature_ = value;
        return this;
      }

      /**
       * As with the signature, an empty key id still writes field 9 once this bit is set. Null is
       * refused only after the copy has been made.
       */
      public final EnvelopeBuilder setKeyId(String value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        instance.bitField0_ |= 0x00000002;
        instance.keyId_ = value;
        return this;
      }

      /**
       * The enum's number is stored, so INTEGRITY_ONLY becomes 1 on the wire.
       */
      public final EnvelopeBuilder setLevel(ProtectionLevel value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        instance.bitField0_ |= 0x00000020;
        instance.level_ = value.value;
        return this;
      }

      /**
       * The list may be the frozen empty list from the default instance, so it is copied to a
       * mutable one before the first add. Block sizes carry no presence bit, and writeTo writes
       * each element as its own field-19 record.
       */
      public final EnvelopeBuilder addBlockSize(int value) {
        copyOnWrite();
        if (!instance.blockSizes_.isModifiable()) {
          instance.blockSizes_ = GeneratedMessageLite.mutableCopy(instance.blockSizes_);
        }
        instance.blockSizes_.addInt(value);
        return this;
      }

      /**
       * Null is refused before the list is touched; each chunk becomes its own field-20 record.
       */
      public final EnvelopeBuilder addChunk(com.google.protobuf.ByteString value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        if (!instance.chunks_.isModifiable()) {
          instance.chunks_ = GeneratedMessageLite.mutableCopy(instance.chunks_);
        }
        instance.chunks_.add(value);
        return this;
      }

      /**
       * Reads through to the working instance, so it reflects setters already applied to this
       * builder.
       */
      public final boolean hasTimestamp() {
        return instance.hasTimestamp();
      }

      /**
       * Clearing drops both the bit and the value, so field 11 disappears from the output instead
       * of being written as 0.
       */
      public final EnvelopeBuilder clearTimestamp() {
        copyOnWrite();
        instance.bitField0_ &= ~0x00000010;
        instance.timestamp_ = 0L;
        return this;
      }

      public final boolean hasLevel() {
        return instance.hasLevel();
      }

      /**
       * Resets to 1, the same value as the field initializer, and removes the bit, so field 12 is
       * no longer written while getLevel still reports INTEGRITY_ONLY.
       */
      public final EnvelopeBuilder clearLevel() {
        copyOnWrite();
        instance.bitField0_ &= ~0x00000020;
        instance.level_ = 1;
        return this;
      }

      /**
       * Package-private route used by NEW_BUILDER; the byte is ignored.
       */
      EnvelopeBuilder(byte M2BuilderVersion) {
        this();
      }
    }

    // presence bits of the optional fields
    private int bitField0_;
    /**
     * Bit 0x1 of bitField0_ marks this field present. Each scalar below pairs with one bit, while
     * the two lists have none and are written whenever they hold elements.
     */
    private int version_;

    private boolean hasVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }


    private String keyId_ = "";

    private boolean hasKeyId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Defaults to ByteString.EMPTY; whether it is written depends on bit 0x4 alone.
     */
    public com.google.protobuf.ByteString signature_ = com.google.protobuf.ByteString.EMPTY;

    private boolean hasSignature() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    private com.google.protobuf.ByteString digest_ = com.google.protobuf.ByteString.EMPTY;

    private boolean hasDigest() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public long timestamp_;

    
    /**
     * Public presence check that the builder's hasTimestamp reads through.
     */
    public final boolean hasTimestamp() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Starts at 1 rather than 0, so an absent level reads as INTEGRITY_ONLY.
     */
    private int level_ = 1;

    public final boolean hasLevel() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Never returns null: any number forNumber rejects falls back to INTEGRITY_ONLY, so level_ = 0
     * would also read as INTEGRITY_ONLY.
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

    /**
     * Starts as the library's shared empty list, which is not modifiable, hence the mutableCopy
     * before a first add.
     */
    private Internal.IntList blockSizes_ = emptyIntList();

    public final int getBlockSizeCount() {
      return blockSizes_.size();
    }

    /**
     * The index must be below getBlockSizeCount().
     */
    public final int getBlockSize(int index) {
      return blockSizes_.getInt(index);
    }

    /**
     * Starts as the shared empty list, like blockSizes_, and follows the same copy-before-add
     * rule.
     */
    private Internal.ProtobufList<com.google.protobuf.ByteString> chunks_ = emptyProtobufList();

    public final int getChunkCount() {
      return chunks_.size();
    }

    /**
     * The index must be below getChunkCount().
     */
    public final com.google.protobuf.ByteString getChunk(int index) {
      return chunks_.get(index);
    }

    /**
     * Fields 1 to 7 carry presence bits 0x800 through 0x20000, above those of higher-numbered
     * fields, so bit order does not follow field order.
     */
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
     * Writes set fields in ascending field number, then each block size and chunk as a separate
     * tagged record, then whatever unknown fields parsing kept. The byte count has to equal
     * getSerializedSize, which sizes the same fields under the same bit tests.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeString(1, issuer_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeString(2, subject_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeString(3, source_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeString(4, owner_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeString(5, target_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeInt32(6, sequence_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeString(7, label_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(9, keyId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(10, signature_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt64(11, timestamp_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeEnum(12, level_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBool(13, active_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeString(14, name_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBool(15, trusted_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(16, digest_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBool(17, compressed_);
      }
      // Written unpacked, one tag per element, although the parser also accepts the packed form
      // under tag 154.
      for (int i = 0; i < blockSizes_.size(); i++) {
        output.writeInt32(19, blockSizes_.getInt(i));
      }
      for (int i = 0; i < chunks_.size(); i++) {
        output.writeBytes(20, chunks_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(21, version_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeFixed64(22, expiry_);
      }
      // Unknown fields, including unrecognized level numbers, go out last, after field 22.
      unknownFields.writeTo(output);
    }

    /**
     * The computed size is cached in memoizedSerializedSize. The value -1 means not yet computed,
     * so a cached result is returned without walking the fields again.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, issuer_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, subject_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, source_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, owner_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, target_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(6, sequence_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, label_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(9, keyId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(10, signature_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(11, timestamp_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(12, level_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // A bool always encodes as one byte, so sizing with false matches active_'s real value:
        // one tag byte for tag 104 plus one, 2 in total.
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(13, false);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(14, name_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        // Same reasoning for field 15: tag 120 fits in one byte, giving 2.
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(15, false);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(16, digest_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        // Field 17's tag, 136, needs two bytes, so this adds 3.
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(17, false);
      }
      {
        // Each element's varint length is summed. For example, 512 and 70000 take 2 and 3 bytes,
        // so those two elements add 5 data bytes plus 4 tag bytes.
        int dataSize = 0;
        for (int i = 0; i < blockSizes_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(blockSizes_.getInt(i));
        }
        size += dataSize;
        // two tag bytes per element
        size += 2 * blockSizes_.size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < chunks_.size(); i++) {
          // computeBytesSizeNoTag counts the length prefix as well as the content, so a 300-byte
          // chunk costs 2 + 300 bytes before its tag.
          dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(chunks_.get(i));
        }
        size += dataSize;
        // two tag bytes per element
        size += 2 * chunks_.size();
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(21, version_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // Fixed64 has the same width for every value, so sizing with 0L gives two tag bytes for
        // 177 plus eight, 10 in total.
        size += com.google.protobuf.CodedOutputStream.computeFixed64Size(22, 0L);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * The library drives MERGE_FROM_STREAM on a fresh mutable instance and reports malformed bytes
     * as InvalidProtocolBufferException.
     */
    public static Envelope parseFrom(
        byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          defaultInstance, data);
    }

    static {
      // Runs after defaultInstance is assigned and freezes its lists, so builders and the parser
      // must copy them before adding elements.
      defaultInstance.makeImmutable();
    }

    /**
     * Volatile, so the double-checked creation in GET_PARSER publishes a fully built parser to
     * every thread.
     */
    private static volatile Parser<Envelope> parser;
  }

}
