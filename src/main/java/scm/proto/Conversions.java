/*
 * Defines LogEvent, a protobuf-lite message with two optional fields, time (int64, field 1) and
 * name (string, field 2), each tracked by a bit in bitField0 so a field set to 0 or an empty
 * string still counts as present. Builder setters write through copyOnWrite and set the bit;
 * writeTo and getSerializedSize emit only fields whose bit is set, plus kept unknown fields;
 * dynamicMethod serves the library's parse, merge, builder and parser requests, reached through
 * ProtoMethodMap.index.
 */
package scm.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.zalnonex.telemetry.ProtoMethodMap;

import java.io.IOException;

/** Holder for the conversion events that the ads SDK reports. */
public final class Conversions {

    /** A conversion: when (field 1, ms) and its name (field 2). */
    public static final class LogEvent extends GeneratedMessageLite<LogEvent, LogEvent.Builder> implements LogEventOrBuilder {
        private static final LogEvent DEFAULT_INSTANCE = new LogEvent();
        private static volatile Parser<LogEvent> PARSER;
        /**
         * Bit 1 marks time present, bit 2 marks name present; nothing in this class clears a bit
         * once set.
         */
        private int bitField0;
        public long time;
        /**
         * Starts as an empty string so an unset name is never null.
         */
        public String name = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private LogEvent() {
        }

        public static LogEvent getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LogEvent> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        private boolean hasTime() {
            return (this.bitField0 & 1) == 1;
        }

        private boolean hasName() {
            return (this.bitField0 & 2) == 2;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (hasTime()) {
                // Presence, not value, decides: setTime(0) still writes field 1, while a never-set
                // time writes nothing.
                output.writeInt64(1, this.time);
            }
            if (hasName()) {
                output.writeString(2, this.name);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 marks a size not yet computed; the total is cached after the first call, so it
            // must agree with what writeTo emits.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (hasTime()) {
                size += CodedOutputStream.computeInt64Size(1, this.time);
            }
            if (hasName()) {
                size += CodedOutputStream.computeStringSize(2, this.name);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (ProtoMethodMap.index[method.ordinal()]) {
                case 1:
                    return new LogEvent();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    return null;
                case 4:
                    return new Builder();
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    LogEvent other = (LogEvent) arg1;
                    // Each visit gets both presence flags, so the visitor can tell an unset field
                    // from one holding its default value.
                    this.time = visitor.visitLong(hasTime(), this.time, other.hasTime(), other.time);
                    this.name = visitor.visitString(hasName(), this.name, other.hasName(), other.name);
                    // Only a merge also copies the presence bits, so fields set on other count as
                    // set here afterwards; for example bits 01 merged with 10 give 11.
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
                            // A tag is the field number shifted left by 3 plus the wire type: 8 is
                            // field 1 as a varint (1<<3|0), 18 is field 2 length-delimited
                            // (2<<3|2). A repeated tag overwrites the earlier value.
                            if (tag == 8) {
                                this.bitField0 |= 1;
                                this.time = input.readInt64();
                            } else if (tag == 18) {
                                this.bitField0 |= 2;
                                this.name = input.readString();
                            } else if (tag == 0 || !parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Errors keep the partial message attached and leave as unchecked
                            // exceptions, an IOException first wrapped as an
                            // InvalidProtocolBufferException.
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
                        synchronized (LogEvent.class) {
                            // The second check under the lock stops two racing threads from each
                            // building a parser.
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

        public static final class Builder extends GeneratedMessageLite.Builder<LogEvent, LogEvent.Builder> implements LogEventOrBuilder {
            private Builder() {
                super(LogEvent.DEFAULT_INSTANCE);
            }

            public final Builder setTime(long time) {
                // copyOnWrite comes first so the shared default the builder starts from, or an
                // instance already returned by build, is not changed.
                copyOnWrite();
                this.instance.bitField0 |= 1;
                this.instance.time = time;
                return this;
            }

            public final Builder setName(String name) {
                // Null is rejected before copyOnWrite, leaving the builder untouched.
                if (name == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                this.instance.bitField0 |= 2;
                this.instance.name = name;
                return this;
            }
        }
    }

    public interface LogEventOrBuilder extends MessageLiteOrBuilder {
    }
}
