/*
 * Loads a photo through the point warp controller and restores a saved beard overlay on the shared
 * model. newLoadParams supplies a BaldTaskState, copyEntryParams fills its label from the chosen
 * entry, and decodeImage then reads that label to load the paint bitmap from the config's paint
 * folder and to rebuild the clip layer. These steps cast model to BeardWarpEffect, and both
 * loading and decoding clear its warning flag.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.libbald.effects.BeardWarpEffect;
import com.appspot.swisscodemonkeys.warp.EntryListener;
import com.appspot.swisscodemonkeys.warp.EntryThumbnailLoader;
import com.appspot.swisscodemonkeys.warp.PointWarpController;
import com.appspot.swisscodemonkeys.warp.WarpImageLoader;
import com.appspot.swisscodemonkeys.warp.WarpListener;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

import java.io.File;

public class BaldResultTask extends PointWarpController {

  private static final String TAG = "f";

  public BaldResultTask(
      Activity activity, EntryListener.EntriesCallback entriesCallback, WarpListener warpListener) {
    super(activity, entriesCallback, warpListener);
  }

  @Override
  public final WarpImageLoader.LoadParams newLoadParams() {
    // Returning the subclass lets copyEntryParams and decodeImage cast the load params to
    // BaldTaskState.
    return new BaldTaskState();
  }

  /**
   * Returns bitmap unchanged when its size equals the model's bitmap, null when the aspect ratios
   * differ by more than about one percent or scaling throws, and otherwise the result of scaling
   * it to the model's width.
   */
  private Bitmap fitToTemplate(Bitmap bitmap) {
    Bitmap templateBitmap = model.getBitmap();
    if (bitmap.getWidth() == templateBitmap.getWidth() &&
        bitmap.getHeight() == templateBitmap.getHeight()) {
      return bitmap;
    }
    // Template aspect divided by bitmap aspect: a 400x600 template and an 800x1200 paint give 1.0
    // and a scale of 0.5, while an 800x1000 paint gives about 0.83 and is rejected.
    double ratioRatio = (float) templateBitmap.getWidth() / templateBitmap.getHeight()
        / ((float) bitmap.getWidth() / bitmap.getHeight());
    if (ratioRatio > 1.01 || ratioRatio < 0.99) {
      // Aspect ratios differ too much to fit the bitmap.
      return null;
    }
    try {
      // Aspect ratios match closely enough, scale to width.
      float scale = (float) templateBitmap.getWidth() / bitmap.getWidth();
      return BitmapPool.getInstance().scale(bitmap, scale);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public final void loadImage(Uri loadUri, Bitmap bm, FaceParams params) {
    super.loadImage(loadUri, bm, params);
    resetWarningShown();
  }

  /**
   * Synchronized so a decode cannot interleave with another on the shared model; the warning flag
   * is cleared only after the beard layers are replaced.
   */
  @Override
  public final synchronized void decodeImage(WarpImageLoader.LoadParams load) throws Exception {
    super.decodeImage(load);

    if (load instanceof BaldTaskState) {
      BaldTaskState state = (BaldTaskState) load;
      WarpProto.Label info = state.label;
      // A null label leaves the beard layers untouched; otherwise the bitmap is cleared first, so
      // a missing name, an unreadable file or a failed fit leaves no bitmap from an earlier image.
      if (info != null) {
        ((BeardWarpEffect) model).beardBitmap = null;
        if (info.hasName()) {
          String fileName = info.name_;
          try {
            BaldWarpConfig config = (BaldWarpConfig) this.repository;

            // The label name is a bare file name resolved against the paint folder, the same
            // folder BitmapSaveTask writes to.
            File file = new File(config.paintInfoPath, fileName);
            Bitmap paint = BitmapFactory.decodeFile(file.getAbsolutePath());

            Bitmap fittedPaint = fitToTemplate(paint);
            ((BeardWarpEffect) model).beardBitmap = fittedPaint;
          } catch (Exception e) {
          }
        }
        BeardWarpEffect effect = (BeardWarpEffect) model;
        try {
          // Reset before the clip check so a label without a clip, or a failing WarpLayer, leaves
          // no clip layer from before.
          effect.beardWarp = null;
          // Bit 2 of the label's presence flags marks a clip.
          if ((info.bitField0_ & 2) == 2) {
            effect.beardWarp = new WarpLayer(info.getClip(), activity);
          }
        } catch (Exception e) {
        }
      }
    }
    // Runs on every decode, even when load is not a BaldTaskState or carries no label.
    resetWarningShown();
  }

  private void resetWarningShown() {
    ((BeardWarpEffect) model).warningShown = false;
  }

  @Override
  public final void copyEntryParams(EntryThumbnailLoader entry, WarpImageLoader.LoadParams load) {
    super.copyEntryParams(entry, load);
    // Requires load to be a BaldTaskState, as newLoadParams creates.
    BaldTaskState state = (BaldTaskState) load;
    state.label = entry.entry.getLabel();
  }

  protected static final class BaldTaskState extends PointWarpController.PointState {

    public WarpProto.Label label;
  }
}
