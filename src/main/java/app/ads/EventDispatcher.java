/*
 * Sends conversion events as fire-and-forget RPCs on the shared Tasks executor, through one shared
 * instance.
 */
package app.ads;

import cmn.Endpoint;
import cmn.Log2;
import cmn.Tasks;

import com.zalnonex.telemetry.TrackingProtos;

import scm.proto.Conversions.LogEvent;
import scm.rpc.RpcClient;

/**
 * Sends the SDK's conversion events to the ads service (the "conv" RPC) in the background. With
 * no service set (ServerPaths), they are dropped.
 */
final class EventDispatcher {
  private static final EventDispatcher instance = new EventDispatcher();

  static EventDispatcher getInstance() {
    return instance;
  }

  void dispatch(final LogEvent event) {
    // The base URL is read when each event is dispatched, so a config change applies from the next
    // event on.
    final String server = ServerPaths.base();
    if (server.isEmpty()) {
      return;
    }
    Tasks.getInstance().execute(() -> {
      try {
        // A fresh client is built for each event. Any failure is only logged, so the event is lost
        // and not retried.
        new RpcClient(Endpoint.create(server).build())
            .execute(event, "conv", TrackingProtos.Ping.getDefaultInstance());
      } catch (Exception e) {
        Log2.logException(e, "Conversion not sent");
      }
    });
  }
}
