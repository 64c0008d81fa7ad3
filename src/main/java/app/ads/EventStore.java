package app.ads;

import scm.enums.AdEvents;
import scm.enums.Messages;
import scm.rpc.RpcClient;
import scm.signing.SecurityProto;

import com.google.protobuf.GeneratedMessageLite;
 
 
/**
 * Client for the events endpoint.
 */
public final class EventStore extends RpcClient {
    
    private static EventStore instance;
    
    /**
     * Converts action and event requests, setting identity through BuilderDispatcher.
     */
    private final BaseUrlBuilder converter = new BuilderDispatcher();
    
    
    /** Use {@link #getInstance()} */
    private EventStore() {
        super(ServerPaths.EVENTS);
    }
    
    
    /**
     * Synchronized so only one client is ever created.
     */
    synchronized public static EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore();
        }
        return instance;
    }
    
    /**
     * Sends the request and parses the response with the given parser.
     * Returns null when there is no response.
     * 
     * Used by {@link #loadEvents(AdEvents.Action)} and {@link #loadBackground(AdEvents.AdEvent)}.
     */
    final <T> T loadTyped(com.google.a.l _request, String keyAlias, com.google.a.y<T> parser) {
        // The key alias selects the call; the parser is applied only when a response arrives, and
        // a missing response returns null.
        byte[] response = call(_request, keyAlias);
        return (response == null) ? null : parser.a(response);
    }
    
    /**
     * Synchronously fetches the payload for the given action.
     * Returns null when there is no response.
     */
    public final Messages.Payload loadEvents(AdEvents.Action action) {
        // Uses key alias "ev" and parses the response as a Payload.
        return loadTyped(action, "ev", Messages.Payload.parser());
    }
    
    /**
     * Synchronously loads the ad request for the given event.
     * Returns null when there is no response.
     */
    public final AdEvents.AdRequest loadBackground(AdEvents.AdEvent event) {
        // Uses key alias "ba" and parses the response as an AdRequest rather than a Payload.
        return loadTyped(event, "ba", AdEvents.AdRequest.parser());
    }
    
    
    @Override
    public final SecurityProto.Envelope.EnvelopeBuilder newRequestBuilder(GeneratedMessageLite _request, String keyAlias) {
        // Any request type not handled by BuilderDispatcher is rejected there with
        // IllegalArgumentException.
        return this.converter.encodeRequest(_request, keyAlias);
    }
}
