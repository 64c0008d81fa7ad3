/*
 * Hand-writes a BrushSettings on the wire, with floats in fields 1 to 3 and a fixed32 in field 4.
 * It checks that parsing fills x, y, pressure and size, and that both writing and a toBuilder copy
 * give back the same message.
 */
package com.zalnonex.image.brush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.CodedOutputStream;
import com.zalnonex.image.brush.BrushProto.BrushSettings;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class BrushProtoTest {
  @Test
  public void shadowSettingsReadBackAndWriteTheSameBytes() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    out.writeFloat(1, 0.05f);
    out.writeFloat(2, -0.02f);
    out.writeFloat(3, 0.03f);
    out.writeFixed32(4, 0x404040);
    out.flush();

    BrushSettings shadow = BrushSettings.newBuilder().mergeFrom(bytes.toByteArray()).build();

    assertEquals(0.05f, shadow.x, 0f);
    assertEquals(-0.02f, shadow.y, 0f);
    assertEquals(0.03f, shadow.pressure, 0f);
    assertEquals(0x404040, shadow.size);
    // Equal bytes need the same field order and the same fixed32 form when the message is written.
    assertArrayEquals(bytes.toByteArray(), shadow.toByteArray());
    assertEquals(shadow, shadow.toBuilder().build());
  }
}
