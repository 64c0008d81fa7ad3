/*
 * Writes one Event by hand as field 1 of an EventList. It checks that parsing yields an equal
 * first event with its label, and that writing gives back the same bytes.
 */
package scm.enums;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import scm.enums.AdEvents.Event;

public class AdEventsTest {
  @Test
  public void configuredInterstitialEventsReadBack() throws Exception {
    // values()[0] takes whichever trigger comes first, so the test does not depend on the constant
    // names.
    Event event = Event.newBuilder().setLabel("exit").setTrigger(Event.TriggerType.values()[0])
        .setDelayToOne().build();
    ByteArrayOutputStream config = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(config);
    out.writeMessage(1, event);
    out.flush();

    AdEvents.EventList read = AdEvents.EventList.parseFrom(config.toByteArray());

    assertEquals(event, read.events.get(0));
    assertEquals("exit", read.events.get(0).label);
    assertArrayEquals(config.toByteArray(), read.toByteArray());
  }
}
