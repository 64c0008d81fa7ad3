package app.ads;

import java.util.List;

import scm.enums.SessionProtos.AppIdentity;
import scm.signing.SecurityProto.SignedRequest.Envelope;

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

  /**
   * Uses a fresh session snapshot taken with the builder's timestamps list, which may be null.
   */
  public final Envelope.Builder encodeRequest(com.google.a.l r, String adFormatParamValue) {
    return encodeRequestWith(r, adFormatParamValue, sessionStats.createSnapshot(false, timestamps));
  }

  public abstract void fillRequest(com.google.a.v.a_2 request, AppIdentity appIdentity);

  final Envelope.Builder encodeRequestWith(
      com.google.a.l r, String adFormatParamValue, AppIdentity identity) {
    com.google.a.v.a_2 request = r.L();
    // Subclasses must fill the request before it is serialized below, since the signature covers
    // the filled bytes.
    this.fillRequest(request, identity);
    Envelope.Builder env = Envelope.newBuilder();
    // The signature is computed over the serialized request, so any field set after this line
    // would not be covered.
    env.setSignature(com.google.a.e.a(request.k().G()));
    // The ad format value is stored as the key id of the envelope.
    env.setKeyId(adFormatParamValue);
    return env;
  }
}
