/*
 * Lazily created singleton RPC client that sends config and stat requests to the fixed RPC server
 * and parses each reply as a ServerResponse. fetchConfig and fetchStat hand their request and
 * endpoint name to the inherited call, which builds envelopes through newRequestBuilder; that
 * delegates to the BaseUrlBuilder made in the constructor, whose fillRequest adds a request
 * context carrying the app identity.
 */
package app.ads;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.zalnonex.proto.api.ApiMessages;
import scm.enums.AppData.AppIdentity;
import scm.rpc.RpcClient;
import scm.signing.SecurityProto.Envelope.EnvelopeBuilder;

public final class ConfigLoader extends RpcClient {

  private static ConfigLoader instance;

  /**
   * Synchronized so concurrent first callers share one instance.
   */
  public synchronized static ConfigLoader getInstance() {
    if (instance == null) {
      instance = new ConfigLoader();
    }
    return instance;
  }

  private final BaseUrlBuilder messageHandler;

  private ConfigLoader() {
    super(Constants.RPC_SERVER);
    messageHandler = new BaseUrlBuilder() {
      @Override
      public final void fillRequest(MessageLite.Builder req, AppIdentity appId) {
        // Only config and stat request builders get a context; any other builder is left
        // untouched.
        if (req instanceof ApiMessages.ConfigRequest.Builder) {
          ((ApiMessages.ConfigRequest.Builder) req).setContext(ApiMessages.RequestContext.newBuilder().setApp(appId));
        } else if (req instanceof ApiMessages.StatRequest.Builder) {
          ((ApiMessages.StatRequest.Builder) req).setContext(ApiMessages.RequestContext.newBuilder().setApp(appId));
        }
      }
    };
  }

  public final ApiMessages.ServerResponse fetchConfig(ApiMessages.ConfigRequest req) {
    byte[] result = call(req, "conf");
    // A null reply from call is passed on as null instead of being parsed.
    if (result == null) {
      return null;
    }

    return ApiMessages.ServerResponse.parseFrom(result);
  }
  public final ApiMessages.ServerResponse fetchStat(ApiMessages.StatRequest req) {
    byte[] result = call(req, "stat");
    if (result == null) {
      return null;
    }

    return ApiMessages.ServerResponse.parseFrom(result);
  }

  @Override
  public final EnvelopeBuilder newRequestBuilder(GeneratedMessageLite req, String reqType) {
    return messageHandler.encodeRequest(req, reqType);
  }
}
