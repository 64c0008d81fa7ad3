/*
 * Serializes and parses a family of protobuf-lite messages (AdEvent, AdInfo, AdRequest,
 * ActionRecord, Event with its nested Price and parameter messages, EventList, Install, Placement,
 * Session and Action), together with the int-coded enums they carry. Each message records in an
 * int bit mask which optional fields were set. That same mask drives writeTo, getSerializedSize,
 * the visitor merge and the stream parser, so presence survives a write and re-read. Builders
 * start from the class's frozen DEFAULT_INSTANCE and call copyOnWrite before a static access$
 * helper sets a value and its bit together. All runtime lifecycle work goes through each class's
 * dynamicMethod switch, where enum numbers that forNumber rejects are kept as unknown varint
 * fields instead of being stored.
 */
package scm.enums;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.zalnonex.telemetry.ProtoMethodMap;
import scm.enums.AppData.AppIdentity;

import java.io.IOException;

/**
 * Holds only nested types and has no fields or methods of its own, so all behaviour lives in the
 * enums and message classes below.
 */
public final class AdEvents {

    /**
     * Wire numbers are sparse: 3, 4 and 13 to 15 have no constant, so forNumber returns null for
     * them and AdEvent's parser keeps such values as unknown fields. UNKNOWN_SOURCE uses -1, the
     * initial value of AdEvent.source. As a negative int32 it encodes as a ten-byte varint on the
     * wire.
     */
    public enum AdSource implements Internal.EnumLite {
        UNKNOWN_SOURCE(-1),
        DIRECT(0),
        INTERSTITIAL(1),
        MAYBE_INTERSTITIAL(2),
        BANNER(5),
        FRAGMENT(6),
        SKIPPED_INTERSTITIAL(7),
        APP_ALERT(8),
        DIRECT_CLICK(9),
        NO_PLAY_STORE(10),
        USER_COMEBACK_INTERSTITIAL_EVENT(11),
        ACTIVITY_STARTED_INTERSTITIAL_EVENT(12),
        IN_STREAM_AD_LISTVIEW(16),
        SINGLE_APP_INTERSTITIAL(17),
        ADLIST_LISTVIEW(18),
        /**
         * Marked deprecated, yet forNumber still maps 19 and 20 to these constants. Data carrying
         * those numbers therefore still parses into the source field rather than into unknown
         * fields.
         */
        @Deprecated
        IN_STREAM_AD_RECYCLERVIEW(19),
        @Deprecated
        ADLIST_RECYCLERVIEW(20);

        /**
         * Adapts forNumber to the library's EnumLiteMap interface, so a lookup through it returns
         * the same constant, or null for the same unlisted numbers.
         */
        private static final Internal.EnumLiteMap<AdSource> internalValueMap = new Internal.EnumLiteMap<AdSource>() {
            public AdSource findValueByNumber(int number) {
                return AdSource.forNumber(number);
            }
        };
        /**
         * Holds the wire number, not the ordinal: BANNER has ordinal 4 but code 5, and AdEvent's
         * source setter stores this value as is.
         */
        public final int code;

        private AdSource(int s) {
            this.code = s;
        }

        /**
         * Maps a wire number back to its constant by an explicit switch. Any unlisted number, for
         * example 3 or 13, yields null, which the parsers test to decide between storing a value
         * and keeping it as an unknown field.
         */
        public static AdSource forNumber(int i) {
            switch (i) {
                case -1:
                    return UNKNOWN_SOURCE;
                case 0:
                    return DIRECT;
                case 1:
                    return INTERSTITIAL;
                case 2:
                    return MAYBE_INTERSTITIAL;
                case 5:
                    return BANNER;
                case 6:
                    return FRAGMENT;
                case 7:
                    return SKIPPED_INTERSTITIAL;
                case 8:
                    return APP_ALERT;
                case 9:
                    return DIRECT_CLICK;
                case 10:
                    return NO_PLAY_STORE;
                case 11:
                    return USER_COMEBACK_INTERSTITIAL_EVENT;
                case 12:
                    return ACTIVITY_STARTED_INTERSTITIAL_EVENT;
                case 16:
                    return IN_STREAM_AD_LISTVIEW;
                case 17:
                    return SINGLE_APP_INTERSTITIAL;
                case 18:
                    return ADLIST_LISTVIEW;
                case 19:
                    return IN_STREAM_AD_RECYCLERVIEW;
                case 20:
                    return ADLIST_RECYCLERVIEW;
                default:
                    return null;
            }
        }

        /**
         * Returns the declared wire number, which is what enum fields hold and what writeEnum
         * emits, never the ordinal.
         */
        @Override
        public final int getNumber() {
            return this.code;
        }
    }

    /**
     * Numbers run 1 to 9 with no 0, so forNumber(0) is null. Action.type starts at 1, which reads
     * back as DEPRECATED_SELECT.
     */
    public enum ActionType implements Internal.EnumLite {
        DEPRECATED_SELECT(1),
        DEPRECATED_IMPRESS(2),
        CLICK(3),
        INSTALL(4),
        UNINSTALL(5),
        FINAL_CHECK(6),
        INVALID_URL(7),
        INTERNAL_LOG(8),
        CANCELED_CLICK(9);

        private static final Internal.EnumLiteMap<ActionType> internalValueMap = new Internal.EnumLiteMap<ActionType>() {
            public ActionType findValueByNumber(int number) {
                return ActionType.forNumber(number);
            }
        };
        /**
         * Package-private so Action's type setter can copy it straight into the int field.
         */
        final int code;

        private ActionType(int s) {
            this.code = s;
        }

        /**
         * Same switch-based lookup as AdSource.forNumber. Anything outside 1 to 9 returns null,
         * and Action's parser then routes the number to unknown field 4.
         */
        public static ActionType forNumber(int i) {
            switch (i) {
                case 1:
                    return DEPRECATED_SELECT;
                case 2:
                    return DEPRECATED_IMPRESS;
                case 3:
                    return CLICK;
                case 4:
                    return INSTALL;
                case 5:
                    return UNINSTALL;
                case 6:
                    return FINAL_CHECK;
                case 7:
                    return INVALID_URL;
                case 8:
                    return INTERNAL_LOG;
                case 9:
                    return CANCELED_CLICK;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            return this.code;
        }
    }

    /**
     * Like each OrBuilder interface below, this adds nothing to MessageLiteOrBuilder. It only
     * gives a message and its Builder a common type.
     */
    public interface AdInfoOrBuilder extends MessageLiteOrBuilder {
    }

    public interface AdEventOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ActionOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ActionRecordOrBuilder extends MessageLiteOrBuilder {
    }

    public interface AdRequestOrBuilder extends MessageLiteOrBuilder {
    }

    public interface EventOrBuilder extends MessageLiteOrBuilder {
    }

    public interface EventListOrBuilder extends MessageLiteOrBuilder {
    }

    public interface InstallOrBuilder extends MessageLiteOrBuilder {
    }

    public interface PlacementOrBuilder extends MessageLiteOrBuilder {
    }

    public interface SessionOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * One ad event: the app identity, the source, sequence, finality, screen name, time offset,
     * position and screen orientation. Bit 1 marks identity, 2 source, 4 sequence, 8 isFinal, 16
     * screenName, 32 timeOffset, 64 position and 128 orientation.
     */
    public static final class AdEvent extends GeneratedMessageLite<AdEvent, AdEvent.Builder> implements AdEventOrBuilder {
        /**
         * Shared and frozen by the static block below. getDefaultInstance, newBuilder, the parser
         * and Builder's constructor all start from this one object.
         */
        private static final AdEvent DEFAULT_INSTANCE = new AdEvent();
        /**
         * Created on first request in dynamicMethod. It is volatile so the double-checked locking
         * there publishes a fully built parser to other threads.
         */
        private static volatile Parser<AdEvent> PARSER;
        /**
         * Presence mask as laid out in the class comment. Setters and the parser only OR bits in,
         * and a merge ORs in the other message's mask, so nothing in this class clears a bit.
         */
        private int bitField0;
        /**
         * Stays null until set or parsed; readers go through getIdentity, which substitutes the
         * default AppIdentity.
         */
        private AppIdentity identity;
        private boolean isFinal;
        private int position;
        private int sequence;
        /**
         * Package-private so Builder.getScreenName can read it directly. It starts as an empty
         * string and cannot become null, because the setter rejects null.
         */
        String screenName = "";
        /**
         * Starts at -1, the number of UNKNOWN_SOURCE, but is written out only once bit 2 is set.
         */
        private int source = -1;
        private int timeOffset;
        private int orientation;

        static {
            // Freezing the shared default makes any builder copy it before its first write, so
            // setters never change what getDefaultInstance returns.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private AdEvent() {
        }

        public static AdEvent getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * toBuilder on the frozen default yields a builder whose instance is the default itself,
         * until the first setter's copyOnWrite replaces it with a private copy.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Never returns null, so writeTo and getSerializedSize can pass the result straight to the
         * stream even when identity was never assigned.
         */
        private AppIdentity getIdentity() {
            if (this.identity == null) {
                return AppIdentity.getDefaultInstance();
            }
            return this.identity;
        }

        /**
         * These private presence tests feed the visitor calls in dynamicMethod, telling the
         * visitor which side of a merge actually holds each value.
         */
        private boolean hasSource() {
            return (this.bitField0 & 2) == 2;
        }

        private boolean hasSequence() {
            return (this.bitField0 & 4) == 4;
        }

        private boolean hasIsFinal() {
            return (this.bitField0 & 8) == 8;
        }

        private boolean hasScreenName() {
            return (this.bitField0 & 16) == 16;
        }

        private boolean hasTimeOffset() {
            return (this.bitField0 & 32) == 32;
        }

        private boolean hasPosition() {
            return (this.bitField0 & 64) == 64;
        }

        private boolean hasOrientation() {
            return (this.bitField0 & 128) == 128;
        }

