/*
 * Turns a keyframe list into a rendered bitmap. warpImage merges runs of nearby keyframes of one
 * type, maps each merged keyframe through the WarpEffect's matrix and applies it as a deformation,
 * then renders. createEffects builds WarpLayers from clips, and loadWarp reads a Timeline from
 * assets or from the templates directory.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Clip;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Keyframe;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Keyframe.KeyframeBuilder;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.KeyframeList;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.KeyframeList.KeyframeListBuilder;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Timeline;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads warps and applies them to layers.
 */
public class WarpLoader {

	@SuppressWarnings("unused")
	private static final String TAG = "w";

	/** Empty warp returned for the identity effect name, without loading an asset. */
	private static final Timeline IDENTITY_WARP = Timeline.newBuilder().build();

	private final WarpSettings config;
	
	public WarpLoader(WarpSettings config) {
		this.config = config;
	}
	
	/**
	 * Applies warp to the given layers.
	 * 
	 * @param def the warp to apply
	 * @param layers the layers to warp
	 * @param warpEffect the WarpEffect to use to apply the warp
	 * @return the rendered bitmap of the WarpEffect
	 */
	public static Bitmap warpImage(final KeyframeListBuilder def, List<WarpLayer> layers, WarpEffect warpEffect) {
		warpEffect.reset(false);
		warpEffect.setLayers(layers);
		Matrix m = warpEffect.getMatrix();
		float[] tempFloats = new float[2];
		float[] tempFloats2 = new float[2];
		
		// Simplify the def.
		KeyframeListBuilder simpler = KeyframeList.newBuilder();
		// The first keyframe passes through unmerged; later ones collect in a buffer that is
		// flushed as one merged keyframe.
		if (def.getKeyframesCount() != 0) {
			Keyframe keyframe = def.getKeyframes(0);
			simpler.addKeyframes(keyframe);
			List<Keyframe> buffer = new ArrayList<WarpProto.Keyframe>();
			for (int j = 1; j < def.getKeyframesCount(); j++) {
				Keyframe keyframeNext = def.getKeyframes(j);
				// frame_ and x_ serve as the point's two coordinates, and each keyframe is
				// compared with the one just before it, not with the start of the buffer.
				int dx = keyframe.frame_ - keyframeNext.frame_, dy = keyframe.x_ - keyframeNext.x_;
				// Close points of the same type are merged, at most six at a time.
				if (buffer.size() > 0 && 
						(buffer.size() >= 6 || 
							(dx * dx + dy * dy > 100) || 
							keyframeNext.getType() != keyframe.getType())) {
					// The distance test uses squared distance over 100, so more than 10 units. For
					// (0,0), (5,0), (30,0): (0,0) is kept as is, (5,0) is buffered, and the
					// squared jump of 625 flushes it before (30,0) starts a new buffer.
					simpler.addKeyframes(mergePoints(buffer));
					buffer.clear();
				}
				
				buffer.add(keyframeNext);
				keyframe = keyframeNext;
			}
			
			// Flushes the final run; with a single keyframe the buffer stays empty.
			if (buffer.size() > 0) {
				simpler.addKeyframes(mergePoints(buffer));
			}
		} else {
			simpler = def;
		}

		for (Keyframe keyframe : simpler.getKeyframesList()) {
			// frame_ and x_ are mapped as a point, so the matrix translation applies; y_ and
			// width_ are mapped as a vector, without translation; height_ is scaled as a radius.
			tempFloats[0] = keyframe.frame_;
			tempFloats[1] = keyframe.x_;
			m.mapPoints(tempFloats);
			tempFloats2[0] = keyframe.y_;
			tempFloats2[1] = keyframe.width_;
			m.mapVectors(tempFloats2);
			int r = (int)m.mapRadius(keyframe.height_);
			// A strength of 0 is treated as 1; merged keyframes carry their run length as
			// strength.
			int s = keyframe.strength_ != 0 ? keyframe.strength_ : 1;
			
			warpEffect.applyDeformation((int)tempFloats[0], (int)tempFloats[1], 
					(int)tempFloats2[0], (int)tempFloats2[1], s, r, keyframe.getType());
		}
		
		warpEffect.render();
		return warpEffect.resultBitmap; 
	}
	
	/**
	 * Sums the run's fields into a keyframe of the first entry's type and averages frame, x and
	 * height with integer division: frames 3 and 4 sum to 7, and 7 / 2 gives 3.
	 */
	private static KeyframeBuilder mergePoints(List<Keyframe> buffer) {
		int count = buffer.size();
		KeyframeBuilder keyframe = Keyframe.newBuilder();
		keyframe.setType(buffer.get(0).getType());
		for (Keyframe k : buffer) {
			keyframe.setFrame(keyframe.getFrame() + k.frame_);
			keyframe.setX(keyframe.getX() + k.x_);
			keyframe.setY(keyframe.getY() + k.y_);
			keyframe.setWidth(keyframe.getWidth() + k.width_);
			keyframe.setHeight(keyframe.getHeight() + k.height_);
		}
		keyframe.setStrength(buffer.size());
		keyframe.setFrame(keyframe.getFrame() / count);
		keyframe.setX(keyframe.getX() / count);
		keyframe.setHeight(keyframe.getHeight() / count);
		return keyframe;
	}

	/**
	 * Clips whose layer constructor throws are skipped, so the result can be shorter than clips
	 * and its indices need not match theirs.
	 */
	public static List<WarpLayer> createEffects(List<Clip> clips, Context context) {
		List<WarpLayer> layers = new ArrayList<WarpLayer>();
		for (Clip clip : clips) {
			try {
				WarpLayer layer = new WarpLayer(clip, context);
				layers.add(layer);
			} catch (Exception x) {
				// Layers that fail to load are skipped.
			}
		}
		return layers;
	}

	public final Timeline loadWarp(String filename, AssetManager assets) throws IOException {
		if (filename.equals("_identity_effect_.warp")) {
			return IDENTITY_WARP;
		} else {
			InputStream is = null;
			try {
				// Without an AssetManager the file is read from the configured templates
				// directory; open and parse errors propagate as IOException, while close errors
				// are ignored.
				if (assets != null) {
					is = assets.open(filename);
				} else {
					File mediaDir = new File(config.templatesDir);
					File file = new File(mediaDir, filename);
					is = new FileInputStream(file);
				}
				return Timeline.parseFrom(is);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception x) {
						// ignore
					}
				}
			}
		}
	}
}
