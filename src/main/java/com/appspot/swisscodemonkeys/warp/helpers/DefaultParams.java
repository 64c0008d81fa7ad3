/*
 * Builds one immutable WarpProto.Deformer with fixed values once, in a static initializer, and
 * exposes it as a shared constant.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

public final class DefaultParams {
  public static final WarpProto.Deformer defaultParams;

  static {
    WarpProto.Deformer.Builder params = WarpProto.Deformer.newBuilder();
    params.setBrushWidth(112);
    params.setBrushHeight(184);
    params.setSizeX(203);
    params.setSizeY(184);
    params.setRowCount(160);
    params.setColumnCount(283);
    params.setSegments(160);
    params.setSteps(352);
    // Speed is the eye distance, right-eye x minus left-eye x: 203 - 112 = 91.
    params.setSpeed((float) (params.getSizeX() - params.getBrushWidth()));
    params.setMinFrame(160);
    params.setMaxFrame(184);
    // Anchor is set from a built Point2, while target is passed as a builder, which the generated
    // setter accepts.
    params.setAnchor(WarpProto.Point2.newBuilder().setX(160).setY(32).build());
    params.setTarget(WarpProto.Point2.newBuilder().setX(258).setY(192));
    params.setSpacing(320);
    params.setCount(440);
    defaultParams = params.build();
  }
}
