/*
 * Defines protobuf-lite messages and enums for tracking data: an empty Ping, EventData with a
 * payload and an AppIdentity, and Stats with scalars, a counter map, nested messages and a
 * repeated long list. Each message keeps one immutable shared default instance, and the protobuf
 * runtime calls dynamicMethod, which routes through ProtoMethodMap.index to create instances and
 * builders, merge, parse from a stream, or hand out a lazily built parser. Field presence is
 * tracked in an int bitField whose bits gate writeTo and getSerializedSize, so a value counts only
 * if its bit is set. Builders change state only through copyOnWrite() followed by writes to their
 * instance.
 */
package com.zalnonex.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Map;

import scm.enums.AppData.AppIdentity;
import scm.proto.device.Connection;
import scm.proto.device.LogEvent;
import scm.enums.AdEvents.Action;
import scm.enums.AdEvents.Install;

/**
 * Holds the message and enum types as static nested classes and has no members of its own.
 */
public final class TrackingProtos {
    /**
     * Has no declared fields, so parsing and writing carry only unknown fields.
     */
    public static final class Ping extends GeneratedMessageLite<Ping, Ping.PingBuilder> implements PingOrBuilder {
        /**
         * Shared by every builder as its starting prototype and returned for default-instance
         * requests; it is made immutable in the static block below.
         */
        private static final Ping defaultInstance = new Ping();
        /**
         * Created lazily under the class lock in case 8; volatile so other threads see the fully
         * built parser.
         */
        private static volatile Parser<Ping> parser;

        private Ping() {
        }

