package scm.rpc;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import scm.signing.SecurityProto;

/**
 * Checksum verifier based on output of digest functions to ensure data was not tampered with in
 * transit.
 */
public final class DigestChecksum extends ChecksumStage {
	public DigestChecksum() {
		super(SecurityProto.ProtectionLevel.INTEGRITY_ONLY);
	}

	@Override
	protected final long computeChecksum(byte[] data) {
		MessageDigest digest = ChecksumStage.getDigest();
		digest.update(data);
		byte []hashData = digest.digest();
		/* Return first 8 bytes of message digest as checksum. */
		ByteBuffer buf = ByteBuffer.wrap(hashData);
		// getLong reads the first 8 digest bytes big-endian; the digest must be at least 8 bytes
		// long.
		return buf.getLong();
	}
}
