/*
 * Pipeline stage that stamps each outgoing envelope with a fixed protection level and a checksum
 * of its signature_ bytes in the timestamp field. It rejects any response whose timestamp is
 * missing or differs from the checksum of that response's own signature_ bytes; subclasses choose
 * the checksum through computeChecksum.
 */
package scm.rpc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import scm.signing.SecurityProto;

/**
 * Marks a request with its protection level and a checksum over its payload (the signature
 * field), kept in the envelope's timestamp field; a response must carry the checksum of its own
 * payload.
 */
public abstract class ChecksumStage implements RequestPipeline.PipelineStage {
  private final SecurityProto.ProtectionLevel level;

  protected ChecksumStage(SecurityProto.ProtectionLevel level) {
    this.level = level;
  }

  /**
   * SHA-256 is required on every Java platform, so a missing algorithm is turned into an unchecked
   * error.
   */
  protected static MessageDigest getDigest() {
    try {
      return MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  protected abstract long computeChecksum(byte[] data);

  @Override
  public SecurityProto.Envelope.EnvelopeBuilder processRequest(
      SecurityProto.Envelope.EnvelopeBuilder request) {
    byte[] payload = request.build().signature_.toByteArray();
    return request.setLevel(level).setTimestamp(computeChecksum(payload));
  }

  @Override
  public void processResponse(SecurityProto.Envelope response) {
    if (!response.hasTimestamp()
        || response.timestamp_ != computeChecksum(response.signature_.toByteArray())) {
      throw new IllegalStateException("Response checksum does not match");
    }
  }
}