        public static Ping getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            // The MethodToInvoke ordinal is turned into a case number through
            // ProtoMethodMap.index; a constant whose slot is 0 reaches default and throws.
            switch (ProtoMethodMap.index[methodToInvoke.ordinal()]) {
                case 1:
                    return new Ping();
                case 2:
                    // Returns the default instance rather than a boolean here.
                    return defaultInstance;
                case 3:
                    // Has no mutable collections to freeze, so nothing is done and null is
                    // returned.
                    return null;
                case 4:
                    // The package-private byte constructor lets this switch create a builder
                    // without the private no-argument one.
                    return new PingBuilder((byte) 0);
                case 5: {
                    // Ping has no fields, so merging changes nothing
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case 6: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    boolean done = false;
                    // Reads tags until readTag() returns 0 at end of input or an unknown field
                    // cannot be consumed, keeping any skipped fields as unknown fields.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0 && parseUnknownField(tag, input)) {
                                continue;
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the partly parsed message before rethrowing wrapped in an
                            // unchecked exception, so a caller can still inspect what was read.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // A plain IOException is first turned into an
                            // InvalidProtocolBufferException carrying the same message, so both
                            // failure paths surface the same exception type.
                            String message = e.getMessage();
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    // Cases 6 and 7 both leave the switch and fall through to return the default
                    // instance.
                    break;
                }
                case 7:
                    break;
                case 8:
                    // Double-checked locking: the first null check skips the lock once built, and
                    // the second stops two threads from each creating a parser.
                    if (parser == null) {
                        synchronized (Ping.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                // Reached by case numbers 0 or above 8, such as a constant that ProtoMethodMap
                // could not map.
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        /**
         * Starts from the immutable default, so a new builder begins empty.
         */
        public static PingBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            // Only unknown fields exist, so a default Ping writes zero bytes.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // memoizedSerializedSize holds -1 until computed; after the first call the cached
            // value is returned without recomputing.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            this.memoizedSerializedSize = 0 + unknownFields.getSerializedSize();
            return this.memoizedSerializedSize;
        }

        static {
            // Freezes the shared default before any builder or parser uses it.
            defaultInstance.makeImmutable();
        }

        /**
         * Adds no setters because Ping has no fields to set.
         */
        public static final class PingBuilder extends GeneratedMessageLite.Builder<Ping, PingBuilder> implements PingOrBuilder {
            private PingBuilder() {
                super(Ping.defaultInstance);
            }

            /**
             * The byte argument is ignored; it only gives dynamicMethod case 4 a non-private way
             * to call the private constructor.
             */
            PingBuilder(byte b) {
                this();
            }
        }
    }

    /**
     * Declares no accessors because Ping has no fields.
     */
    public interface PingOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Numbers run 1 to 4 in declaration order, which the lookup below depends on.
     */
    public enum MetricType implements Internal.EnumLite {
        TIME(1),
        PREF_SIZE(2),
        TRACKING_MAP_SIZE(3),
        BUILD_TIME(4);
        
        private static final Internal.EnumLiteMap<MetricType> parser = new Internal.EnumLiteMap<MetricType>() {
            public MetricType findValueByNumber(int number) {
                // Maps a number to a constant by position, for example 3 gives values()[2], which
                // is TRACKING_MAP_SIZE; 0, negatives and numbers above 4 give null.
                return number >= 1 && number <= values().length ? values()[number - 1] : null;
            }
        };
        /**
         * Public and final, so the wire number can be read directly besides through getNumber().
         */
        public final int number;

        private MetricType(int value) {
            this.number = value;
        }

        @Override
        public final int getNumber() {
            return this.number;
        }
    }

    /**
     * Carries a bytes payload as field 1 and an AppIdentity as field 2.
     */
    public static final class EventData extends GeneratedMessageLite<EventData, EventData.EventDataBuilder> implements EventDataOrBuilder {
        private static final EventData defaultInstance = new EventData();
        private static volatile Parser<EventData> parser;
        /**
         * Bit 1 marks payload present and bit 2 marks details present; writeTo and
         * getSerializedSize emit only fields whose bit is set.
         */
        private int bitField;
        private AppIdentity details;
        private com.google.protobuf.ByteString payload;

        private EventData() {
            // Starts as ByteString.EMPTY so the field is never null even when unset.
            this.payload = com.google.protobuf.ByteString.EMPTY;
        }

        /**
         * Masks only bit 1; details presence (bit 2) is tested inline where needed.
         */
        private boolean hasPayload() {
            return (this.bitField & 1) == 1;
        }

        private AppIdentity getDetails() {
            // Gives callers the AppIdentity default instead of null when details was never set.
            return this.details == null ? AppIdentity.getDefaultInstance() : this.details;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (ProtoMethodMap.index[methodToInvoke.ordinal()]) {
                case 1:
                    return new EventData();
                case 2:
                    return defaultInstance;
                case 3:
                    return null;
                case 4:
                    return new EventDataBuilder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    EventData eventData = (EventData) arg1;
                    // The visitor receives both presence flags and both values and returns the
                    // value to keep; what it picks depends on the visitor passed in arg0.
                    this.payload = visitor.visitByteString(hasPayload(), this.payload, eventData.hasPayload(), eventData.payload);
                    // Nested messages are passed without presence flags; the visitor works on the
                    // references themselves, which may be null.
                    this.details = visitor.visitMessage(this.details, eventData.details);
                    // Presence bits are combined only for a merge, so after merging a message that
                    // has a payload this one reports a payload too.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField |= eventData.bitField;
                    }
                    return this;
                }
                case 6: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the
                                // length-delimited payload bytes; a repeated occurrence overwrites
                                // the earlier bytes.
                                if (tag == 10) {
                                    this.bitField = 1 | this.bitField;
                                    this.payload = input.readBytes();
                                    continue;
                                }
                                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2), the embedded
                                // AppIdentity.
                                if (tag == 18) {
                                    AppIdentity.Builder appIdentityBuilder = null;
                                    // If details was already read, the earlier value becomes a
                                    // builder so the new occurrence merges into it instead of
                                    // replacing it, following protobuf's rule for repeated
                                    // singular message fields.
                                    if ((this.bitField & 2) == 2) {
                                        appIdentityBuilder = this.details.toBuilder();
                                    }
                                    this.details = input.readMessage(AppIdentity.parser(), extensionRegistry);
                                    if (appIdentityBuilder != null) {
                                        appIdentityBuilder.mergeFrom(this.details);
                                        this.details = appIdentityBuilder.buildPartial();
                                    }
                                    this.bitField |= 2;
                                    continue;
                                }
                                // Any other tag is stored as an unknown field; a false result ends
                                // the loop.
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (parser == null) {
                        synchronized (EventData.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static EventDataBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            // Writes fields in number order, 1 then 2, and skips any field whose presence bit is
            // clear.
            if ((this.bitField & 1) == 1) {
                output.writeBytes(1, this.payload);
            }
            if ((this.bitField & 2) == 2) {
                // getDetails() is used so a set bit with a null reference would still write the
                // default message.
                output.writeMessage(2, getDetails());
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if ((this.bitField & 1) == 1) {
                // For example a 3-byte payload costs 1 tag byte, 1 length byte and 3 data bytes, 5
                // in all.
                size = 0 + com.google.protobuf.CodedOutputStream.computeBytesSize(1, this.payload);
            }
            if ((this.bitField & 2) == 2) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getDetails());
            }
            // Unknown fields are added last, so bytes kept from parsing count toward the size.
            this.memoizedSerializedSize = size + this.unknownFields.getSerializedSize();
            return this.memoizedSerializedSize;
        }

        static {
            defaultInstance.makeImmutable();
        }

        /**
         * Each setter calls copyOnWrite() first so the builder edits its own copy, never an
         * instance already handed out.
         */
        public static final class EventDataBuilder extends GeneratedMessageLite.Builder<EventData, EventDataBuilder> implements EventDataOrBuilder {
            private EventDataBuilder() {
                super(EventData.defaultInstance);
            }

            EventDataBuilder(byte b) {
                this();
            }

            public final EventDataBuilder setPayload(com.google.protobuf.ByteString payload) {
                copyOnWrite();
                EventData eventData = (EventData) this.instance;
                // Null is rejected only after copyOnWrite() has run, so a null argument still leaves
                // the builder's copy-on-write state changed.
                if (payload == null) {
                    throw new NullPointerException();
                }
                eventData.bitField = 1 | eventData.bitField;
                eventData.payload = payload;
                return this;
            }

            /**
             * Sets bit 2 after storing the message; a null argument throws the same way as in
             * setPayload.
             */
            public final EventDataBuilder setDetails(AppIdentity details) {
                copyOnWrite();
                EventData eventData = (EventData) this.instance;
                if (details == null) {
                    throw new NullPointerException();
                }
                eventData.details = details;
                eventData.bitField |= 2;
                return this;
            }
        }
    }