        /**
         * Fields go out in ascending field-number order (1, then 6 to 12). Unknown fields,
         * including enum values this build did not recognise, are appended last so they survive a
         * round trip.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Each field is written only when its presence bit is set. An event built with just
            // setSequence(3) therefore produces two bytes: tag 56, then varint 3.
            if ((this.bitField0 & 1) == 1) {
                output.writeMessage(1, getIdentity());
            }
            if ((this.bitField0 & 2) == 2) {
                // A negative source such as -1 is sign-extended to 64 bits by writeEnum and takes
                // ten value bytes, eleven with the tag. Numbers from 0 to 127 take one.
                output.writeEnum(6, this.source);
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeInt32(7, this.sequence);
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeBool(8, this.isFinal);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeString(9, this.screenName);
            }
            if ((this.bitField0 & 32) == 32) {
                output.writeInt32(10, this.timeOffset);
            }
            if ((this.bitField0 & 64) == 64) {
                output.writeInt32(11, this.position);
            }
            if ((this.bitField0 & 128) == 128) {
                output.writeInt32(12, this.orientation);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Sums the same fields writeTo emits and stores the result in memoizedSerializedSize,
         * where -1 means not yet computed. Later calls return the stored figure without looking at
         * the fields again.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, getIdentity());
            }
            if ((this.bitField0 & 2) == 2) {
                // Enum size depends on the number: source 5 costs two bytes (tag plus a one-byte
                // varint), while -1 costs eleven.
                size += CodedOutputStream.computeEnumSize(6, this.source);
            }
            if ((this.bitField0 & 4) == 4) {
                // Int32 fields use varints; sequence 300 needs two value bytes, so this adds
                // three.
                size += CodedOutputStream.computeInt32Size(7, this.sequence);
            }
            if ((this.bitField0 & 8) == 8) {
                // The value passed does not matter, since a bool always encodes as one byte. With
                // the one-byte tag for field 8 this adds two bytes whatever isFinal holds.
                size += CodedOutputStream.computeBoolSize(8, false);
            }
            if ((this.bitField0 & 16) == 16) {
                // Adds tag, length prefix and UTF-8 bytes. A screen name of four ASCII letters
                // adds one plus one plus four, six bytes.
                size += CodedOutputStream.computeStringSize(9, this.screenName);
            }
            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeInt32Size(10, this.timeOffset);
            }
            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeInt32Size(11, this.position);
            }
            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeInt32Size(12, this.orientation);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Runtime entry point for lifecycle operations, chosen by the mapped index. 1 makes a
         * blank instance, 2 returns the default, 3 has nothing to freeze, 4 makes a builder, 5
         * applies a visitor against another message, 6 reads fields from a stream and 8 supplies
         * the parser. 6 and 7 fall out of the switch and return DEFAULT_INSTANCE, and any other
         * index throws UnsupportedOperationException.
         */
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // ProtoMethodMap.index is the switch table that orders the method constants
            switch (ProtoMethodMap.index[method.ordinal()]) {
                // Fresh mutable instance holding the initial values: source -1, empty screen name,
                // null identity and no bits set.
                case 1:
                    return new AdEvent();
                case 2:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze here because AdEvent has no repeated fields; in AdRequest the
                // same branch freezes every list.
                case 3:
                    return null;
                case 4:
                    return new Builder((byte) 0);
                // Copies or merges field by field. Each visit call gets both presence flags and
                // both values, and the visitor picks the result, so under merge an unset field in
                // other does not overwrite a set field here.
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    AdEvent other = (AdEvent) arg1;
                    // Under the merge visitor, visitMessage merges the two identities when both
                    // exist and otherwise keeps whichever side is non-null.
                    this.identity = visitor.visitMessage(this.identity, other.identity);
                    this.source = visitor.visitInt(hasSource(), this.source, other.hasSource(), other.source);
                    this.sequence = visitor.visitInt(hasSequence(), this.sequence, other.hasSequence(), other.sequence);
                    this.isFinal = visitor.visitBoolean(hasIsFinal(), this.isFinal, other.hasIsFinal(), other.isFinal);
                    this.screenName = visitor.visitString(hasScreenName(), this.screenName, other.hasScreenName(), other.screenName);
                    this.timeOffset = visitor.visitInt(hasTimeOffset(), this.timeOffset, other.hasTimeOffset(), other.timeOffset);
                    this.position = visitor.visitInt(hasPosition(), this.position, other.hasPosition(), other.position);
                    this.orientation = visitor.visitInt(hasOrientation(), this.orientation, other.hasOrientation(), other.orientation);
                    // Presence bits are combined only for the merge visitor; any other visitor
                    // passes through without touching this mask.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Reads tag by tag until readTag returns 0 at end of input, or until
                    // parseUnknownField returns false, which it does on an end-group tag. Fields
                    // may arrive in any order, and a repeated scalar simply overwrites the earlier
                    // one.
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). When identity
                                // was already read, the new copy is merged into the old one
                                // through a builder, so two occurrences combine field by field
                                // instead of the second replacing the first.
                                if (tag == 10) {
                                    AppIdentity.Builder subBuilder;
                                    if ((this.bitField0 & 1) == 1) {
                                        subBuilder = this.identity.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.identity = input.readMessage(AppIdentity.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.identity);
                                        this.identity = subBuilder.buildPartial();
                                    }
                                    this.bitField0 |= 1;
                                    continue;
                                }
                                // Tag 48 is field 6 as a varint. An unrecognised number such as 3
                                // is stored as an unknown varint for field 6, leaving bit 2 and
                                // the previous source untouched, and writeTo later re-emits it
                                // from unknownFields.
                                if (tag == 48) {
                                    int value = input.readEnum();
                                    if (AdSource.forNumber(value) == null) {
                                        super.mergeVarintField(6, value);
                                        continue;
                                    }
                                    this.bitField0 |= 2;
                                    this.source = value;
                                    continue;
                                }
                                // Tag 56 is field 7 as a varint (7 << 3). The bit is set before
                                // the read, so if the read throws, the bit is already set on the
                                // unfinished message that the exception carries.
                                if (tag == 56) {
                                    this.bitField0 |= 4;
                                    this.sequence = input.readInt32();
                                    continue;
                                }
                                // Tag 64 is field 8 (8 << 3); readBool treats any non-zero varint
                                // as true.
                                if (tag == 64) {
                                    this.bitField0 |= 8;
                                    this.isFinal = input.readBool();
                                    continue;
                                }
                                // Tag 74 is field 9, length-delimited; readString decodes the
                                // bytes as UTF-8 before bit 16 is set.
                                if (tag == 74) {
                                    String value = input.readString();
                                    this.bitField0 |= 16;
                                    this.screenName = value;
                                    continue;
                                }
                                // Tags 80, 88 and 96, here and in the next two branches, are
                                // fields 10, 11 and 12 with wire type 0, each an int32 varint.
                                if (tag == 80) {
                                    this.bitField0 |= 32;
                                    this.timeOffset = input.readInt32();
                                    continue;
                                }
                                if (tag == 88) {
                                    this.bitField0 |= 64;
                                    this.position = input.readInt32();
                                    continue;
                                }
                                if (tag == 96) {
                                    this.bitField0 |= 128;
                                    this.orientation = input.readInt32();
                                    continue;
                                }
                                // Any other tag goes to unknownFields. That includes a known field
                                // number with an unexpected wire type, such as 50 for field 6. The
                                // loop goes on while parseUnknownField returns true.
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            // Reached for tag 0 (end of input) or when parseUnknownField declines
                            // the tag.
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                // Falls out of the switch, and the method then returns DEFAULT_INSTANCE.
                case 7:
                    break;
                // Double-checked locking: the unsynchronized test skips the lock once the parser
                // exists, and the second test inside the lock stops two threads from each creating
                // one.
                case 8:
                    if (PARSER == null) {
                        synchronized (AdEvent.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Static helpers like this one are how Builder reaches AdEvent's private fields. Each sets
         * the value and its presence bit together; setSequence(5), for example, leaves bit 4 set
         * and sequence at 5.
         */
        static void access$000(AdEvent adEvent, int i) {
            adEvent.bitField0 |= 4;
            adEvent.sequence = i;
        }

        /**
         * The null check comes before any change, so a rejected call leaves both bit 16 and the
         * old screen name as they were.
         */
        static void access$100(AdEvent adEvent, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            adEvent.bitField0 |= 16;
            adEvent.screenName = str;
        }

        /**
         * Stores the given message reference and marks bit 1; a null argument throws before
         * anything changes.
         */
        static void access$200(AdEvent adEvent, AppIdentity appIdentity) {
            if (appIdentity == null) {
                throw new NullPointerException();
            }
            adEvent.identity = appIdentity;
            adEvent.bitField0 |= 1;
        }

        /**
         * Stores the wire number, not the enum: setting BANNER puts 5 in source, which writeEnum
         * emits as is.
         */
        static void access$300(AdEvent adEvent, AdSource adSource) {
            if (adSource == null) {
                throw new NullPointerException();
            }
            adEvent.bitField0 |= 2;
            adEvent.source = adSource.code;
        }

        /**
         * Records false as well as true: setIsFinal(false) still sets bit 8, so the field is
         * written with value 0.
         */
        static void access$400(AdEvent adEvent, boolean z) {
            adEvent.bitField0 |= 8;
            adEvent.isFinal = z;
        }

        /**
         * The same pattern holds for timeOffset (bit 32), position (bit 64) and orientation (bit
         * 128) in the helpers below. No range check is applied, so negative values are accepted
         * and cost ten bytes on the wire.
         */
        static void access$600(AdEvent adEvent, int i) {
            adEvent.bitField0 |= 32;
            adEvent.timeOffset = i;
        }

        static void access$700(AdEvent adEvent, int i) {
            adEvent.bitField0 |= 64;
            adEvent.position = i;
        }

        static void access$800(AdEvent adEvent, int i) {
            adEvent.bitField0 |= 128;
            adEvent.orientation = i;
        }

        /**
         * Mutable front end for AdEvent. Each setter first calls copyOnWrite, so writes go to the
         * builder's own instance and never into DEFAULT_INSTANCE or a message already handed out
         * by build.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<AdEvent, AdEvent.Builder> implements AdEventOrBuilder {
            private Builder() {
                super(AdEvent.DEFAULT_INSTANCE);
            }

            /**
             * Reached from dynamicMethod's builder branch; the byte argument is ignored and only
             * selects this overload.
             */
            Builder(byte marker) {
                this();
            }

            /**
             * Reads the current instance without copyOnWrite, since it writes nothing. Returns an
             * empty string when no screen name was set.
             */
            public final String getScreenName() {
                return this.instance.screenName;
            }

            public final Builder setSequence(int i) {
                copyOnWrite();
                AdEvent.access$000(this.instance, i);
                return this;
            }

            public final Builder setScreenName(String str) {
                copyOnWrite();
                AdEvent.access$100(this.instance, str);
                return this;
            }

            public final Builder setIdentity(AppIdentity appIdentity) {
                copyOnWrite();
                AdEvent.access$200(this.instance, appIdentity);
                return this;
            }

            /**
             * The helper rejects null with NullPointerException. Because it takes an AdSource, a
             * number with no constant cannot be set this way.
             */
            public final Builder setSource(AdSource adSource) {
                copyOnWrite();
                AdEvent.access$300(this.instance, adSource);
                return this;
            }

            public final Builder setIsFinal(boolean z) {
                copyOnWrite();
                AdEvent.access$400(this.instance, z);
                return this;
            }

            public final Builder setTimeOffset(int i) {
                copyOnWrite();
                AdEvent.access$600(this.instance, i);
                return this;
            }

            public final Builder setPosition(int i) {
                copyOnWrite();
                AdEvent.access$700(this.instance, i);
                return this;
            }

            public final Builder setOrientation(int i) {
                copyOnWrite();
                AdEvent.access$800(this.instance, i);
                return this;
            }
        }
    }

    /**
     * Display data for one ad: adType (field 1), four strings (fields 2 to 5), the format enum
     * (6), width (7), closeable (8), height (9) and autoClose (10). Bit 1 << (field - 1) marks
     * each field as set, so title is bit 2 and autoClose bit 512. Only adType and buttonText have
     * builder setters; the others gain presence only through parsing or merging.
     */
    public static final class AdInfo extends GeneratedMessageLite<AdInfo, AdInfo.Builder> implements AdInfoOrBuilder {
        private static final AdInfo DEFAULT_INSTANCE = new AdInfo();
        private static volatile Parser<AdInfo> PARSER;
        /**
         * These public fields can be assigned directly, but doing so leaves bitField unchanged,
         * and writeTo skips any field whose bit is clear.
         */
        public int adType;
        private int bitField;
        public String body = "";
        public String buttonText = "";
        public boolean closeable;
        public boolean autoClose;
        /**
         * Private because it holds a raw number; getFormat turns it into an AdFormat.
         */
        private int format;
        public int height;
        public String subtitle = "";
        public String title = "";
        public int width;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Numbers 0 to 4. DIALOG is 0 and is also the fallback getFormat returns for numbers with
         * no constant.
         */
        public enum AdFormat implements Internal.EnumLite {
            DIALOG(0),
            SLIDER(1),
            INTERSTITIAL_DEPRECATED(2),
            NOTIFICATION(3),
            WEB_VIEW(4);

            private static final Internal.EnumLiteMap<AdFormat> internalValueMap = new Internal.EnumLiteMap<AdFormat>() {
                public AdFormat findValueByNumber(int number) {
                    return AdFormat.forNumber(number);
                }
            };
            private final int number;

            private AdFormat(int s) {
                this.number = s;
            }

            /**
             * Returns null for anything outside 0 to 4; the parser then keeps the number as an
             * unknown varint for field 6.
             */
            public static AdFormat forNumber(int i) {
                switch (i) {
                    case 0:
                        return DIALOG;
                    case 1:
                        return SLIDER;
                    case 2:
                        return INTERSTITIAL_DEPRECATED;
                    case 3:
                        return NOTIFICATION;
                    case 4:
                        return WEB_VIEW;
                    default:
                        return null;
                }
            }

            @Override
            public final int getNumber() {
                return this.number;
            }
        }

        private AdInfo() {
        }

        /**
         * Decodes a complete AdInfo from bytes through the stream branch of dynamicMethod;
         * malformed input surfaces as InvalidProtocolBufferException.
         */
        public static AdInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Bits follow field order even though these helpers are declared out of order: adType 1,
         * title 2, subtitle 4, body 8, buttonText 16.
         */
        private boolean hasAdType() {
            return (this.bitField & 1) == 1;
        }

        private boolean hasSubtitle() {
            return (this.bitField & 4) == 4;
        }

        private boolean hasBody() {
            return (this.bitField & 8) == 8;
        }

        /**
         * Public so callers can tell a title that was sent empty from one that was never sent,
         * since both hold an empty string.
         */
        public final boolean hasTitle() {
            return (this.bitField & 2) == 2;
        }

        public final boolean hasButtonText() {
            return (this.bitField & 16) == 16;
        }

        private boolean hasFormat() {
            return (this.bitField & 32) == 32;
        }

        private boolean hasWidth() {
            return (this.bitField & 64) == 64;
        }

        private boolean hasCloseable() {
            return (this.bitField & 128) == 128;
        }

        /**
         * Public like hasTitle and hasButtonText, letting callers tell an explicit height of 0
         * from a missing one.
         */
        public final boolean hasHeight() {
            return (this.bitField & 256) == 256;
        }

        private boolean hasAutoClose() {
            return (this.bitField & 512) == 512;
        }

