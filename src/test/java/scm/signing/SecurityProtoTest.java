/*
 * Round-trips Envelope messages in two ways. One built through its setters must parse back equal,
 * with the same size. Hand-written bytes with packed block sizes, an enum value the message does
 * not know and a true bool must parse with nothing lost.
 */
package scm.signing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import scm.signing.SecurityProto.Envelope;
import scm.signing.SecurityProto.ProtectionLevel;

public class SecurityProtoTest {
  @Test
  public void requestEnvelopeReadsBack() throws Exception {
    Envelope request = Envelope.newBuilder().setProtocolVersion().setSequence(412)
        .setSignature(ByteString.copyFromUtf8("request")).setKeyId("dlreq")
        .setTimestamp(1234567890123L).setLevel(ProtectionLevel.INTEGRITY_ONLY)
        .addChunk(ByteString.copyFromUtf8("extension")).addBlockSize(7).addBlockSize(300).build();

    byte[] bytes = request.toByteArray();
    Envelope read = Envelope.parseFrom(bytes);

    assertEquals(bytes.length, request.getSerializedSize());
    assertEquals(request, read);
    assertEquals("request", read.signature_.toStringUtf8());
    assertEquals(300, read.getBlockSize(1));
    assertEquals("extension", read.getChunk(0).toStringUtf8());
    assertTrue(read.hasTimestamp());
  }

  @Test
  public void packedBlockSizesAndAnUnknownLevelParseWithoutLoss() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    // Tag 19 with wire type 2 marks a length-delimited run; the length 2 covers the two one-byte
    // values 5 and 6.
    out.writeTag(19, 2); // block sizes, packed
    out.writeUInt32NoTag(2);
    out.writeInt32NoTag(5);
    out.writeInt32NoTag(6);
    out.writeEnum(12, 9); // a protection level this version does not know
    out.writeBool(15, true);
    out.flush();

    Envelope read = Envelope.parseFrom(bytes.toByteArray());

    assertEquals(2, read.getBlockSizeCount());
    assertEquals(6, read.getBlockSize(1));
    assertFalse(read.hasLevel());
    // Value 9 has no constant, so hasLevel is false and getLevel falls back to INTEGRITY_ONLY.
    assertEquals(ProtectionLevel.INTEGRITY_ONLY, read.getLevel());
    assertTrue(read.trusted_);
    // Known fields in number order, block sizes unpacked, then the kept unknown level 9.
    assertArrayEquals(new byte[] {120, 1, (byte) 152, 1, 5, (byte) 152, 1, 6, 96, 9},
        read.toByteArray());
  }
}