    public interface EventDataOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Numbers run from 1 to 18 without gaps; Stats stores these numbers in its type field.
     */
    public enum EventType implements Internal.EnumLite {
        UNDEFINED(1),
        SDK_EVENT(2),
        PRECONDITION_DEBUG(3),
        PRECONDITION_WARN(4),
        PRECONDITION_FATAL(5),
        CRASH(6),
        USER_INPUT(7),
        APP_BOOTUP(8),
        APP_EXIT(9),
        APP_SPECIFIC(10),
        DEBUG(11),
        PROBLEM(12),
        OFFERWALL_EVENT(13),
        UI(14),
        REDIRECT_EVENT(15),
        INTERSTITIAL_EVENT(16),
        INSTALL_TRACKING(17),
        APPHANDLING(18);
        
        private static final Internal.EnumLiteMap<EventType> parser = new Internal.EnumLiteMap<EventType>() {
            public EventType findValueByNumber(int number) {
                // Delegates to forNumber, so both lookups give the same answer for every number.
                return forNumber(number);
            }
        };
        /**
         * Package-private so StatsBuilder.setType can read it directly.
         */
        final int number;

        private EventType(int value) {
            this.number = value;
        }

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Returns null for any number outside 1 to 18, for example 0 or 19; Stats parsing uses
         * that null to keep unrecognized numbers as unknown fields.
         */
        public static EventType forNumber(int value) {
            switch (value) {
                case 1:
                    return UNDEFINED;
                case 2:
                    return SDK_EVENT;
                case 3:
                    return PRECONDITION_DEBUG;
                case 4:
                    return PRECONDITION_WARN;
                case 5:
                    return PRECONDITION_FATAL;
                case 6:
                    return CRASH;
                case 7:
                    return USER_INPUT;
                case 8:
                    return APP_BOOTUP;
                case 9:
                    return APP_EXIT;
                case 10:
                    return APP_SPECIFIC;
                case 11:
                    return DEBUG;
                case 12:
                    return PROBLEM;
                case 13:
                    return OFFERWALL_EVENT;
                case 14:
                    return UI;
                case 15:
                    return REDIRECT_EVENT;
                case 16:
                    return INTERSTITIAL_EVENT;
                case 17:
                    return INSTALL_TRACKING;
                case 18:
                    return APPHANDLING;
                default:
                    return null;
            }
        }
    }

