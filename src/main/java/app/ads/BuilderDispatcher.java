/*
 * Sets an AppIdentity on a protobuf request builder, choosing the setter by the builder's runtime
 * type.
 */
package app.ads;

import java.util.List;

import scm.enums.AdEvents;
import com.google.protobuf.MessageLite;

import scm.enums.AppData.AppIdentity;
 
 
/**
 * Used for setting the {@code identity} field of install, action and event protos.
 */
public final class BuilderDispatcher extends BaseUrlBuilder {
    
    public BuilderDispatcher() {
        super();
    }
    
    
    public BuilderDispatcher(List<Long> timestamps) {
        super(timestamps);
    }
    
    
    @Override
    public final void fillRequest(MessageLite.Builder asRequest, AppIdentity identity) {
        // Install builders take the identity through setReferrer, while Action and AdEvent
        // builders use setIdentity.
        if (asRequest instanceof AdEvents.Install.Builder) {
            ((AdEvents.Install.Builder) asRequest).setReferrer(identity);
        } else {
            if (asRequest instanceof AdEvents.Action.Builder) {
                ((AdEvents.Action.Builder) asRequest).setIdentity(identity);
            } else if (asRequest instanceof AdEvents.AdEvent.Builder) {
                ((AdEvents.AdEvent.Builder) asRequest).setIdentity(identity);
            } else {
                // Any other builder type, including null because instanceof is false for null,
                // ends here, so callers must pass one of these three builder types.
                throw new IllegalArgumentException("Unknown builder type.");
            }
        }
    }
}
