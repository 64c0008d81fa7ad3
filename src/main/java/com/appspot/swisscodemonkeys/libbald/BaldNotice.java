/*
 * Defines a warp effect, built from a transform JSON string and the fixed value 80 passed to the
 * base, whose transform is rebuilt by applying a WarpTransform of the params to it.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.content.Context;

import com.appspot.swisscodemonkeys.warp.helpers.DefaultParams;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.WarpEffect;
import com.appspot.swisscodemonkeys.warp.helpers.WarpTransform;

public final class BaldNotice extends WarpEffect {

  public BaldNotice(String transformJson, Context context) {
    super(transformJson, context, 80);
  }

  @Override
  public final void updateTransform() {
    // The face parameters passed here are built fresh from DefaultParams on every update.
    new WarpTransform(params).applyTo(transform, new FaceParams(DefaultParams.defaultParams));
  }
}