    /**
     * Fields are numbered 1 to 12: timestamp, duration, type, data, name, counters map, tag,
     * device, connection, geo, app and a repeated long list.
     */
    public static final class Stats extends GeneratedMessageLite<Stats, Stats.StatsBuilder> implements StatsOrBuilder {
        private static final Stats defaultInstance = new Stats();
        private static volatile Parser<Stats> parser;
        private Action app_;
        private LogEvent device_;
        private Connection connection_;
        private Install geo_;
        /**
         * Package-private so StatsBuilder.getTag can read it from the builder's instance.
         */
        String tag;
        /**
         * Has no presence bit; its entries are written whenever the map is not empty.
         */
        public MapFieldLite<Integer, Integer> counters;
        /**
         * Bits 1, 2, 4, 8, 16 and 32 mark timestamp, duration, type, data, name and tag; 64, 128,
         * 256 and 512 mark device, connection, geo and app.
         */
        private int bitField;
        private com.google.protobuf.ByteString data;
        private long duration;
        private String name;
        /**
         * Holds a raw EventType number rather than the enum constant; only numbers that forNumber
         * accepts are stored by parsing.
         */
        private int type;
        /**
         * Like counters, has no presence bit; each element is written as its own field 12 entry.
         */
        private Internal.LongList values;

        private boolean hasTimestamp() {
            return (this.bitField & 1) == 1;
        }
        /**
         * Public, so it can be assigned without setting bit 1, and then writeTo leaves it out.
         */
        public long timestamp;

        private boolean hasDuration() {
            return (this.bitField & 2) == 2;
        }

        private boolean hasType() {
            return (this.bitField & 4) == 4;
        }

        private boolean hasData() {
            return (this.bitField & 8) == 8;
        }

        private boolean hasName() {
            return (this.bitField & 16) == 16;
        }

        private boolean hasTag() {
            return (this.bitField & 32) == 32;
        }

        private LogEvent getDevice() {
            // The nested-message getters return the type's default instance when unset, so writeTo
            // never writes a null.
            return this.device_ == null ? LogEvent.getDefaultInstance() : this.device_;
        }

        private Connection getConnection() {
            return this.connection_ == null ? Connection.getDefaultInstance() : this.connection_;
        }

        private Install getGeo() {
            return this.geo_ == null ? Install.getDefaultInstance() : this.geo_;
        }

        private Action getApp() {
            return this.app_ == null ? Action.getDefaultInstance() : this.app_;
        }