        /**
         * Fields 1 to 10 go out in number order, each only when its bit is set, followed by any
         * unknown fields kept from parsing.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField & 1) == 1) {
                output.writeInt32(1, this.adType);
            }
            if ((this.bitField & 2) == 2) {
                output.writeString(2, this.title);
            }
            if ((this.bitField & 4) == 4) {
                output.writeString(3, this.subtitle);
            }
            if ((this.bitField & 8) == 8) {
                output.writeString(4, this.body);
            }
            if ((this.bitField & 16) == 16) {
                output.writeString(5, this.buttonText);
            }
            if ((this.bitField & 32) == 32) {
                output.writeEnum(6, this.format);
            }
            if ((this.bitField & 64) == 64) {
                output.writeInt32(7, this.width);
            }
            if ((this.bitField & 128) == 128) {
                output.writeBool(8, this.closeable);
            }
            if ((this.bitField & 256) == 256) {
                output.writeInt32(9, this.height);
            }
            if ((this.bitField & 512) == 512) {
                output.writeBool(10, this.autoClose);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField & 1) == 1) {
                size += CodedOutputStream.computeInt32Size(1, this.adType);
            }
            if ((this.bitField & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, this.title);
            }
            if ((this.bitField & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, this.subtitle);
            }
            if ((this.bitField & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, this.body);
            }
            if ((this.bitField & 16) == 16) {
                size += CodedOutputStream.computeStringSize(5, this.buttonText);
            }
            if ((this.bitField & 32) == 32) {
                size += CodedOutputStream.computeEnumSize(6, this.format);
            }
            if ((this.bitField & 64) == 64) {
                size += CodedOutputStream.computeInt32Size(7, this.width);
            }
            if ((this.bitField & 128) == 128) {
                // Both bools, closeable here and autoClose below, add a constant two bytes, one
                // tag plus one value, whatever they hold.
                size += CodedOutputStream.computeBoolSize(8, false);
            }
            if ((this.bitField & 256) == 256) {
                size += CodedOutputStream.computeInt32Size(9, this.height);
            }
            if ((this.bitField & 512) == 512) {
                size += CodedOutputStream.computeBoolSize(10, false);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Same branch layout as AdEvent.dynamicMethod. The stream branch here ignores the
            // extension registry because AdInfo has no nested messages to read.
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new AdInfo();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    return null;
                case 4:
                    return new Builder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    AdInfo other = (AdInfo) arg1;
                    // Under the merge visitor each scalar is taken from other only if other has it
                    // set. A title of "B" in other replaces "A" here, while an unset title in
                    // other keeps "A".
                    this.adType = visitor.visitInt(hasAdType(), this.adType, other.hasAdType(), other.adType);
                    this.title = visitor.visitString(hasTitle(), this.title, other.hasTitle(), other.title);
                    this.subtitle = visitor.visitString(hasSubtitle(), this.subtitle, other.hasSubtitle(), other.subtitle);
                    this.body = visitor.visitString(hasBody(), this.body, other.hasBody(), other.body);
                    this.buttonText = visitor.visitString(hasButtonText(), this.buttonText, other.hasButtonText(), other.buttonText);
                    this.format = visitor.visitInt(hasFormat(), this.format, other.hasFormat(), other.format);
                    this.width = visitor.visitInt(hasWidth(), this.width, other.hasWidth(), other.width);
                    this.closeable = visitor.visitBoolean(hasCloseable(), this.closeable, other.hasCloseable(), other.closeable);
                    this.height = visitor.visitInt(hasHeight(), this.height, other.hasHeight(), other.height);
                    this.autoClose = visitor.visitBoolean(hasAutoClose(), this.autoClose, other.hasAutoClose(), other.autoClose);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // A switch on the tag. Case 0 ends the loop at end of input, and a tag
                            // that parseUnknownField declines ends it too.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.bitField |= 1;
                                    this.adType = input.readInt32();
                                    break;
                                // Tags 18, 26, 34 and 42 are fields 2 to 5 with wire type 2. Each
                                // string is read before its bit is set, so a failed read leaves
                                // the bit clear.
                                case 18: {
                                    String value = input.readString();
                                    this.bitField |= 2;
                                    this.title = value;
                                    break;
                                }
                                case 26: {
                                    String value = input.readString();
                                    this.bitField |= 4;
                                    this.subtitle = value;
                                    break;
                                }
                                case 34: {
                                    String value = input.readString();
                                    this.bitField |= 8;
                                    this.body = value;
                                    break;
                                }
                                case 42: {
                                    String value = input.readString();
                                    this.bitField |= 16;
                                    this.buttonText = value;
                                    break;
                                }
                                // Tag 48 is field 6. An unknown format such as 7 goes to unknown
                                // fields, so format keeps its earlier value and getFormat keeps
                                // returning it.
                                case 48: {
                                    int value = input.readEnum();
                                    if (AdFormat.forNumber(value) == null) {
                                        super.mergeVarintField(6, value);
                                        break;
                                    }
                                    this.bitField |= 32;
                                    this.format = value;
                                    break;
                                }
                                // Tags 56, 64, 72 and 80 are fields 7 to 10 as varints; here the
                                // bit is set before the read.
                                case 56:
                                    this.bitField |= 64;
                                    this.width = input.readInt32();
                                    break;
                                case 64:
                                    this.bitField |= 128;
                                    this.closeable = input.readBool();
                                    break;
                                case 72:
                                    this.bitField |= 256;
                                    this.height = input.readInt32();
                                    break;
                                case 80:
                                    this.bitField |= 512;
                                    this.autoClose = input.readBool();
                                    break;
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (PARSER == null) {
                        synchronized (AdInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Falls back to DIALOG when format holds a number with no constant, so the result is never
         * null. An unset format also reads as DIALOG, because the field starts at 0.
         */
        public final AdFormat getFormat() {
            AdFormat forNumber = AdFormat.forNumber(this.format);
            return forNumber == null ? AdFormat.DIALOG : forNumber;
        }

        /**
         * Sets adType and bit 1; any int is accepted.
         */
        static void access$000(AdInfo adInfo, int i) {
            adInfo.bitField |= 1;
            adInfo.adType = i;
        }

        /**
         * Rejects null before touching state; otherwise sets bit 16 and stores the text.
         */
        static void access$100(AdInfo adInfo, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            adInfo.bitField |= 16;
            adInfo.buttonText = str;
        }

        /**
         * Exposes only setAdType and setButtonText, and both call copyOnWrite before the helper
         * writes.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<AdInfo, AdInfo.Builder> implements AdInfoOrBuilder {
            private Builder() {
                super(AdInfo.DEFAULT_INSTANCE);
            }

            Builder(byte marker) {
                this();
            }

            public final Builder setAdType(int i) {
                copyOnWrite();
                AdInfo.access$000(this.instance, i);
                return this;
            }

            public final Builder setButtonText(String str) {
                copyOnWrite();
                AdInfo.access$100(this.instance, str);
                return this;
            }
        }
    }

    /**
     * Request payload made mostly of repeated fields: string lists for fields 1 to 6, 10, 14 and
     * 16, int lists for 7 and 13, floats for 15 and Session messages for 11. Only version (field
     * 8, bit 1), debug (field 9, bit 2) and locale (field 12, bit 4) carry presence bits. Lists
     * need none, because an empty list simply writes nothing.
     */
    public static final class AdRequest extends GeneratedMessageLite<AdRequest, AdRequest.Builder> implements AdRequestOrBuilder {
        private static final AdRequest DEFAULT_INSTANCE = new AdRequest();
        private static volatile Parser<AdRequest> PARSER;
        /**
         * Each list starts as the library's shared empty list, which is immutable, so code that
         * adds to it must first swap in mutableCopy, as the parser does.
         */
        public Internal.ProtobufList<String> categories = emptyProtobufList();
        public Internal.ProtobufList<String> packages = emptyProtobufList();
        public Internal.ProtobufList<String> hosts = emptyProtobufList();
        public Internal.ProtobufList<String> hashes = emptyProtobufList();
        public Internal.ProtobufList<String> keywords = emptyProtobufList();
        private Internal.IntList flags = emptyIntList();
        public String version = "";
        public Internal.ProtobufList<String> deviceTags = emptyProtobufList();
        public Internal.ProtobufList<Session> sessions = emptyProtobufList();
        public String locale = "";
        public Internal.IntList codes = emptyIntList();
        public Internal.ProtobufList<String> ids = emptyProtobufList();
        /**
         * Holds raw floats, each written as four fixed bytes under field 15.
         */
        public Internal.FloatList weights = emptyFloatList();
        public Internal.ProtobufList<String> notes = emptyProtobufList();
        private int bitField0;
        /**
         * Private, with read access only through getNameCount and getName; it is field 1 on the
         * wire.
         */
        private Internal.ProtobufList<String> names = emptyProtobufList();
        public boolean debug;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private AdRequest() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<AdRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private boolean hasVersion() {
            return (this.bitField0 & 1) == 1;
        }

        private boolean hasDebug() {
            return (this.bitField0 & 2) == 2;
        }

        public final int getNameCount() {
            return this.names.size();
        }

        /**
         * Indexes into names; i must be from 0 to getNameCount() - 1, otherwise the list throws.
         */
        public final String getName(int i) {
            return this.names.get(i);
        }

        /**
         * Reads flags[i] as an unboxed int; i must lie within the list's size or the list throws.
         */
        public final int getFlag(int i) {
            return this.flags.getInt(i);
        }

        /**
         * Public presence test for locale, letting callers tell an empty locale that was sent from
         * an absent one.
         */
        public final boolean hasLocale() {
            return (this.bitField0 & 4) == 4;
        }

