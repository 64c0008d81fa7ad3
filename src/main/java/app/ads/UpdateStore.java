/*
 * A singleton RPC client for the update endpoint. loadUpdate sends a Messages.Wrapper under key
 * alias "up" and parses any reply as a Messages.Payload, while newRequestBuilder hands encoding to
 * a BaseUrlBuilder whose fillRequest sets the identity on the wrapper.
 */
package app.ads;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

import scm.enums.AppData.AppIdentity;
import scm.enums.Messages;
import scm.rpc.RpcClient;
import scm.signing.SecurityProto;
 
 
/**
 * Fetches available application updates.
 */
public final class UpdateStore extends RpcClient {
    
    private static UpdateStore instance;
    
    private final BaseUrlBuilder bridge = new BaseUrlBuilder() {
        // The cast requires a Messages.Wrapper.Builder; any other builder type throws
        // ClassCastException.
        @Override
        public final void fillRequest(MessageLite.Builder asRequest, AppIdentity identity) {
            ((Messages.Wrapper.Builder) asRequest).setIdentity(identity);
        }
    };
    
    
    /** Use {@link #getInstance()} */
    UpdateStore() {
        super(ServerPaths.UPDATE);
    }
    
    
    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    synchronized public static UpdateStore getInstance() {
        if (instance == null) {
            instance = new UpdateStore();
        }
        return instance;
    }
    
    /**
     * Synchronously retrieves update info for the given request.
     * Returns null when there is no response.
     */
    final Messages.Payload loadUpdate(Messages.Wrapper request) {
        byte[] response = call(request, "up");
        // A null response maps to null instead of being parsed.
        return response == null ? null : Messages.Payload.parseFrom(response);
    }
    
    
    @Override
    public final SecurityProto.Envelope.EnvelopeBuilder newRequestBuilder(GeneratedMessageLite _request, String keyAlias) {
        return this.bridge.encodeRequest(_request, keyAlias);
    }
}