        private Stats() {
            this.counters = MapFieldLite.emptyMapField();
            // Type starts at 1, the EventType UNDEFINED number, but it is written only once bit 4
            // is set.
            this.type = 1;
            this.data = com.google.protobuf.ByteString.EMPTY;
            this.name = "";
            this.tag = "";
            // Begins as the shared empty list; parsing and builders swap in a mutable copy before
            // adding.
            this.values = emptyLongList();
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (ProtoMethodMap.index[methodToInvoke.ordinal()]) {
                case 1:
                    return new Stats();
                case 2:
                    return defaultInstance;
                case 3:
                    // Freezes the map and list as well, so the frozen default cannot be changed
                    // through them.
                    this.counters.makeImmutable();
                    this.values.makeImmutable();
                    return null;
                case 4:
                    return new StatsBuilder((byte) 0);
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Stats stats = (Stats) arg1;
                    // Scalars pass both presence flags so the visitor can tell an unset field from
                    // one explicitly set to zero.
                    this.timestamp = visitor.visitLong(hasTimestamp(), this.timestamp, stats.hasTimestamp(), stats.timestamp);
                    this.duration = visitor.visitLong(hasDuration(), this.duration, stats.hasDuration(), stats.duration);
                    this.type = visitor.visitInt(hasType(), this.type, stats.hasType(), stats.type);
                    this.data = visitor.visitByteString(hasData(), this.data, stats.hasData(), stats.data);
                    this.name = visitor.visitString(hasName(), this.name, stats.hasName(), stats.name);
                    // Map and list are visited without presence flags; the visitor combines their
                    // contents.
                    this.counters = visitor.visitMap(this.counters, stats.counters);
                    this.tag = visitor.visitString(hasTag(), this.tag, stats.hasTag(), stats.tag);
                    this.device_ = visitor.visitMessage(this.device_, stats.device_);
                    this.connection_ = visitor.visitMessage(this.connection_, stats.connection_);
                    this.geo_ = visitor.visitMessage(this.geo_, stats.geo_);
                    this.app_ = visitor.visitMessage(this.app_, stats.app_);
                    this.values = visitor.visitLongList(this.values, stats.values);
                    // As in EventData, presence bits are combined only when merging.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField |= stats.bitField;
                    }
                    return this;
                }
                case 6: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        int oldLimit;
                        try {
                            int tag = input.readTag();
                            // Each tag is field number << 3 | wire type; for example 8 is field 1
                            // as varint and 34 is field 4 length-delimited.
                            switch (tag) {
                                case 0:
                                    // Tag 0 means end of input; break leaves the switch and sets
                                    // done.
                                    break;
                                case 8:
                                    this.bitField = 1 | this.bitField;
                                    // Read as signed varints; a negative value takes ten bytes on
                                    // the wire.
                                    this.timestamp = input.readInt64();
                                    continue;
                                case 16:
                                    this.bitField = 2 | this.bitField;
                                    this.duration = input.readInt64();
                                    continue;
                                case 24: {
                                    int rawType = input.readEnum();
                                    // An unrecognized number, for example 19, goes into unknown
                                    // fields as field 3 instead of the type field, leaving bit 4
                                    // and the current type unchanged.
                                    if (EventType.forNumber(rawType) == null) {
                                        super.mergeVarintField(3, rawType);
                                        continue;
                                    }
                                    this.bitField = 4 | this.bitField;
                                    this.type = rawType;
                                    continue;
                                }
                                case 34:
                                    this.bitField |= 8;
                                    this.data = input.readBytes();
                                    continue;
                                case 42: {
                                    // The string is read before the bit is set, so a read that
                                    // throws leaves bit 16 unchanged.
                                    String value = input.readString();
                                    this.bitField = 16 | this.bitField;
                                    this.name = value;
                                    continue;
                                }
                                case 50: {
                                    // The default instance's map is frozen, so the first entry
                                    // parsed into a message copies it before inserting.
                                    if (!this.counters.isMutable()) {
                                        this.counters = this.counters.mutableCopy();
                                    }
                                    // Each map entry is its own length-delimited sub-message. Key
                                    // and value start at the entry defaults, which are both 0, so
                                    // an entry that leaves out a key or value stores 0. A repeated
                                    // key overwrites the earlier value, so the last entry wins.
                                    CounterEntryDefaults.counterEntry.parseInto(this.counters, input, extensionRegistry);
                                    continue;
                                }
                                case 58: {
                                    String value = input.readString();
                                    this.bitField = 32 | this.bitField;
                                    this.tag = value;
                                    continue;
                                }
                                case 66: {
                                    LogEvent.LogEventBuilder deviceBuilder = null;
                                    // Same merge-on-repeat as EventData details: a second field 8
                                    // merges into the first LogEvent rather than replacing it.
                                    if ((this.bitField & 64) == 64) {
                                        deviceBuilder = this.device_.toBuilder();
                                    }
                                    this.device_ = input.readMessage(LogEvent.parser(), extensionRegistry);
                                    if (deviceBuilder != null) {
                                        deviceBuilder.mergeFrom(this.device_);
                                        this.device_ = deviceBuilder.buildPartial();
                                    }
                                    this.bitField |= 64;
                                    continue;
                                }
                                case 74: {
                                    // Field 9 uses the same merge-on-repeat rule, keyed on bit
                                    // 128.
                                    Connection.ConnectionBuilder connectionBuilder = null;
                                    if ((this.bitField & 128) == 128) {
                                        connectionBuilder = this.connection_.toBuilder();
                                    }
                                    this.connection_ = input.readMessage(Connection.parser(), extensionRegistry);
                                    if (connectionBuilder != null) {
                                        connectionBuilder.mergeFrom(this.connection_);
                                        this.connection_ = connectionBuilder.buildPartial();
                                    }
                                    this.bitField |= 128;
                                    continue;
                                }
                                case 82: {
                                    // Field 10 uses the same merge-on-repeat rule, keyed on bit
                                    // 256.
                                    Install.Builder installBuilder = null;
                                    if ((this.bitField & 256) == 256) {
                                        installBuilder = this.geo_.toBuilder();
                                    }
                                    this.geo_ = input.readMessage(Install.parser(), extensionRegistry);
                                    if (installBuilder != null) {
                                        installBuilder.mergeFrom(this.geo_);
                                        this.geo_ = installBuilder.buildPartial();
                                    }
                                    this.bitField |= 256;
                                    continue;
                                }
                                case 90: {
                                    // Field 11 uses the same merge-on-repeat rule, keyed on bit
                                    // 512.
                                    Action.Builder actionBuilder = null;
                                    if ((this.bitField & 512) == 512) {
                                        actionBuilder = this.app_.toBuilder();
                                    }
                                    this.app_ = input.readMessage(Action.parser(), extensionRegistry);
                                    if (actionBuilder != null) {
                                        actionBuilder.mergeFrom(this.app_);
                                        this.app_ = actionBuilder.buildPartial();
                                    }
                                    this.bitField |= 512;
                                    continue;
                                }
                                // Tag 96 is field 12 in unpacked form: one varint per tag,
                                // appended in order.
                                case 96:
                                    if (!this.values.isModifiable()) {
                                        this.values = GeneratedMessageLite.mutableCopy(this.values);
                                    }
                                    this.values.addLong(input.readInt64());
                                    continue;
                                // Tag 98 is field 12 packed: a length prefix followed by
                                // back-to-back varints.
                                case 98:
                                    // pushLimit confines reading to the packed block, and the
                                    // returned old limit restores the outer bound afterwards.
                                    oldLimit = input.pushLimit(input.readRawVarint32());
                                    // An empty packed block, length 0, neither copies the list nor
                                    // adds anything.
                                    if (!this.values.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.values = GeneratedMessageLite.mutableCopy(this.values);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.values.addLong(input.readInt64());
                                    }
                                    // Must run even after the loop, or later tags would be read
                                    // against the block's exhausted limit.
                                    input.popLimit(oldLimit);
                                    continue;
                                default:
                                    // A false result ends parsing, just like tag 0.
                                    if (!parseUnknownField(tag, input)) {
                                        break;
                                    }
                                    continue;
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                }
                case 7:
                    break;
                case 8:
                    if (parser == null) {
                        synchronized (Stats.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static StatsBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            // Fields go out in number order except that map entries (field 6) come before tag
            // (field 7), matching their position in the field list.
            if ((this.bitField & 1) == 1) {
                output.writeInt64(1, this.timestamp);
            }
            if ((this.bitField & 2) == 2) {
                output.writeInt64(2, this.duration);
            }
            if ((this.bitField & 4) == 4) {
                output.writeEnum(3, this.type);
            }
            if ((this.bitField & 8) == 8) {
                output.writeBytes(4, this.data);
            }
            if ((this.bitField & 16) == 16) {
                output.writeString(5, this.name);
            }
            // Each map entry becomes its own field 6 sub-message; an empty map writes nothing.
            for (Map.Entry<Integer, Integer> entry : this.counters.entrySet()) {
                CounterEntryDefaults.counterEntry.serializeTo(output, 6, entry.getKey(), entry.getValue());
            }
            if ((this.bitField & 32) == 32) {
                output.writeString(7, this.tag);
            }
            if ((this.bitField & 64) == 64) {
                output.writeMessage(8, getDevice());
            }
            if ((this.bitField & 128) == 128) {
                output.writeMessage(9, getConnection());
            }
            if ((this.bitField & 256) == 256) {
                output.writeMessage(10, getGeo());
            }
            if ((this.bitField & 512) == 512) {
                output.writeMessage(11, getApp());
            }
            // Values are written unpacked, one tag 96 per element, even though parsing also
            // accepts the packed tag 98.
            for (int i = 0; i < this.values.size(); i++) {
                output.writeInt64(12, this.values.getLong(i));
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            }
            // Starts from the timestamp size or zero, then adds each present field in the same
            // order writeTo uses, so the two stay consistent.
            int size;
            if ((this.bitField & 1) == 1) {
                size = com.google.protobuf.CodedOutputStream.computeInt64Size(1, this.timestamp) + 0;
            } else {
                size = 0;
            }
            if ((this.bitField & 2) == 2) {
                size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, this.duration);
            }
            if ((this.bitField & 4) == 4) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(3, this.type);
            }
            if ((this.bitField & 8) == 8) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, this.data);
            }
            if ((this.bitField & 16) == 16) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(5, this.name);
            }
            for (Map.Entry<Integer, Integer> entry : this.counters.entrySet()) {
                size += CounterEntryDefaults.counterEntry.computeMessageSize(6, entry.getKey(), entry.getValue());
            }
            if ((this.bitField & 32) == 32) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(7, this.tag);
            }
            if ((this.bitField & 64) == 64) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(8, getDevice());
            }
            if ((this.bitField & 128) == 128) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(9, getConnection());
            }
            if ((this.bitField & 256) == 256) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(10, getGeo());
            }
            if ((this.bitField & 512) == 512) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(11, getApp());
            }
            // Sums only the varint bytes; the tags are added afterwards in one step.
            int valuesSize = 0;
            for (int i = 0; i < this.values.size(); i++) {
                valuesSize += com.google.protobuf.CodedOutputStream.computeInt64SizeNoTag(this.values.getLong(i));
            }
            // Each field 12 tag (96) fits in one byte, hence size() * 1. Example: values [1, 300]
            // give 1 + 2 varint bytes plus 2 tag bytes, 5 in all.
            this.memoizedSerializedSize = size + valuesSize + this.values.size() * 1 + this.unknownFields.getSerializedSize();
            return this.memoizedSerializedSize;
        }

        public static Stats parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Parses a whole byte array starting from the shared default, which supplies the new
            // instance.
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        static {
            // Runs case 3 on the shared default as well, freezing its counters map and values
            // list.
            defaultInstance.makeImmutable();
        }

        static final class CounterEntryDefaults {
            static final MapEntryLite<Integer, Integer> counterEntry;

            static {
                // Both key and value are INT32 with default 0; the same entry handles parsing,
                // writing and sizing of field 6.
                counterEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.INT32, Integer.valueOf(0), WireFormat.FieldType.INT32, Integer.valueOf(0));
            }
        }

        public static final class StatsBuilder extends GeneratedMessageLite.Builder<Stats, StatsBuilder> implements StatsOrBuilder {
            private StatsBuilder() {
                super(Stats.defaultInstance);
            }

            StatsBuilder(byte b) {
                this();
            }

            /**
             * A repeated key replaces the earlier value, and no presence bit is involved, so an
             * empty map still writes nothing.
             */
            public final StatsBuilder putCounter(int key, int value) {
                copyOnWrite();
                Stats stats = (Stats) this.instance;
                if (!stats.counters.isMutable()) {
                    stats.counters = stats.counters.mutableCopy();
                }
                stats.counters.put(Integer.valueOf(key), Integer.valueOf(value));
                return this;
            }

            /**
             * Sets bit 1 so writeTo emits the timestamp even when it is 0.
             */
            public final StatsBuilder setTimestamp(long timestamp) {
                copyOnWrite();
                Stats stats = (Stats) this.instance;
                stats.bitField = 1 | stats.bitField;
                stats.timestamp = timestamp;
                return this;
            }

            public final StatsBuilder setDuration(long duration) {
                copyOnWrite();
                Stats stats = (Stats) this.instance;
                stats.bitField = 2 | stats.bitField;
                stats.duration = duration;
                return this;
            }

            /**
             * Stores the constant's wire number, for example CRASH stores 6.
             */
            public final StatsBuilder setType(EventType value) {
                copyOnWrite();
                Stats stats = (Stats) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                stats.bitField = 4 | stats.bitField;
                stats.type = value.number;
                return this;
            }

            /**
             * Copies the list first if it is still the shared frozen one, then appends the new
             * elements after any existing ones.
             */
            public final StatsBuilder addAllValues(Iterable<? extends Long> values) {
                copyOnWrite();
                Stats stats = (Stats) this.instance;
                if (!stats.values.isModifiable()) {
                    stats.values = GeneratedMessageLite.mutableCopy(stats.values);
                }
                com.google.protobuf.AbstractMessageLite.Builder.addAll(values, stats.values);
                return this;
            }

            public final StatsBuilder setName(String name) {
                copyOnWrite();
                Stats stats = (Stats) this.instance;
                if (name == null) {
                    throw new NullPointerException();
                }
                stats.bitField = 16 | stats.bitField;
                stats.name = name;
                return this;
            }

            public final StatsBuilder setData(com.google.protobuf.ByteString value) {
                copyOnWrite();
                Stats stats = (Stats) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                stats.bitField |= 8;
                stats.data = value;
                return this;
            }

            public final StatsBuilder setApp(Action value) {
                copyOnWrite();
                Stats stats = (Stats) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                stats.app_ = value;
                stats.bitField |= 512;
                return this;
            }

            public final StatsBuilder setTag(String value) {
                copyOnWrite();
                Stats stats = (Stats) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                stats.bitField |= 32;
                stats.tag = value;
                return this;
            }

            /**
             * Returns the current tag whether or not bit 32 is set, so it reads "" when the tag
             * was never set.
             */
            public final String getTag() {
                return this.instance.tag;
            }
        }
    }

    /**
     * Declares no accessors; Stats and StatsBuilder implement it only as a marker type.
     */
    public interface StatsOrBuilder extends MessageLiteOrBuilder {
    }
}
