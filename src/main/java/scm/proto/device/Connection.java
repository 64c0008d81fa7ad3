/*
 * Connection is a protobuf-lite message with no declared fields: parsing keeps every field it
 * reads as an unknown field, and writeTo writes those bytes back, so its wire form passes through
 * unchanged. Callers get instances from the immutable default through newBuilder or the lazily
 * built parser, and the library drives parsing, building and merging through dynamicMethod, whose
 * selector ProtoMethodMap.index maps to case numbers.
 */
package scm.proto.device;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.zalnonex.telemetry.ProtoMethodMap;

import java.io.IOException;

/**
 * The network connection that a debug-log record carries. Nothing in the app fills a field of it yet, so it
 * has none; fields that arrive are kept as unknown fields and written out again.
 */
public final class Connection extends GeneratedMessageLite<Connection, Connection.ConnectionBuilder> implements MessageLiteOrBuilder {
    /**
     * Shared empty instance that newBuilder, ConnectionBuilder and the default-instance cases hand
     * out; frozen in the static block.
     */
    private static final Connection DEFAULT_INSTANCE = new Connection();
    /**
     * volatile so a parser created by one thread is seen fully built by others.
     */
    private static volatile Parser<Connection> PARSER;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    private Connection() {
    }

    public static Connection getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Connection> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static ConnectionBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; after the first call the unknown-field byte count is
        // cached.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (ProtoMethodMap.index[method.ordinal()]) {
            case 1:
                return new Connection();
            case 2:
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new ConnectionBuilder();
            case 5:
                // There are no declared fields to visit, so this comes back as is.
                return this;
            case 6: {
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // The loop ends at tag 0, end of input, or when parseUnknownField declines
                        // a tag; everything else is stored as unknown.
                        if (tag == 0 || !parseUnknownField(tag, input)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Failures carry the partly read message and leave as unchecked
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
                    synchronized (Connection.class) {
                        // Re-checked under the lock so racing threads build only one parser.
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Numbers outside 1 to 8 throw.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static final class ConnectionBuilder extends GeneratedMessageLite.Builder<Connection, Connection.ConnectionBuilder> implements MessageLiteOrBuilder {
        private ConnectionBuilder() {
            super(Connection.DEFAULT_INSTANCE);
        }
    }
}
