/*
 * Persists a finished warp as a Scene message. buildProto saves both bitmaps through BitmapSaver
 * and keeps the string form of each result as title and name. It also stores displacement pixels
 * through DisplacementStore when present, copies face landmarks into a Deformer, and adds each
 * stroke layer as a clip. writeEntry builds the scene with the current time as key, writes it to a
 * temporary file in the gallery directory, and renames a non-empty result to a name ending in that
 * key.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.warp.model.BitmapSaver;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class WarpCache {
    /**
     * Filled by the caller. faceParams must be non-null because buildProto reads it without a
     * check; pixels and strokes may be null.
     */
    public static class WarpEntry {
        public Bitmap original;
        public Bitmap warped;
        public int[] pixels;
        public FaceParams faceParams;
        public List<WarpLayer> strokes;

        public String cacheKey;

        public String warpedName;
        public String originalName;
    }


    private static final String TAG = "l";

    protected final WarpSettings config;

    private final DisplacementStore
            serializer;

    private final BitmapSaver fileStore;


    public WarpCache(Context context,
                     WarpSettings config) {

        this.fileStore = new BitmapSaver(context);
        this.config = config;

        this.serializer = new DisplacementStore(
                config.galleryDir);

    }

    /**
     * The parameter named config is the entry, and it hides the settings field of the same name.
     */
    protected WarpProto.Scene.SceneBuilder buildProto(WarpEntry config, long key) throws IOException {
        String cacheKey = config.cacheKey;
        WarpProto.Scene.SceneBuilder sceneBuilder = WarpProto.Scene.newBuilder();
        sceneBuilder.setTitle(fileStore.saveBitmap(
                        config.warped,
                        config.warpedName, cacheKey
                ).toString());
        sceneBuilder.setName(fileStore.saveBitmap(
                config.original,
                config.originalName, cacheKey
        ).toString());
        // Displacements are written under the same key used in the scene's file name.
        if (config.pixels != null) {
            sceneBuilder.setComment(
                    serializer.writeDisplacements(
                            config.pixels, key));
        }

        FaceParams faceParams = config.faceParams;
        WarpProto.Deformer.Builder deformer = WarpProto.Deformer.newBuilder();
        // A landmark is written only if the source Deformer stored it or had the scalar pair
        // FaceParams falls back to; a fallback is written back as a point. Values are the current,
        // possibly rescaled, arrays. Example: a source with only brushWidth and brushHeight gets
        // center set to leftEye.
        if (faceParams.params.hasCenter() ||
            (faceParams.params.hasBrushWidth() &&
             faceParams.params.hasBrushHeight())) {
            deformer.setCenter(FaceParams.toProto(faceParams.leftEye));
        }
        if (faceParams.params.hasOrigin() ||
            (faceParams.params.hasSizeX() &&
             faceParams.params.hasSizeY())) {
            deformer.setOrigin(FaceParams.toProto(faceParams.rightEye));
        }
        if (faceParams.params.hasScale() ||
            (faceParams.params.hasRowCount() &&
             faceParams.params.hasColumnCount())) {
            deformer.setScale(FaceParams.toProto(faceParams.mouth));
        }
        if (faceParams.params.hasSkew() ||
            (faceParams.params.hasSegments() &&
             faceParams.params.hasSteps())) {
            deformer.setSkew(FaceParams.toProto(faceParams.chin));
        }
        // Ears, target and top are written only when stored explicitly, since otherwise they are
        // estimates; the nose is not written.
        if (faceParams.params.hasPivot()) {
            deformer.setPivot(FaceParams.toProto(faceParams.rightEar));
        }
        if (faceParams.params.hasShift()) {
            deformer.setShift(FaceParams.toProto(faceParams.leftEar));
        }
        if (faceParams.params.hasTarget()) {
            deformer.setTarget(FaceParams.toProto(faceParams.ellipseRight));
        }
        if (faceParams.params.hasAnchor()) {
            deformer.setAnchor(FaceParams.toProto(faceParams.top));
        }
        // Mirrors the FaceParams constructor, which reads width from spacing and height from
        // count.
        deformer.setCount(faceParams.height);
        deformer.setSpacing(faceParams.width);

        sceneBuilder.setDeformer(deformer.build());

        if (config.strokes != null) {
            for (WarpLayer layer : config.strokes) {
                sceneBuilder.addClips(layer.toProto());
            }
        }
        return sceneBuilder;
    }

    public final WarpProto.Scene writeEntry(WarpEntry config) {
        WarpProto.Scene scene;
        File tmpFile;
        try {
            // The millisecond time keys both the displacement data and the final file name.
            long key = System.currentTimeMillis();
            // Any failure while saving bitmaps, building or writing makes writeEntry return null.
            scene = (WarpProto.Scene) buildProto(config, key).build();

            String baseDir = this.config.galleryDir;
            String tmpFileName = baseDir + "/" + ("tmp_entry");
            ShareHelper.writeToFile(scene, tmpFileName);

            tmpFile = new File(tmpFileName);
            // Only a non-empty temporary file is renamed to its final name.
            if (tmpFile.exists() && tmpFile.length() > 0L) {
                File confFile = new File(baseDir + "/" + ("warp_" + key));
                tmpFile.renameTo(confFile);
                return scene;
            }
            // With the non-empty case handled above, this returns when no temporary file exists.
            // Only an empty one reaches the delete below, and the scene is still returned.
            if (!tmpFile.exists() || tmpFile.length() != 0L) {
                return scene;
            }
        } catch (Throwable ignored) {
            return null;
        }
        try {
            tmpFile.delete();
        } catch (Throwable ignored) {
        }
        return scene;
    }

}
