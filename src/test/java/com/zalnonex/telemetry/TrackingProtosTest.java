/*
 * Round-trips Stats messages in two ways. A message built with scalars, an enum, strings, a map, a
 * repeated list and a nested AdEvents.Action must parse back equal and write the same bytes. A
 * hand-written enum value that parsing does not map must survive a parse and a write unchanged.
 */
package com.zalnonex.telemetry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.CodedOutputStream;
import com.zalnonex.telemetry.TrackingProtos.EventType;
import com.zalnonex.telemetry.TrackingProtos.Stats;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Test;
import scm.enums.AdEvents;

public class TrackingProtosTest {
  @Test
  public void debugStatsWithCountersValuesAndActionReadBack() throws Exception {
    Stats stats = Stats.newBuilder().setTimestamp(1234567890123L).setDuration(42)
        .setType(EventType.OFFERWALL_EVENT).setName("offerwall").setTag("debug")
        .putCounter(1, 7).putCounter(300, -2).addAllValues(Arrays.asList(1L, 300L, -5L))
        .setApp(AdEvents.Action.newBuilder().setLabel("install").setStartedAt(9).build()).build();

    byte[] bytes = stats.toByteArray();
    Stats read = Stats.parseFrom(bytes);

    assertEquals(bytes.length, stats.getSerializedSize());
    assertEquals(stats, read);
    assertEquals(1234567890123L, read.timestamp);
    assertEquals(Integer.valueOf(-2), read.counters.get(300));
    assertArrayEquals(bytes, read.toByteArray());
  }

  @Test
  public void anUnknownEventTypeIsKeptForTheNextWrite() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    out.writeEnum(3, 99);
    out.flush();

    // Field 3 holds an enum value, 99, that parsing does not map, yet writing gives back exactly
    // the bytes that were read.
    assertArrayEquals(bytes.toByteArray(), Stats.parseFrom(bytes.toByteArray()).toByteArray());
  }
}