        /**
         * Repeated numbers are written unpacked, one tag per element: 56 for flags, 104 for codes
         * and 125 for weights. The parser also accepts the packed forms.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.names.size(); i++) {
                output.writeString(1, this.names.get(i));
            }
            for (int i = 0; i < this.categories.size(); i++) {
                output.writeString(2, this.categories.get(i));
            }
            for (int i = 0; i < this.packages.size(); i++) {
                output.writeString(3, this.packages.get(i));
            }
            for (int i = 0; i < this.hosts.size(); i++) {
                output.writeString(4, this.hosts.get(i));
            }
            for (int i = 0; i < this.hashes.size(); i++) {
                output.writeString(5, this.hashes.get(i));
            }
            for (int i = 0; i < this.keywords.size(); i++) {
                output.writeString(6, this.keywords.get(i));
            }
            for (int i = 0; i < this.flags.size(); i++) {
                output.writeInt32(7, this.flags.getInt(i));
            }
            if ((this.bitField0 & 1) == 1) {
                output.writeString(8, this.version);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeBool(9, this.debug);
            }
            for (int i = 0; i < this.deviceTags.size(); i++) {
                output.writeString(10, this.deviceTags.get(i));
            }
            for (int i = 0; i < this.sessions.size(); i++) {
                output.writeMessage(11, this.sessions.get(i));
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeString(12, this.locale);
            }
            for (int i = 0; i < this.codes.size(); i++) {
                output.writeInt32(13, this.codes.getInt(i));
            }
            for (int i = 0; i < this.ids.size(); i++) {
                output.writeString(14, this.ids.get(i));
            }
            for (int i = 0; i < this.weights.size(); i++) {
                output.writeFloat(15, this.weights.getFloat(i));
            }
            for (int i = 0; i < this.notes.size(); i++) {
                output.writeString(16, this.notes.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Stored in memoizedSerializedSize after the first call, like the other messages, so it
         * must match writeTo byte for byte.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Each string list costs the sum of its elements' payload sizes plus one tag byte per
            // element, since field numbers up to 15 fit a one-byte tag. Names ["ab", "c"] give (1
            // + 2) + (1 + 1) = 5 payload bytes plus 2 tag bytes, 7 in all.
            size = 0;
            int dataSize = 0;
            for (int i = 0; i < this.names.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.names.get(i));
            }
            size += dataSize + this.names.size() * 1;
            dataSize = 0;
            for (int i = 0; i < this.categories.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.categories.get(i));
            }
            size += dataSize + this.categories.size() * 1;
            dataSize = 0;
            for (int i = 0; i < this.packages.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.packages.get(i));
            }
            size += dataSize + this.packages.size() * 1;
            dataSize = 0;
            for (int i = 0; i < this.hosts.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.hosts.get(i));
            }
            size += dataSize + this.hosts.size() * 1;
            dataSize = 0;
            for (int i = 0; i < this.hashes.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.hashes.get(i));
            }
            size += dataSize + this.hashes.size() * 1;
            dataSize = 0;
            for (int i = 0; i < this.keywords.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.keywords.get(i));
            }
            size += dataSize + this.keywords.size() * 1;
            dataSize = 0;
            // A negative flag costs ten payload bytes, because int32 varints sign-extend to 64
            // bits.
            for (int i = 0; i < this.flags.size(); i++) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag(this.flags.getInt(i));
            }
            size += dataSize + this.flags.size() * 1;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeStringSize(8, this.version);
            }
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeBoolSize(9, false);
            }
            dataSize = 0;
            for (int i = 0; i < this.deviceTags.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.deviceTags.get(i));
            }
            size += dataSize + this.deviceTags.size() * 1;
            // computeMessageSize already counts tag and length prefix, so no separate tag term is
            // added for sessions.
            for (int i = 0; i < this.sessions.size(); i++) {
                size += CodedOutputStream.computeMessageSize(11, this.sessions.get(i));
            }
            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeStringSize(12, this.locale);
            }
            dataSize = 0;
            for (int i = 0; i < this.codes.size(); i++) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag(this.codes.getInt(i));
            }
            size += dataSize + this.codes.size() * 1;
            dataSize = 0;
            for (int i = 0; i < this.ids.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.ids.get(i));
            }
            size += dataSize + this.ids.size() * 1;
            // Floats are fixed width: three weights cost 3 × 4 + 3 × 1 = 15 bytes.
            size += this.weights.size() * 4 + this.weights.size() * 1;
            dataSize = 0;
            for (int i = 0; i < this.notes.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.notes.get(i));
            }
            // Two bytes per tag here, because field 16 with wire type 2 makes tag 130, which needs
            // a two-byte varint.
            size += dataSize + this.notes.size() * 2;
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Same branch layout as AdEvent.dynamicMethod, except that the freezing branch has
            // real work here because of the thirteen lists.
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new AdRequest();
                case 2:
                    return DEFAULT_INSTANCE;
                // Freezes each list so the finished message rejects adds. Later writes, from the
                // parser or a builder copy, go through mutableCopy first.
                case 3:
                    this.names.makeImmutable();
                    this.categories.makeImmutable();
                    this.packages.makeImmutable();
                    this.hosts.makeImmutable();
                    this.hashes.makeImmutable();
                    this.keywords.makeImmutable();
                    this.flags.makeImmutable();
                    this.deviceTags.makeImmutable();
                    this.sessions.makeImmutable();
                    this.codes.makeImmutable();
                    this.ids.makeImmutable();
                    this.weights.makeImmutable();
                    this.notes.makeImmutable();
                    return null;
                case 4:
                    return new Builder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    AdRequest other = (AdRequest) arg1;
                    // Lists pass through the visitor without presence flags. The merge visitor
                    // appends other's elements after this list's, so merging two requests with one
                    // name each yields two names.
                    this.names = visitor.visitList(this.names, other.names);
                    this.categories = visitor.visitList(this.categories, other.categories);
                    this.packages = visitor.visitList(this.packages, other.packages);
                    this.hosts = visitor.visitList(this.hosts, other.hosts);
                    this.hashes = visitor.visitList(this.hashes, other.hashes);
                    this.keywords = visitor.visitList(this.keywords, other.keywords);
                    this.flags = visitor.visitIntList(this.flags, other.flags);
                    // Only these three singular fields use presence flags, and their bits are
                    // OR-ed in below.
                    this.version = visitor.visitString(hasVersion(), this.version, other.hasVersion(), other.version);
                    this.debug = visitor.visitBoolean(hasDebug(), this.debug, other.hasDebug(), other.debug);
                    this.deviceTags = visitor.visitList(this.deviceTags, other.deviceTags);
                    this.sessions = visitor.visitList(this.sessions, other.sessions);
                    this.locale = visitor.visitString(hasLocale(), this.locale, other.hasLocale(), other.locale);
                    this.codes = visitor.visitIntList(this.codes, other.codes);
                    this.ids = visitor.visitList(this.ids, other.ids);
                    this.weights = visitor.visitFloatList(this.weights, other.weights);
                    this.notes = visitor.visitList(this.notes, other.notes);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                // Unlike AdInfo's parser, this one passes the extension registry on, because
                // sessions are nested messages.
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1. The first name read replaces the frozen empty
                                // list with a mutable copy, and each later occurrence appends in
                                // wire order.
                                case 10: {
                                    String value = input.readString();
                                    if (!this.names.isModifiable()) {
                                        this.names = mutableCopy(this.names);
                                    }
                                    this.names.add(value);
                                    break;
                                }
                                case 18: {
                                    String value = input.readString();
                                    if (!this.categories.isModifiable()) {
                                        this.categories = mutableCopy(this.categories);
                                    }
                                    this.categories.add(value);
                                    break;
                                }
                                case 26: {
                                    String value = input.readString();
                                    if (!this.packages.isModifiable()) {
                                        this.packages = mutableCopy(this.packages);
                                    }
                                    this.packages.add(value);
                                    break;
                                }
                                case 34: {
                                    String value = input.readString();
                                    if (!this.hosts.isModifiable()) {
                                        this.hosts = mutableCopy(this.hosts);
                                    }
                                    this.hosts.add(value);
                                    break;
                                }
                                case 42: {
                                    String value = input.readString();
                                    if (!this.hashes.isModifiable()) {
                                        this.hashes = mutableCopy(this.hashes);
                                    }
                                    this.hashes.add(value);
                                    break;
                                }
                                case 50: {
                                    String value = input.readString();
                                    if (!this.keywords.isModifiable()) {
                                        this.keywords = mutableCopy(this.keywords);
                                    }
                                    this.keywords.add(value);
                                    break;
                                }
                                // Tag 56 is an unpacked flag, one value per tag.
                                case 56:
                                    if (!this.flags.isModifiable()) {
                                        this.flags = mutableCopy(this.flags);
                                    }
                                    this.flags.addInt(input.readInt32());
                                    break;
                                // Tag 58 is field 7 packed: a byte length, then varints back to
                                // back. pushLimit confines reads to that length, the loop stops
                                // when no bytes remain, and popLimit restores the outer limit. An
                                // empty run leaves the list untouched, without even a copy.
                                case 58: {
                                    int oldLimit = input.pushLimit(input.readRawVarint32());
                                    if (!this.flags.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.flags = mutableCopy(this.flags);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.flags.addInt(input.readInt32());
                                    }
                                    input.popLimit(oldLimit);
                                    break;
                                }
                                // Tag 66 is field 8 (version), the first singular field in this
                                // message.
                                case 66: {
                                    String value = input.readString();
                                    this.bitField0 |= 1;
                                    this.version = value;
                                    break;
                                }
                                // Tag 72 is field 9 as a varint; any non-zero value reads as true.
                                case 72:
                                    this.bitField0 |= 2;
                                    this.debug = input.readBool();
                                    break;
                                case 82: {
                                    String value = input.readString();
                                    if (!this.deviceTags.isModifiable()) {
                                        this.deviceTags = mutableCopy(this.deviceTags);
                                    }
                                    this.deviceTags.add(value);
                                    break;
                                }
                                // Tag 90 is field 11. Each Session is parsed on its own and
                                // appended, so repeated sessions never merge with each other.
                                case 90:
                                    if (!this.sessions.isModifiable()) {
                                        this.sessions = mutableCopy(this.sessions);
                                    }
                                    this.sessions.add(input.readMessage(Session.parser(), extensionRegistry));
                                    break;
                                // Tag 98 is field 12 (locale), the third and last presence-tracked
                                // field.
                                case 98: {
                                    String value = input.readString();
                                    this.bitField0 |= 4;
                                    this.locale = value;
                                    break;
                                }
                                // Tags 104 and 106 are field 13, unpacked and packed, handled
                                // exactly like flags.
                                case 104:
                                    if (!this.codes.isModifiable()) {
                                        this.codes = mutableCopy(this.codes);
                                    }
                                    this.codes.addInt(input.readInt32());
                                    break;
                                case 106: {
                                    int oldLimit = input.pushLimit(input.readRawVarint32());
                                    if (!this.codes.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.codes = mutableCopy(this.codes);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.codes.addInt(input.readInt32());
                                    }
                                    input.popLimit(oldLimit);
                                    break;
                                }
                                case 114: {
                                    String value = input.readString();
                                    if (!this.ids.isModifiable()) {
                                        this.ids = mutableCopy(this.ids);
                                    }
                                    this.ids.add(value);
                                    break;
                                }
                                // Tag 122 is field 15 packed. Each float takes four bytes, so the
                                // copy is sized for the existing count plus length / 4; a 12-byte
                                // run on an empty list reserves room for three.
                                case 122: {
                                    int length = input.readRawVarint32();
                                    int oldLimit = input.pushLimit(length);
                                    if (!this.weights.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        int count = this.weights.size();
                                        this.weights = this.weights.mutableCopyWithCapacity(count + length / 4);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.weights.addFloat(Float.intBitsToFloat(input.readFixed32()));
                                    }
                                    input.popLimit(oldLimit);
                                    break;
                                }
                                // Tag 125 is field 15 unpacked, with wire type 5 (fixed 32-bit);
                                // the raw bits are turned back into a float.
                                case 125:
                                    if (!this.weights.isModifiable()) {
                                        this.weights = mutableCopy(this.weights);
                                    }
                                    this.weights.addFloat(Float.intBitsToFloat(input.readFixed32()));
                                    break;
                                // Tag 130 is field 16; a tag above 127 still arrives from readTag
                                // as one int.
                                case 130: {
                                    String value = input.readString();
                                    if (!this.notes.isModifiable()) {
                                        this.notes = mutableCopy(this.notes);
                                    }
                                    this.notes.add(value);
                                    break;
                                }
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (PARSER == null) {
                        synchronized (AdRequest.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Has no setters of its own, so only the builder operations it inherits apply.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<AdRequest, AdRequest.Builder> implements AdRequestOrBuilder {
            private Builder() {
                super(AdRequest.DEFAULT_INSTANCE);
            }

            Builder(byte marker) {
                this();
            }
        }
    }

    /**
     * Pairs an optional nested Action (field 1, bit 1) with code (field 3, bit 2), time (field 4,
     * bit 4), key (field 5, bit 8) and value (field 6, bit 16). Field number 2 is not used. The
     * builder sets code, time, key and value, while action arrives only through parsing or
     * merging.
     */
    public static final class ActionRecord extends GeneratedMessageLite<ActionRecord, ActionRecord.Builder> implements ActionRecordOrBuilder {
        private static final ActionRecord DEFAULT_INSTANCE = new ActionRecord();
        private static volatile Parser<ActionRecord> PARSER;
        public int code;
        public long time;
        private int bitField0;
        /**
         * Null until parsed or merged; readers use getAction, which substitutes Action's default
         * instance.
         */
        private Action action;
        public String key = "";
        public String value = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ActionRecord() {
        }

        public static Parser<ActionRecord> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Never returns null, so writeTo and getSerializedSize can pass its result directly.
         */
        @Deprecated
        private Action getAction() {
            if (this.action == null) {
                return Action.getDefaultInstance();
            }
            return this.action;
        }

        private boolean hasCode() {
            return (this.bitField0 & 2) == 2;
        }

        private boolean hasTime() {
            return (this.bitField0 & 4) == 4;
        }

        private boolean hasKey() {
            return (this.bitField0 & 8) == 8;
        }

        private boolean hasValue() {
            return (this.bitField0 & 16) == 16;
        }

        /**
         * Writes action, code, time, key and value in field order 1, 3, 4, 5, 6, each only with
         * its bit, then the unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeMessage(1, getAction());
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeInt32(3, this.code);
            }
            // Int64 time values are varints: 1 costs one byte, while a negative time costs ten.
            if ((this.bitField0 & 4) == 4) {
                output.writeInt64(4, this.time);
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeString(5, this.key);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeString(6, this.value);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, getAction());
            }
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(3, this.code);
            }
            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(4, this.time);
            }
            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeStringSize(5, this.key);
            }
            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeStringSize(6, this.value);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new ActionRecord();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    return null;
                case 4:
                    return new Builder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ActionRecord other = (ActionRecord) arg1;
                    this.action = visitor.visitMessage(this.action, other.action);
                    this.code = visitor.visitInt(hasCode(), this.code, other.hasCode(), other.code);
                    this.time = visitor.visitLong(hasTime(), this.time, other.hasTime(), other.time);
                    this.key = visitor.visitString(hasKey(), this.key, other.hasKey(), other.key);
                    this.value = visitor.visitString(hasValue(), this.value, other.hasValue(), other.value);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1; a second occurrence is merged into the first
                                // Action through its builder rather than replacing it.
                                if (tag == 10) {
                                    Action.Builder subBuilder;
                                    if ((this.bitField0 & 1) == 1) {
                                        subBuilder = this.action.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.action = input.readMessage(Action.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.action);
                                        this.action = subBuilder.buildPartial();
                                    }
                                    this.bitField0 |= 1;
                                    continue;
                                }
                                // Tag 24 is field 3 and tag 32 field 4, both varints. Field 2 has
                                // no branch, so a field-2 tag such as 16 or 18 ends up in unknown
                                // fields.
                                if (tag == 24) {
                                    this.bitField0 |= 2;
                                    this.code = input.readInt32();
                                    continue;
                                }
                                if (tag == 32) {
                                    this.bitField0 |= 4;
                                    this.time = input.readInt64();
                                    continue;
                                }
                                // Tags 42 and 50 are fields 5 and 6, length-delimited strings.
                                if (tag == 42) {
                                    String str = input.readString();
                                    this.bitField0 |= 8;
                                    this.key = str;
                                    continue;
                                }
                                if (tag == 50) {
                                    String str = input.readString();
                                    this.bitField0 |= 16;
                                    this.value = str;
                                    continue;
                                }
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (PARSER == null) {
                        synchronized (ActionRecord.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Sets code with bit 2. Together with the helpers below, it is Builder's only path into
         * the private bit mask.
         */
        static void access$000(ActionRecord actionRecord, int i) {
            actionRecord.bitField0 |= 2;
            actionRecord.code = i;
        }

