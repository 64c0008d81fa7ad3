/*
 * Extends the cache's scene proto so each saved entry also writes its bitmap as a PNG into the
 * config's paint folder and records that file's name, plus any source clip, in the scene's label,
 * which BaldResultTask later reads back.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.content.Context;
import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.warp.helpers.WarpCache;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaveTask extends WarpCache {
  public BitmapSaveTask(Context context, WarpSettings config) {
    super(context, config);
  }

  @Override
  public final WarpProto.Scene.SceneBuilder buildProto(WarpEntry e, long now) throws IOException {
    WarpProto.Scene.SceneBuilder scene = super.buildProto(e, now);
    scene.clearComment();
    BitmapSaveState entry = (BitmapSaveState) e;

    WarpProto.Label.LabelBuilder label = WarpProto.Label.newBuilder();

    Bitmap bitmapToSave = entry.bitmap;
    BaldWarpConfig config = (BaldWarpConfig) this.config;
    // The file name is topLayer followed by the timestamp, so two saves with the same now share
    // one file and the later write replaces it.
    File file = new File(config.paintInfoPath, config.topLayer + now);

    FileOutputStream fos = new FileOutputStream(file);
    bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
    fos.close();

    label.setName(file.getName());
    if (entry.sourceInfo != null) {
      label.setClip(entry.sourceInfo.toProto());
    }
    scene.setLabel(label.build());

    return scene;
  }

  public static final class BitmapSaveState extends WarpEntry {
    public Bitmap bitmap;
    public WarpLayer sourceInfo;
  }
}
