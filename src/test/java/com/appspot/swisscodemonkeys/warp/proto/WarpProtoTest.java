/*
 * Checks that WarpProto messages serialize and parse back unchanged. A Scene with a nested
 * Deformer, Label and Clip round-trips equal. A Timeline written by hand with CodedOutputStream
 * keeps its keyframes, an unknown enum value and a clip, and it re-serializes to the same bytes.
 */
package com.appspot.swisscodemonkeys.warp.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Clip;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.DeformType;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Deformer;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Keyframe;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Label;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Point2;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Scene;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Timeline;
import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class WarpProtoTest {
  @Test
  public void savedSceneWithFaceParamsAndBeardLabelReadsBack() throws Exception {
    // Negative steps and a maxFrame below minFrame must still come back unchanged, so neither is
    // range-checked in serialization.
    Deformer face = Deformer.newBuilder()
        .setBrushWidth(120).setBrushHeight(140).setSizeX(200).setSizeY(138)
        .setSteps(-5).setMinFrame(160).setMaxFrame(141).setSpeed(80.5f)
        .setCenter(Point2.newBuilder().setX(0.25f).setY(0.3f))
        .setAngle(-12f).build();
    Clip beard = Clip.newBuilder().setTag("beard").setStartFrame(255)
        .setColor(WarpProto.FloatVector.newBuilder().addValues(1f).addValues(0f).addValues(2f))
        .build();
    Scene scene = Scene.newBuilder().setName("content://original").setTitle("file:///warped.jpg")
        .setComment("displacement_17").setDeformer(face)
        .setLabel(Label.newBuilder().setName("paint_17").setClip(beard).build()).build();

    byte[] bytes = scene.toByteArray();
    Scene read = Scene.parseFrom(new ByteArrayInputStream(bytes));

    // getSerializedSize must equal the length of the bytes toByteArray produced.
    assertEquals(bytes.length, scene.getSerializedSize());
    assertEquals(scene, read);
    assertEquals(0.25f, read.getDeformer().getCenter().x_, 0f);
    assertEquals(-5, read.getDeformer().steps_);
    assertEquals("beard", read.getLabel().getClip().tag_);
    // The colour's values are read as a float list, and index 2 must be 2f.
    assertEquals(2f, read.getLabel().getClip().getColor().values_.getFloat(2), 0f);
    assertEquals(face, Deformer.parseFrom(face.toByteArray()));
  }

  @Test
  public void templateTimelineKeepsItsKeyframesClipsAndAnUnknownDeformType() throws Exception {
    Keyframe grow = Keyframe.newBuilder().setFrame(10).setX(20).setY(-3).setWidth(4).setHeight(50)
        .setType(DeformType.DEFORM_GROW).setStrength(7).build();
    ByteArrayOutputStream template = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(template);
    out.writeMessage(1, grow);
    // A second keyframe is written by hand as field 1 with wire type 2 and a length of 2. The enum
    // field 6 tag takes one byte (6 << 3 = 48), and the value 99, being under 128, takes one more.
    out.writeTag(1, 2);
    out.writeUInt32NoTag(2);
    out.writeEnum(6, 99); // a deform type that this version does not know
    out.writeMessage(2, Clip.newBuilder().setTag("hair").setEndFrame(128).build());
    out.flush();

    Timeline timeline = Timeline.parseFrom(new ByteArrayInputStream(template.toByteArray()));

    assertEquals(grow, timeline.keyframes_.get(0));
    assertEquals(DeformType.DEFORM_GROW, timeline.keyframes_.get(0).getType());
    // The unknown 99 reads through getType as DEFORM_UNDO.
    assertEquals(DeformType.DEFORM_UNDO, timeline.keyframes_.get(1).getType());
    assertEquals("hair", timeline.clips_.get(0).tag_);
    // Identical bytes after re-serialization mean the unknown 99 is kept as read, not replaced by
    // the value getType reports.
    assertArrayEquals(template.toByteArray(), timeline.toByteArray());
  }
}