        static void access$100(ActionRecord actionRecord, long j) {
            actionRecord.bitField0 |= 4;
            actionRecord.time = j;
        }

        /**
         * The key and value helpers reject null before any change, leaving bits 8 and 16 as they
         * were.
         */
        static void access$200(ActionRecord actionRecord, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            actionRecord.bitField0 |= 8;
            actionRecord.key = str;
        }

        static void access$400(ActionRecord actionRecord, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            actionRecord.bitField0 |= 16;
            actionRecord.value = str;
        }

        /**
         * Each setter calls copyOnWrite before its helper, so a built ActionRecord is not changed
         * afterwards.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ActionRecord, ActionRecord.Builder> implements ActionRecordOrBuilder {
            private Builder() {
                super(ActionRecord.DEFAULT_INSTANCE);
            }

            Builder(byte marker) {
                this();
            }

            public final Builder setCode(int i) {
                copyOnWrite();
                ActionRecord.access$000(this.instance, i);
                return this;
            }

            public final Builder setTime(long j) {
                copyOnWrite();
                ActionRecord.access$100(this.instance, j);
                return this;
            }

            public final Builder setKey(String str) {
                copyOnWrite();
                ActionRecord.access$200(this.instance, str);
                return this;
            }

            public final Builder setValue(String str) {
                copyOnWrite();
                ActionRecord.access$400(this.instance, str);
                return this;
            }
        }
    }

    /**
     * Carries a trigger enum (field 1, bit 1), two Price messages (price as field 3 with bit 2,
     * fee as field 4 with bit 4), delay (field 5, bit 8), label (field 6, bit 16) and level (field
     * 8, bit 128). It also has a one-of params slot filled by either UserComebackParams (field 2)
     * or ActivityStartedParams (field 7). paramsCase, not a bit, tracks the one-of, so setting one
     * member drops the other.
     */
    public static final class Event extends GeneratedMessageLite<Event, Event.Builder> implements EventOrBuilder {
        private static final Event DEFAULT_INSTANCE = new Event();
        private static volatile Parser<Event> PARSER;
        /**
         * Public, so callers can read the mask directly.
         */
        public int bitField0;
        public double delay;
        public String label = "";
        public int level;
        /**
         * Holds whichever one-of member paramsCase names: a UserComebackParams when it is 2, an
         * ActivityStartedParams when it is 7, and nothing meaningful when it is 0. Each cast in
         * this class is guarded by that check.
         */
        public Object params;
        /**
         * 0 means no member is set; the other values equal the members' field numbers.
         */
        public int paramsCase = 0;
        /**
         * price and fee stay null until parsing or merging sets them; getPrice and getFee
         * substitute Price's default.
         */
        private Price price;
        private Price fee;
        /**
         * Starts at 1, USER_COMEBACK's number, which getTrigger also falls back to.
         */
        private int trigger = 1;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Numbers equal the member field numbers, 2 and 7, with 0 for none; forNumber returns null
         * for anything else.
         */
        public enum ParamsCase implements Internal.EnumLite {
            USER_COMEBACK_PARAMS(2),
            ACTIVITY_STARTED_PARAMS(7),
            PARAMS_NOT_SET(0);

            private final int number;

            private ParamsCase(int s) {
                this.number = s;
            }

            /**
             * The nested tests give the same mapping a switch would: 0, 2 and 7 map to constants,
             * everything else to null.
             */
            public static ParamsCase forNumber(int i) {
                if (i != 0) {
                    if (i != 2) {
                        if (i != 7) {
                            return null;
                        }
                        return ACTIVITY_STARTED_PARAMS;
                    }
                    return USER_COMEBACK_PARAMS;
                }
                return PARAMS_NOT_SET;
            }

            @Override
            public final int getNumber() {
                return this.number;
            }
        }

        /**
         * Two values, 1 and 2. 0 has no constant, which is why the trigger field starts at 1.
         */
        public enum TriggerType implements Internal.EnumLite {
            USER_COMEBACK(1),
            ACTIVITY_STARTED(2);

            private static final Internal.EnumLiteMap<TriggerType> internalValueMap = new Internal.EnumLiteMap<TriggerType>() {
                public TriggerType findValueByNumber(int number) {
                    return TriggerType.forNumber(number);
                }
            };
            /**
             * Package-private so Event's trigger setter can copy it.
             */
            final int value;

            private TriggerType(int s) {
                this.value = s;
            }

            public static TriggerType forNumber(int i) {
                switch (i) {
                    case 1:
                        return USER_COMEBACK;
                    case 2:
                        return ACTIVITY_STARTED;
                    default:
                        return null;
                }
            }

            @Override
            public final int getNumber() {
                return this.value;
            }
        }

        /**
         * One-of member with activity (field 1, bit 1) and firstLaunch (field 2, bit 2). Its
         * builder has no setters, so values come from parsing or merging.
         */
        public static final class ActivityStartedParams extends GeneratedMessageLite<ActivityStartedParams, ActivityStartedParams.Builder> implements ActivityStartedParamsOrBuilder {
            private static final ActivityStartedParams DEFAULT_INSTANCE = new ActivityStartedParams();
            private static volatile Parser<ActivityStartedParams> PARSER;
            public String activity = "";
            private int bitField0;
            public boolean firstLaunch;

            static {
                DEFAULT_INSTANCE.makeImmutable();
            }

            private ActivityStartedParams() {
            }

            public static ActivityStartedParams getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<ActivityStartedParams> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private boolean hasActivity() {
                return (this.bitField0 & 1) == 1;
            }

            private boolean hasFirstLaunch() {
                return (this.bitField0 & 2) == 2;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * Writes activity, then firstLaunch, when their bits are set, then the kept unknown
             * fields.
             */
            @Override
            public final void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0 & 1) == 1) {
                    output.writeString(1, this.activity);
                }
                if ((this.bitField0 & 2) == 2) {
                    output.writeBool(2, this.firstLaunch);
                }
                this.unknownFields.writeTo(output);
            }

            @Override
            public final int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeStringSize(1, this.activity);
                }
                if ((this.bitField0 & 2) == 2) {
                    // A bool always adds two bytes here: one tag and one value.
                    size += CodedOutputStream.computeBoolSize(2, false);
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }

            @Override
            public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (ProtoMethodMap.index[method.ordinal()]) {
                    case 1:
                        return new ActivityStartedParams();
                    case 2:
                        return DEFAULT_INSTANCE;
                    case 3:
                        return null;
                    case 4:
                        return new Builder((byte) 0);
                    case 5: {
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                        ActivityStartedParams other = (ActivityStartedParams) arg1;
                        this.activity = visitor.visitString(hasActivity(), this.activity, other.hasActivity(), other.activity);
                        this.firstLaunch = visitor.visitBoolean(hasFirstLaunch(), this.firstLaunch, other.hasFirstLaunch(), other.firstLaunch);
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField0 |= other.bitField0;
                        }
                        return this;
                    }
                    case 6: {
                        CodedInputStream input = (CodedInputStream) arg0;
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                if (tag != 0) {
                                    // Tag 10 is field 1 (activity) and tag 16 field 2
                                    // (firstLaunch); anything else is kept as unknown.
                                    if (tag == 10) {
                                        String value = input.readString();
                                        this.bitField0 |= 1;
                                        this.activity = value;
                                        continue;
                                    }
                                    if (tag == 16) {
                                        this.bitField0 |= 2;
                                        this.firstLaunch = input.readBool();
                                        continue;
                                    }
                                    if (parseUnknownField(tag, input)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                e.setUnfinishedMessage(this);
                                throw new RuntimeException(e);
                            } catch (IOException e2) {
                                InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                                exception.setUnfinishedMessage(this);
                                throw new RuntimeException(exception);
                            }
                        }
                        break;
                    }
                    case 7:
                        break;
                    case 8:
                        if (PARSER == null) {
                            synchronized (ActivityStartedParams.class) {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    default:
                        throw new UnsupportedOperationException();
                }
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<ActivityStartedParams, ActivityStartedParams.Builder> implements ActivityStartedParamsOrBuilder {
                private Builder() {
                    super(ActivityStartedParams.DEFAULT_INSTANCE);
                }

                Builder(byte marker) {
                    this();
                }
            }
        }

        public interface ActivityStartedParamsOrBuilder extends MessageLiteOrBuilder {
        }

        /**
         * Builds Event values through four setters, each of which copies the instance before the
         * matching static helper writes.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Event, Event.Builder> implements EventOrBuilder {
            private Builder() {
                super(Event.DEFAULT_INSTANCE);
            }

            Builder(byte marker) {
                this();
            }

            /**
             * Sets delay to exactly 1.0 and marks bit 8; this builder takes no other delay value.
             */
            public final Builder setDelayToOne() {
                copyOnWrite();
                Event.access$000(this.instance);
                return this;
            }

            /**
             * Null is rejected before any change; otherwise bit 16 and the label are set.
             */
            public final Builder setLabel(String str) {
                copyOnWrite();
                Event.access$100(this.instance, str);
                return this;
            }

            /**
             * Stores triggerType's number, so ACTIVITY_STARTED puts 2 in trigger and sets bit 1.
             */
            public final Builder setTrigger(TriggerType triggerType) {
                copyOnWrite();
                Event.access$200(this.instance, triggerType);
                return this;
            }

            /**
             * Calls build on the given builder right away and stores the result as the
             * UserComebackParams member, replacing any ActivityStartedParams already held.
             */
            public final Builder setUserComebackParams(UserComebackParams.Builder builder) {
                copyOnWrite();
                Event.access$300(this.instance, builder);
                return this;
            }
        }

        /**
         * An amount as an int64 (field 1, bit 1) with a double multiplier (field 2, bit 2) that
         * starts at 1.0. Event uses it for both price and fee.
         */
        public static final class Price extends GeneratedMessageLite<Price, Price.Builder> implements PriceOrBuilder {
            private static final Price DEFAULT_INSTANCE = new Price();
            private static volatile Parser<Price> PARSER;
            public long amount;
            private int bitField0;
            /**
             * Starts at 1.0, so an unset multiplier reads as 1.0, but it is written only once bit
             * 2 is set.
             */
            public double multiplier = 1.0d;

            static {
                DEFAULT_INSTANCE.makeImmutable();
            }

            private Price() {
            }

            public static Price getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Backs setMultiplier by setting bit 2 and the value; NaN and infinities pass through
             * unchanged.
             */
            static void access$000(Price price, double d) {
                price.bitField0 |= 2;
                price.multiplier = d;
            }

            /**
             * Backs setAmount with bit 1; any long is accepted.
             */
            static void access$100(Price price, long j) {
                price.bitField0 |= 1;
                price.amount = j;
            }

            public static Parser<Price> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private boolean hasAmount() {
                return (this.bitField0 & 1) == 1;
            }

            private boolean hasMultiplier() {
                return (this.bitField0 & 2) == 2;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            @Override
            public final void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0 & 1) == 1) {
                    output.writeInt64(1, this.amount);
                }
                if ((this.bitField0 & 2) == 2) {
                    output.writeDouble(2, this.multiplier);
                }
                this.unknownFields.writeTo(output);
            }

            @Override
            public final int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeInt64Size(1, this.amount);
                }
                if ((this.bitField0 & 2) == 2) {
                    // A double always costs nine bytes here, one tag plus eight fixed bytes, so
                    // the value passed does not matter.
                    size += CodedOutputStream.computeDoubleSize(2, 0d);
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }

            @Override
            public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (ProtoMethodMap.index[method.ordinal()]) {
                    case 1:
                        return new Price();
                    case 2:
                        return DEFAULT_INSTANCE;
                    case 3:
                        return null;
                    case 4:
                        return new Builder((byte) 0);
                    case 5: {
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                        Price other = (Price) arg1;
                        this.amount = visitor.visitLong(hasAmount(), this.amount, other.hasAmount(), other.amount);
                        this.multiplier = visitor.visitDouble(hasMultiplier(), this.multiplier, other.hasMultiplier(), other.multiplier);
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField0 |= other.bitField0;
                        }
                        return this;
                    }
                    case 6: {
                        CodedInputStream input = (CodedInputStream) arg0;
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                if (tag != 0) {
                                    // Tag 8 is field 1 as a varint. Tag 17 below is field 2 with
                                    // wire type 1: eight raw bytes turned back into a double by
                                    // longBitsToDouble.
                                    if (tag == 8) {
                                        this.bitField0 |= 1;
                                        this.amount = input.readInt64();
                                        continue;
                                    }
                                    if (tag == 17) {
                                        this.bitField0 |= 2;
                                        this.multiplier = Double.longBitsToDouble(input.readFixed64());
                                        continue;
                                    }
                                    if (parseUnknownField(tag, input)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                e.setUnfinishedMessage(this);
                                throw new RuntimeException(e);
                            } catch (IOException e2) {
                                InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                                exception.setUnfinishedMessage(this);
                                throw new RuntimeException(exception);
                            }
                        }
                        break;
                    }
                    case 7:
                        break;
                    case 8:
                        if (PARSER == null) {
                            synchronized (Price.class) {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    default:
                        throw new UnsupportedOperationException();
                }
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Price, Price.Builder> implements PriceOrBuilder {
                private Builder() {
                    super(Price.DEFAULT_INSTANCE);
                }

                Builder(byte marker) {
                    this();
                }

                public final Builder setMultiplier(double d) {
                    copyOnWrite();
                    Price.access$000(this.instance, d);
                    return this;
                }

                public final Builder setAmount(long j) {
                    copyOnWrite();
                    Price.access$100(this.instance, j);
                    return this;
                }
            }
        }

