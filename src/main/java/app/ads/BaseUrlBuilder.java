/*
 * Base for request encoders: a subclass fills a copy of a protobuf request with an app identity.
 * The filled request's serialized bytes become the signature of a new envelope tagged with the key
 * alias. encodeRequest takes the identity from a session snapshot over the optional timestamp
 * list.
 */
package app.ads;

import java.util.List;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

import scm.enums.AppData.AppIdentity;
import scm.signing.SecurityProto.Envelope;

public abstract class BaseUrlBuilder {
  final List<Long> timestamps;
  final SessionStats sessionStats;

  public BaseUrlBuilder() {
    this(null);
  }

  public BaseUrlBuilder(List<Long> timestamps) {
    this.timestamps = timestamps;
    this.sessionStats = SessionStats.getInstance();
  }

  public final Envelope.EnvelopeBuilder encodeRequest(GeneratedMessageLite r, String keyAlias) {
    return encodeRequestWith(r, keyAlias, sessionStats.createSnapshot(false, timestamps));
  }

  public abstract void fillRequest(MessageLite.Builder request, AppIdentity appIdentity);

  final Envelope.EnvelopeBuilder encodeRequestWith(
      GeneratedMessageLite r, String keyAlias, AppIdentity identity) {
    MessageLite.Builder request = r.toBuilder();
    this.fillRequest(request, identity);
    Envelope.EnvelopeBuilder env = Envelope.newBuilder();
    // The envelope carries the whole filled request in its signature field, so it grows with the
    // request.
    env.setSignature(ByteString.copyFrom(request.build().toByteArray()));
    env.setKeyId(keyAlias);
    return env;
  }
}