        public interface PriceOrBuilder extends MessageLiteOrBuilder {
        }

        /**
         * One-of member holding timeoutMillis (field 1, bit 1) as an int64; its builder can set it
         * only to five minutes.
         */
        public static final class UserComebackParams extends GeneratedMessageLite<UserComebackParams, UserComebackParams.Builder> implements UserComebackParamsOrBuilder {
            private static final UserComebackParams DEFAULT_INSTANCE = new UserComebackParams();
            private static volatile Parser<UserComebackParams> PARSER;
            private int bitField0;
            public long timeoutMillis;

            static {
                DEFAULT_INSTANCE.makeImmutable();
            }

            private UserComebackParams() {
            }

            public static UserComebackParams getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Fixes the timeout at 300000 ms, that is 5 × 60 × 1000, and sets bit 1.
             */
            static void access$000(UserComebackParams userComebackParams) {
                userComebackParams.bitField0 |= 1;
                userComebackParams.timeoutMillis = 300000L;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Parser<UserComebackParams> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private boolean hasTimeoutMillis() {
                return (this.bitField0 & 1) == 1;
            }

            @Override
            public final void writeTo(CodedOutputStream output) throws IOException {
                // Set to 300000, the value takes a three-byte varint because it lies between 2^14
                // and 2^21, so the field takes four bytes with the tag.
                if ((this.bitField0 & 1) == 1) {
                    output.writeInt64(1, this.timeoutMillis);
                }
                this.unknownFields.writeTo(output);
            }

            @Override
            public final int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeInt64Size(1, this.timeoutMillis);
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }

            @Override
            public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (ProtoMethodMap.index[method.ordinal()]) {
                    case 1:
                        return new UserComebackParams();
                    case 2:
                        return DEFAULT_INSTANCE;
                    case 3:
                        return null;
                    case 4:
                        return new Builder((byte) 0);
                    case 5: {
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                        UserComebackParams other = (UserComebackParams) arg1;
                        // Under merge, other's timeout is taken only if other has it set.
                        this.timeoutMillis = visitor.visitLong(hasTimeoutMillis(), this.timeoutMillis, other.hasTimeoutMillis(), other.timeoutMillis);
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField0 |= other.bitField0;
                        }
                        return this;
                    }
                    case 6: {
                        CodedInputStream input = (CodedInputStream) arg0;
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                if (tag != 0) {
                                    // Tag 8 is field 1; every other tag goes to parseUnknownField.
                                    if (tag == 8) {
                                        this.bitField0 |= 1;
                                        this.timeoutMillis = input.readInt64();
                                        continue;
                                    }
                                    if (parseUnknownField(tag, input)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                e.setUnfinishedMessage(this);
                                throw new RuntimeException(e);
                            } catch (IOException e2) {
                                InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                                exception.setUnfinishedMessage(this);
                                throw new RuntimeException(exception);
                            }
                        }
                        break;
                    }
                    case 7:
                        break;
                    case 8:
                        if (PARSER == null) {
                            synchronized (UserComebackParams.class) {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    default:
                        throw new UnsupportedOperationException();
                }
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<UserComebackParams, UserComebackParams.Builder> implements UserComebackParamsOrBuilder {
                private Builder() {
                    super(UserComebackParams.DEFAULT_INSTANCE);
                }

                Builder(byte marker) {
                    this();
                }

                /**
                 * The only setter: it sets bit 1 and timeoutMillis 300000.
                 */
                public final Builder setTimeoutFiveMinutes() {
                    copyOnWrite();
                    UserComebackParams.access$000(this.instance);
                    return this;
                }
            }
        }

        public interface UserComebackParamsOrBuilder extends MessageLiteOrBuilder {
        }

        private Event() {
        }

        /**
         * Backs setDelayToOne with bit 8 and the fixed value 1.0.
         */
        static void access$000(Event event) {
            event.bitField0 |= 8;
            event.delay = 1.0d;
        }

        static void access$100(Event event, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            event.bitField0 |= 16;
            event.label = str;
        }

        /**
         * Null is rejected first; otherwise bit 1 and triggerType.value are stored.
         */
        static void access$200(Event event, TriggerType triggerType) {
            if (triggerType == null) {
                throw new NullPointerException();
            }
            event.bitField0 |= 1;
            event.trigger = triggerType.value;
        }

        /**
         * Builds the nested message immediately, stores it in params and sets paramsCase to 2.
         * bitField0 is left alone because one-of presence lives in paramsCase.
         */
        static void access$300(Event event, UserComebackParams.Builder builder) {
            event.params = builder.build();
            event.paramsCase = 2;
        }

        public static Parser<Event> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private boolean hasTrigger() {
            return (this.bitField0 & 1) == 1;
        }

        private boolean hasLabel() {
            return (this.bitField0 & 16) == 16;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns USER_COMEBACK for any number without a constant, so callers never get null.
         */
        public final TriggerType getTrigger() {
            TriggerType forNumber = TriggerType.forNumber(this.trigger);
            return forNumber == null ? TriggerType.USER_COMEBACK : forNumber;
        }

        /**
         * Writes in field number order, 1 to 8. The one-of members go at 2 and 7 according to
         * paramsCase and the rest by their bits. getPrice and getFee return the default instance
         * if the field is null.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeEnum(1, this.trigger);
            }
            // The cast relies on paramsCase 2 being assigned only together with a
            // UserComebackParams value.
            if (this.paramsCase == 2) {
                output.writeMessage(2, (UserComebackParams) this.params);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeMessage(3, getPrice());
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeMessage(4, getFee());
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeDouble(5, this.delay);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeString(6, this.label);
            }
            if (this.paramsCase == 7) {
                output.writeMessage(7, (ActivityStartedParams) this.params);
            }
            if ((this.bitField0 & 128) == 128) {
                output.writeInt32(8, this.level);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Returns Price's default instance while price is null, so callers never get null.
         */
        public final Price getPrice() {
            if (this.price == null) {
                return Price.getDefaultInstance();
            }
            return this.price;
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeEnumSize(1, this.trigger);
            }
            // One-of sizes are counted under the same paramsCase tests writeTo uses, which keeps
            // the two in step.
            if (this.paramsCase == 2) {
                size += CodedOutputStream.computeMessageSize(2, (UserComebackParams) this.params);
            }
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeMessageSize(3, getPrice());
            }
            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeMessageSize(4, getFee());
            }
            if ((this.bitField0 & 8) == 8) {
                // The delay double adds a fixed nine bytes, so the value passed is irrelevant.
                size += CodedOutputStream.computeDoubleSize(5, 0d);
            }
            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeStringSize(6, this.label);
            }
            if (this.paramsCase == 7) {
                size += CodedOutputStream.computeMessageSize(7, (ActivityStartedParams) this.params);
            }
            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeInt32Size(8, this.level);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        public final Price getFee() {
            if (this.fee == null) {
                return Price.getDefaultInstance();
            }
            return this.fee;
        }

        public final boolean hasDelay() {
            return (this.bitField0 & 8) == 8;
        }

        /**
         * Returns the stored member only while paramsCase is 7. When nothing or the other member
         * is set, it returns the default instance.
         */
        public final ActivityStartedParams getActivityStartedParams() {
            if (this.paramsCase == 7) {
                return (ActivityStartedParams) this.params;
            }
            return ActivityStartedParams.getDefaultInstance();
        }

        public final boolean hasLevel() {
            return (this.bitField0 & 128) == 128;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Same layout as the other messages; the visitor branch adds one-of handling and the
            // stream branch reads three nested message kinds.
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new Event();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    return null;
                case 4:
                    return new Builder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Event other = (Event) arg1;
                    // Scalars and the two Price messages are visited as in the other messages; the
                    // one-of is then handled by other's paramsCase below.
                    this.trigger = visitor.visitInt(hasTrigger(), this.trigger, other.hasTrigger(), other.trigger);
                    this.price = visitor.visitMessage(this.price, other.price);
                    this.fee = visitor.visitMessage(this.fee, other.fee);
                    this.delay = visitor.visitDouble(hasDelay(), this.delay, other.hasDelay(), other.delay);
                    this.label = visitor.visitString(hasLabel(), this.label, other.hasLabel(), other.label);
                    this.level = visitor.visitInt(hasLevel(), this.level, other.hasLevel(), other.level);
                    // For each member other holds, visitOneofMessage learns whether this side
                    // holds the same member. Under merge, matching members are merged; otherwise
                    // other's member replaces this one. When other holds none, visitOneofNotSet is
                    // told whether this side has one.
                    switch (ParamsCase.forNumber(other.paramsCase)) {
                        case USER_COMEBACK_PARAMS:
                            this.params = visitor.visitOneofMessage(this.paramsCase == 2, this.params, other.params);
                            break;
                        case ACTIVITY_STARTED_PARAMS:
                            this.params = visitor.visitOneofMessage(this.paramsCase == 7, this.params, other.params);
                            break;
                        case PARAMS_NOT_SET:
                            visitor.visitOneofNotSet(this.paramsCase != 0);
                            break;
                        default:
                            break;
                    }
                    // paramsCase follows other only when other set a member, so merging in an
                    // event without params keeps this event's member.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        if (other.paramsCase != 0) {
                            this.paramsCase = other.paramsCase;
                        }
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 8 is field 1. An unknown trigger number such as 3 is kept as
                                // an unknown varint, and trigger stays as it was.
                                if (tag == 8) {
                                    int value = input.readEnum();
                                    if (TriggerType.forNumber(value) == null) {
                                        super.mergeVarintField(1, value);
                                        continue;
                                    }
                                    this.bitField0 |= 1;
                                    this.trigger = value;
                                    continue;
                                }
                                // Tag 18 is field 2. An existing UserComebackParams is merged with
                                // the new one. If ActivityStartedParams was held instead, it is
                                // replaced and paramsCase moves from 7 to 2.
                                if (tag == 18) {
                                    UserComebackParams.Builder subBuilder;
                                    if (this.paramsCase == 2) {
                                        subBuilder = ((UserComebackParams) this.params).toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.params = input.readMessage(UserComebackParams.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((UserComebackParams) this.params);
                                        this.params = subBuilder.buildPartial();
                                    }
                                    this.paramsCase = 2;
                                    continue;
                                }
                                // Tags 26 and 34 are price and fee; a repeat of either merges into
                                // the earlier value through a Price builder.
                                if (tag == 26) {
                                    Price.Builder subBuilder;
                                    if ((this.bitField0 & 2) == 2) {
                                        subBuilder = this.price.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.price = input.readMessage(Price.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.price);
                                        this.price = subBuilder.buildPartial();
                                    }
                                    this.bitField0 |= 2;
                                    continue;
                                }
                                if (tag == 34) {
                                    Price.Builder subBuilder;
                                    if ((this.bitField0 & 4) == 4) {
                                        subBuilder = this.fee.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.fee = input.readMessage(Price.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.fee);
                                        this.fee = subBuilder.buildPartial();
                                    }
                                    this.bitField0 |= 4;
                                    continue;
                                }
                                // Tag 41 is field 5 with wire type 1: eight raw bytes
                                // reinterpreted as the delay double.
                                if (tag == 41) {
                                    this.bitField0 |= 8;
                                    this.delay = Double.longBitsToDouble(input.readFixed64());
                                    continue;
                                }
                                // Tag 50 is field 6, the label string, read before bit 16 is set.
                                if (tag == 50) {
                                    String value = input.readString();
                                    this.bitField0 |= 16;
                                    this.label = value;
                                    continue;
                                }
                                // Tag 58 is field 7, handled like field 2 with the members
                                // swapped, and it leaves paramsCase at 7.
                                if (tag == 58) {
                                    ActivityStartedParams.Builder subBuilder;
                                    if (this.paramsCase == 7) {
                                        subBuilder = ((ActivityStartedParams) this.params).toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.params = input.readMessage(ActivityStartedParams.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ActivityStartedParams) this.params);
                                        this.params = subBuilder.buildPartial();
                                    }
                                    this.paramsCase = 7;
                                    continue;
                                }
                                // Tag 64 is field 8, level, tracked by bit 128.
                                if (tag == 64) {
                                    this.bitField0 |= 128;
                                    this.level = input.readInt32();
                                    continue;
                                }
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (PARSER == null) {
                        synchronized (Event.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }
    }

    /**
     * Wraps a single repeated field of Event messages (field 1) with no presence bits; parseFrom
     * decodes it from bytes.
     */
    public static final class EventList extends GeneratedMessageLite<EventList, EventList.Builder> implements EventListOrBuilder {
        private static final EventList DEFAULT_INSTANCE = new EventList();
        private static volatile Parser<EventList> PARSER;
        /**
         * Starts as the shared immutable empty list; the parser copies it before the first add.
         */
        public Internal.ProtobufList<Event> events = emptyProtobufList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private EventList() {
        }

        /**
         * Decodes bytes into events kept in wire order; bad input throws
         * InvalidProtocolBufferException.
         */
        public static EventList parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Each event is written with its own tag and length prefix, in list order.
            for (int i = 0; i < this.events.size(); i++) {
                output.writeMessage(1, this.events.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.events.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.events.get(i));
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new EventList();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    // Freezes the list once the message is finished, so later adds must copy it
                    // first.
                    this.events.makeImmutable();
                    return null;
                case 4:
                    return new Builder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    EventList other = (EventList) arg1;
                    // The merge visitor appends other's events after these, so merging lists of
                    // two and three events yields five.
                    this.events = visitor.visitList(this.events, other.events);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1; each event is parsed separately and appended,
                                // keeping wire order.
                                if (tag == 10) {
                                    if (!this.events.isModifiable()) {
                                        this.events = mutableCopy(this.events);
                                    }
                                    this.events.add(input.readMessage(Event.parser(), extensionRegistry));
                                    continue;
                                }
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (PARSER == null) {
                        synchronized (EventList.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<EventList, EventList.Builder> implements EventListOrBuilder {
            private Builder() {
                super(EventList.DEFAULT_INSTANCE);
            }

            Builder(byte marker) {
                this();
            }
        }
    }

    /**
     * Describes an install: a referrer AppIdentity (field 1, bit 1), packageIds and packageNames
     * as repeated strings (fields 2 and 3), campaign (field 4, bit 2), installTime (field 5, bit
     * 4), installCount (field 6, bit 8) and isNew (field 7, bit 16). The builder can read back
     * installCount and adds to both lists one element at a time.
     */
    public static final class Install extends GeneratedMessageLite<Install, Install.Builder> implements InstallOrBuilder {
        private static final Install DEFAULT_INSTANCE = new Install();
        private static volatile Parser<Install> PARSER;
        /**
         * Package-private so the builder's getInstallCount can read it; it is 0 when unset.
         */
        int installCount;
        private int bitField0;
        private String campaign = "";
        private long installTime;
        private boolean isNew;
        /**
         * Both lists start shared and immutable; the add helpers and the parser swap in
         * mutableCopy before the first add.
         */
        private Internal.ProtobufList<String> packageIds = emptyProtobufList();
        private Internal.ProtobufList<String> packageNames = emptyProtobufList();
        private AppIdentity referrer;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Install() {
        }

        public static Install getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Install> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Never returns null, falling back to AppIdentity's default instance.
         */
        private AppIdentity getReferrer() {
            if (this.referrer == null) {
                return AppIdentity.getDefaultInstance();
            }
            return this.referrer;
        }

        private boolean hasCampaign() {
            return (this.bitField0 & 2) == 2;
        }

        private boolean hasInstallTime() {
            return (this.bitField0 & 4) == 4;
        }

        /**
         * Public, and wrapped by the builder, so callers can tell a count of 0 from one never set.
         */
        public final boolean hasInstallCount() {
            return (this.bitField0 & 8) == 8;
        }

        private boolean hasIsNew() {
            return (this.bitField0 & 16) == 16;
        }

        /**
         * Fields go out in number order. The two lists sit between referrer and campaign and have
         * no presence bits, so an empty list writes nothing.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeMessage(1, getReferrer());
            }
            for (int i = 0; i < this.packageIds.size(); i++) {
                output.writeString(2, this.packageIds.get(i));
            }
            for (int i = 0; i < this.packageNames.size(); i++) {
                output.writeString(3, this.packageNames.get(i));
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeString(4, this.campaign);
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeInt64(5, this.installTime);
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeInt32(6, this.installCount);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeBool(7, this.isNew);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, getReferrer());
            }
            int dataSize = 0;
            for (int i = 0; i < this.packageIds.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.packageIds.get(i));
            }
            // One tag byte per element, since fields 2 and 3 have one-byte tags: two ids of five
            // ASCII characters each add 2 × (1 + 5) + 2 = 14.
            size += dataSize + this.packageIds.size() * 1;
            dataSize = 0;
            for (int i = 0; i < this.packageNames.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.packageNames.get(i));
            }
            size += dataSize + this.packageNames.size() * 1;
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeStringSize(4, this.campaign);
            }
            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(5, this.installTime);
            }
            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(6, this.installCount);
            }
            if ((this.bitField0 & 16) == 16) {
                // The bool size is constant, two bytes.
                size += CodedOutputStream.computeBoolSize(7, false);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new Install();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    // Freezes both lists; the scalar fields need no such step.
                    this.packageIds.makeImmutable();
                    this.packageNames.makeImmutable();
                    return null;
                case 4:
                    return new Builder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Install other = (Install) arg1;
                    // Referrer merges message-wise, the lists append, and scalars take other's
                    // value only when other has them set.
                    this.referrer = visitor.visitMessage(this.referrer, other.referrer);
                    this.packageIds = visitor.visitList(this.packageIds, other.packageIds);
                    this.packageNames = visitor.visitList(this.packageNames, other.packageNames);
                    this.campaign = visitor.visitString(hasCampaign(), this.campaign, other.hasCampaign(), other.campaign);
                    this.installTime = visitor.visitLong(hasInstallTime(), this.installTime, other.hasInstallTime(), other.installTime);
                    this.installCount = visitor.visitInt(hasInstallCount(), this.installCount, other.hasInstallCount(), other.installCount);
                    this.isNew = visitor.visitBoolean(hasIsNew(), this.isNew, other.hasIsNew(), other.isNew);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1; a repeat merges into the earlier referrer.
                                if (tag == 10) {
                                    AppIdentity.Builder subBuilder;
                                    if ((this.bitField0 & 1) == 1) {
                                        subBuilder = this.referrer.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.referrer = input.readMessage(AppIdentity.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.referrer);
                                        this.referrer = subBuilder.buildPartial();
                                    }
                                    this.bitField0 |= 1;
                                    continue;
                                }
                                // Tags 18 and 26 append to packageIds and packageNames in wire
                                // order, copying the frozen list before the first add.
                                if (tag == 18) {
                                    String value = input.readString();
                                    if (!this.packageIds.isModifiable()) {
                                        this.packageIds = mutableCopy(this.packageIds);
                                    }
                                    this.packageIds.add(value);
                                    continue;
                                }
                                if (tag == 26) {
                                    String value = input.readString();
                                    if (!this.packageNames.isModifiable()) {
                                        this.packageNames = mutableCopy(this.packageNames);
                                    }
                                    this.packageNames.add(value);
                                    continue;
                                }
                                // Tag 34 is field 4, campaign; tags 40, 48 and 56 below are fields
                                // 5, 6 and 7 as varints.
                                if (tag == 34) {
                                    String value = input.readString();
                                    this.bitField0 |= 2;
                                    this.campaign = value;
                                    continue;
                                }
                                if (tag == 40) {
                                    this.bitField0 |= 4;
                                    this.installTime = input.readInt64();
                                    continue;
                                }
                                if (tag == 48) {
                                    this.bitField0 |= 8;
                                    this.installCount = input.readInt32();
                                    continue;
                                }
                                if (tag == 56) {
                                    this.bitField0 |= 16;
                                    this.isNew = input.readBool();
                                    continue;
                                }
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (PARSER == null) {
                        synchronized (Install.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Always stores true with bit 16; setIsNew takes no argument.
         */
        static void access$000(Install install) {
            install.bitField0 |= 16;
            install.isNew = true;
        }

        static void access$100(Install install, int i) {
            install.bitField0 |= 8;
            install.installCount = i;
        }

        static void access$200(Install install, long j) {
            install.bitField0 |= 4;
            install.installTime = j;
        }

        /**
         * Null is rejected before the list is copied, so a failed call changes nothing. Duplicates
         * are allowed and kept in order.
         */
        static void access$300(Install install, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            if (!install.packageIds.isModifiable()) {
                install.packageIds = mutableCopy(install.packageIds);
            }
            install.packageIds.add(str);
        }

        static void access$400(Install install, AppIdentity appIdentity) {
            if (appIdentity == null) {
                throw new NullPointerException();
            }
            install.referrer = appIdentity;
            install.bitField0 |= 1;
        }

        /**
         * Same rules as the packageIds helper, applied to packageNames.
         */
        static void access$500(Install install, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            if (!install.packageNames.isModifiable()) {
                install.packageNames = mutableCopy(install.packageNames);
            }
            install.packageNames.add(str);
        }

        static void access$600(Install install, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            install.bitField0 |= 2;
            install.campaign = str;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Install, Install.Builder> implements InstallOrBuilder {
            private Builder() {
                super(Install.DEFAULT_INSTANCE);
            }

            Builder(byte marker) {
                this();
            }

            public final Builder setInstallCount(int i) {
                copyOnWrite();
                Install.access$100(this.instance, i);
                return this;
            }

            public final Builder setInstallTime(long j) {
                copyOnWrite();
                Install.access$200(this.instance, j);
                return this;
            }

            public final Builder addPackageId(String str) {
                copyOnWrite();
                Install.access$300(this.instance, str);
                return this;
            }

            public final Builder setReferrer(AppIdentity appIdentity) {
                copyOnWrite();
                Install.access$400(this.instance, appIdentity);
                return this;
            }

            /**
             * Reads the builder's current instance without copying, since it writes nothing.
             */
            public final boolean hasInstallCount() {
                return this.instance.hasInstallCount();
            }

            /**
             * Returns 0 while unset; pair it with hasInstallCount to tell that apart from an
             * explicit 0.
             */
            public final int getInstallCount() {
                return this.instance.installCount;
            }

            public final Builder addPackageName(String str) {
                copyOnWrite();
                Install.access$500(this.instance, str);
                return this;
            }

            public final Builder setIsNew() {
                copyOnWrite();
                Install.access$000(this.instance);
                return this;
            }

            public final Builder setCampaign(String str) {
                copyOnWrite();
                Install.access$600(this.instance, str);
                return this;
            }
        }
    }

    /**
     * Holds a kind enum (field 1, bit 1) and a count (field 2, bit 2).
     */
    public static final class Placement extends GeneratedMessageLite<Placement, Placement.Builder> implements PlacementOrBuilder {
        private static final Placement DEFAULT_INSTANCE = new Placement();
        private static volatile Parser<Placement> PARSER;
        private int bitField0;
        private int count;
        /**
         * Starts at 1, INTERSTITIAL's number, which getKind also falls back to.
         */
        private int kind = 1;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Values 1 and 2 only. BANNER is 2 here, while AdSource's BANNER is 5, so the two enums'
         * numbers are not interchangeable.
         */
        public enum PlacementType implements Internal.EnumLite {
            INTERSTITIAL(1),
            BANNER(2);

            private static final Internal.EnumLiteMap<PlacementType> internalValueMap = new Internal.EnumLiteMap<PlacementType>() {
                public PlacementType findValueByNumber(int number) {
                    return PlacementType.forNumber(number);
                }
            };
            final int value;

            private PlacementType(int s) {
                this.value = s;
            }

            public static PlacementType forNumber(int i) {
                switch (i) {
                    case 1:
                        return INTERSTITIAL;
                    case 2:
                        return BANNER;
                    default:
                        return null;
                }
            }

            @Override
            public final int getNumber() {
                return this.value;
            }
        }

        private Placement() {
        }

        public static Placement getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Placement> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private boolean hasKind() {
            return (this.bitField0 & 1) == 1;
        }

        private boolean hasCount() {
            return (this.bitField0 & 2) == 2;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeEnum(1, this.kind);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeInt32(2, this.count);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeEnumSize(1, this.kind);
            }
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.count);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new Placement();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    return null;
                case 4:
                    return new Builder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Placement other = (Placement) arg1;
                    this.kind = visitor.visitInt(hasKind(), this.kind, other.hasKind(), other.kind);
                    this.count = visitor.visitInt(hasCount(), this.count, other.hasCount(), other.count);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 8 is field 1. An unknown kind such as 3 goes to unknown
                                // fields, and kind keeps its earlier value.
                                if (tag == 8) {
                                    int value = input.readEnum();
                                    if (PlacementType.forNumber(value) == null) {
                                        super.mergeVarintField(1, value);
                                        continue;
                                    }
                                    this.bitField0 |= 1;
                                    this.kind = value;
                                    continue;
                                }
                                // Tag 16 is field 2, the count varint.
                                if (tag == 16) {
                                    this.bitField0 |= 2;
                                    this.count = input.readInt32();
                                    continue;
                                }
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (PARSER == null) {
                        synchronized (Placement.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Never null: numbers without a constant read as INTERSTITIAL.
         */
        public final PlacementType getKind() {
            PlacementType forNumber = PlacementType.forNumber(this.kind);
            return forNumber == null ? PlacementType.INTERSTITIAL : forNumber;
        }

        static void access$000(Placement placement, int i) {
            placement.bitField0 |= 2;
            placement.count = i;
        }

        /**
         * Stores the enum's number, so BANNER puts 2 in kind.
         */
        static void access$100(Placement placement, PlacementType placementType) {
            if (placementType == null) {
                throw new NullPointerException();
            }
            placement.bitField0 |= 1;
            placement.kind = placementType.value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Placement, Placement.Builder> implements PlacementOrBuilder {
            private Builder() {
                super(Placement.DEFAULT_INSTANCE);
            }

            Builder(byte marker) {
                this();
            }

            public final Builder setCount(int i) {
                copyOnWrite();
                Placement.access$000(this.instance, i);
                return this;
            }

            public final Builder setKind(PlacementType placementType) {
                copyOnWrite();
                Placement.access$100(this.instance, placementType);
                return this;
            }
        }
    }

    /**
     * Holds sessionId (field 1, bit 1), startTime (field 2, bit 2) and a repeated tags list (field
     * 3). AdRequest carries a list of these as its field 11.
     */
    public static final class Session extends GeneratedMessageLite<Session, Session.Builder> implements SessionOrBuilder {
        private static final Session DEFAULT_INSTANCE = new Session();
        private static volatile Parser<Session> PARSER;
        private int bitField0;
        public String sessionId = "";
        private long startTime;
        /**
         * Starts shared and immutable; the parser copies it before the first add.
         */
        private Internal.ProtobufList<String> tags = emptyProtobufList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Session() {
        }

        public static Session getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Session> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private boolean hasSessionId() {
            return (this.bitField0 & 1) == 1;
        }

        private boolean hasStartTime() {
            return (this.bitField0 & 2) == 2;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeString(1, this.sessionId);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeInt64(2, this.startTime);
            }
            // Tags follow the two scalars, one tag and string per element, in list order.
            for (int i = 0; i < this.tags.size(); i++) {
                output.writeString(3, this.tags.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeStringSize(1, this.sessionId);
            }
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.startTime);
            }
            int dataSize = 0;
            for (int i = 0; i < this.tags.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.tags.get(i));
            }
            // One tag byte per tag string: ["a", "bc"] adds (1 + 1) + (1 + 2) + 2 = 7.
            size += dataSize + this.tags.size() * 1;
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new Session();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    // Freezes tags; the scalar fields need nothing.
                    this.tags.makeImmutable();
                    return null;
                case 4:
                    return new Builder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Session other = (Session) arg1;
                    this.sessionId = visitor.visitString(hasSessionId(), this.sessionId, other.hasSessionId(), other.sessionId);
                    this.startTime = visitor.visitLong(hasStartTime(), this.startTime, other.hasStartTime(), other.startTime);
                    this.tags = visitor.visitList(this.tags, other.tags);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is sessionId, tag 16 startTime, and tag 26 one more tags
                                // entry.
                                if (tag == 10) {
                                    String value = input.readString();
                                    this.bitField0 |= 1;
                                    this.sessionId = value;
                                    continue;
                                }
                                if (tag == 16) {
                                    this.bitField0 |= 2;
                                    this.startTime = input.readInt64();
                                    continue;
                                }
                                if (tag == 26) {
                                    String value = input.readString();
                                    if (!this.tags.isModifiable()) {
                                        this.tags = mutableCopy(this.tags);
                                    }
                                    this.tags.add(value);
                                    continue;
                                }
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (PARSER == null) {
                        synchronized (Session.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * No setters; instances are filled by parsing or merging.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Session, Session.Builder> implements SessionOrBuilder {
            private Builder() {
                super(Session.DEFAULT_INSTANCE);
            }

            Builder(byte marker) {
                this();
            }
        }
    }

    /**
     * Records one action: identity (field 1, bit 1), label (2, bit 2), the type enum (4, bit 4),
     * startedAt and finishedAt (5 and 6, bits 8 and 16), reference and detail (7 and 8, bits 32
     * and 64), confirmed (9, bit 128) and errorCode (10, bit 256). Field 3 is not used.
     * ActionRecord nests it as its field 1.
     */
    public static final class Action extends GeneratedMessageLite<Action, Action.Builder> implements ActionOrBuilder {
        private static final Action DEFAULT_INSTANCE = new Action();
        private static volatile Parser<Action> PARSER;
        private int bitField0;
        private AppIdentity identity;
        private long startedAt;
        private long finishedAt;
        private boolean confirmed;
        /**
         * Has no builder setter; it is set only by parsing (tag 80) or merging.
         */
        private int errorCode;
        private String label = "";
        /**
         * Starts at 1, DEPRECATED_SELECT's number, but is written only after bit 4 is set.
         */
        private int type = 1;
        private String reference = "";
        private String detail = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Action() {
        }

        public static Action getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Action> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Never returns null, falling back to AppIdentity's default.
         */
        private AppIdentity getIdentity() {
            if (this.identity == null) {
                return AppIdentity.getDefaultInstance();
            }
            return this.identity;
        }

        private boolean hasLabel() {
            return (this.bitField0 & 2) == 2;
        }

        private boolean hasType() {
            return (this.bitField0 & 4) == 4;
        }

        private boolean hasStartedAt() {
            return (this.bitField0 & 8) == 8;
        }

        private boolean hasFinishedAt() {
            return (this.bitField0 & 16) == 16;
        }

        private boolean hasReference() {
            return (this.bitField0 & 32) == 32;
        }

        private boolean hasDetail() {
            return (this.bitField0 & 64) == 64;
        }

        private boolean hasConfirmed() {
            return (this.bitField0 & 128) == 128;
        }

        private boolean hasErrorCode() {
            return (this.bitField0 & 256) == 256;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Fields go out in number order, skipping 3, each only when its bit is set.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeMessage(1, getIdentity());
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeString(2, this.label);
            }
            if ((this.bitField0 & 4) == 4) {
                // Type numbers 1 to 9 each encode as a single value byte.
                output.writeEnum(4, this.type);
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeInt64(5, this.startedAt);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeInt64(6, this.finishedAt);
            }
            if ((this.bitField0 & 32) == 32) {
                output.writeString(7, this.reference);
            }
            if ((this.bitField0 & 64) == 64) {
                output.writeString(8, this.detail);
            }
            if ((this.bitField0 & 128) == 128) {
                output.writeBool(9, this.confirmed);
            }
            if ((this.bitField0 & 256) == 256) {
                output.writeInt32(10, this.errorCode);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, getIdentity());
            }
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, this.label);
            }
            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeEnumSize(4, this.type);
            }
            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeInt64Size(5, this.startedAt);
            }
            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeInt64Size(6, this.finishedAt);
            }
            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeStringSize(7, this.reference);
            }
            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeStringSize(8, this.detail);
            }
            if ((this.bitField0 & 128) == 128) {
                // The bool adds a constant two bytes.
                size += CodedOutputStream.computeBoolSize(9, false);
            }
            if ((this.bitField0 & 256) == 256) {
                size += CodedOutputStream.computeInt32Size(10, this.errorCode);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Same branch layout as the other messages; with no lists, the freezing branch has nothing
         * to do.
         */
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new Action();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    return null;
                case 4:
                    return new Builder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Action other = (Action) arg1;
                    // Identity merges message-wise; each scalar takes other's value only when
                    // other has it set.
                    this.identity = visitor.visitMessage(this.identity, other.identity);
                    this.label = visitor.visitString(hasLabel(), this.label, other.hasLabel(), other.label);
                    this.type = visitor.visitInt(hasType(), this.type, other.hasType(), other.type);
                    this.startedAt = visitor.visitLong(hasStartedAt(), this.startedAt, other.hasStartedAt(), other.startedAt);
                    this.finishedAt = visitor.visitLong(hasFinishedAt(), this.finishedAt, other.hasFinishedAt(), other.finishedAt);
                    this.reference = visitor.visitString(hasReference(), this.reference, other.hasReference(), other.reference);
                    this.detail = visitor.visitString(hasDetail(), this.detail, other.hasDetail(), other.detail);
                    this.confirmed = visitor.visitBoolean(hasConfirmed(), this.confirmed, other.hasConfirmed(), other.confirmed);
                    this.errorCode = visitor.visitInt(hasErrorCode(), this.errorCode, other.hasErrorCode(), other.errorCode);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1; a repeat merges into the earlier identity.
                                if (tag == 10) {
                                    AppIdentity.Builder subBuilder;
                                    if ((this.bitField0 & 1) == 1) {
                                        subBuilder = this.identity.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.identity = input.readMessage(AppIdentity.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.identity);
                                        this.identity = subBuilder.buildPartial();
                                    }
                                    this.bitField0 |= 1;
                                    continue;
                                }
                                // Tag 18 is field 2, the label string.
                                if (tag == 18) {
                                    String value = input.readString();
                                    this.bitField0 |= 2;
                                    this.label = value;
                                    continue;
                                }
                                // Tag 32 is field 4. A number with no ActionType, such as 0 or 10,
                                // goes to unknown field 4, and type keeps its earlier value.
                                if (tag == 32) {
                                    int value = input.readEnum();
                                    if (ActionType.forNumber(value) == null) {
                                        super.mergeVarintField(4, value);
                                        continue;
                                    }
                                    this.bitField0 |= 4;
                                    this.type = value;
                                    continue;
                                }
                                // Tags 40 and 48 are fields 5 and 6 as int64 varints.
                                if (tag == 40) {
                                    this.bitField0 |= 8;
                                    this.startedAt = input.readInt64();
                                    continue;
                                }
                                if (tag == 48) {
                                    this.bitField0 |= 16;
                                    this.finishedAt = input.readInt64();
                                    continue;
                                }
                                // Tags 58 and 66 are fields 7 and 8, reference and detail.
                                if (tag == 58) {
                                    String value = input.readString();
                                    this.bitField0 |= 32;
                                    this.reference = value;
                                    continue;
                                }
                                if (tag == 66) {
                                    String value = input.readString();
                                    this.bitField0 |= 64;
                                    this.detail = value;
                                    continue;
                                }
                                // Tags 72 and 80 are fields 9 and 10, confirmed and errorCode.
                                if (tag == 72) {
                                    this.bitField0 |= 128;
                                    this.confirmed = input.readBool();
                                    continue;
                                }
                                if (tag == 80) {
                                    this.bitField0 |= 256;
                                    this.errorCode = input.readInt32();
                                    continue;
                                }
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (PARSER == null) {
                        synchronized (Action.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Always stores true with bit 128; setConfirmed takes no argument.
         */
        static void access$000(Action action) {
            action.bitField0 |= 128;
            action.confirmed = true;
        }

        static void access$100(Action action, long j) {
            action.bitField0 |= 8;
            action.startedAt = j;
        }

        static void access$200(Action action, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            action.bitField0 |= 2;
            action.label = str;
        }

        static void access$300(Action action, AppIdentity appIdentity) {
            if (appIdentity == null) {
                throw new NullPointerException();
            }
            action.identity = appIdentity;
            action.bitField0 |= 1;
        }

        /**
         * Null is rejected first; otherwise the code is stored, so CLICK puts 3 in type.
         */
        static void access$400(Action action, ActionType actionType) {
            if (actionType == null) {
                throw new NullPointerException();
            }
            action.bitField0 |= 4;
            action.type = actionType.code;
        }

        static void access$500(Action action, long j) {
            action.bitField0 |= 16;
            action.finishedAt = j;
        }

        static void access$600(Action action, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            action.bitField0 |= 32;
            action.reference = str;
        }

        static void access$700(Action action, String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            action.bitField0 |= 64;
            action.detail = str;
        }

        /**
         * Has setters for every field except errorCode; each copies the instance before its helper
         * writes.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Action, Action.Builder> implements ActionOrBuilder {
            private Builder() {
                super(Action.DEFAULT_INSTANCE);
            }

            Builder(byte marker) {
                this();
            }

            public final Builder setConfirmed() {
                copyOnWrite();
                Action.access$000(this.instance);
                return this;
            }

            public final Builder setStartedAt(long j) {
                copyOnWrite();
                Action.access$100(this.instance, j);
                return this;
            }

            public final Builder setLabel(String str) {
                copyOnWrite();
                Action.access$200(this.instance, str);
                return this;
            }

            public final Builder setIdentity(AppIdentity appIdentity) {
                copyOnWrite();
                Action.access$300(this.instance, appIdentity);
                return this;
            }

            public final Builder setType(ActionType actionType) {
                copyOnWrite();
                Action.access$400(this.instance, actionType);
                return this;
            }

            public final Builder setFinishedAt(long j) {
                copyOnWrite();
                Action.access$500(this.instance, j);
                return this;
            }

            public final Builder setReference(String str) {
                copyOnWrite();
                Action.access$600(this.instance, str);
                return this;
            }

            public final Builder setDetail(String str) {
                copyOnWrite();
                Action.access$700(this.instance, str);
                return this;
            }
        }
    }
}
