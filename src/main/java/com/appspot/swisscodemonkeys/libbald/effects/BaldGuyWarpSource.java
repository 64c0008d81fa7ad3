/*
 * Lists gallery entries for the warp effects, extending the generic lister in two ways. Removing
 * an entry also deletes its cached thumbnail file in cacheDir. When loading finishes, one extra
 * entry for the "BALD_GUY" scene is appended to the loaded list.
 */
package com.appspot.swisscodemonkeys.libbald.effects;

import android.content.Context;

import com.appspot.swisscodemonkeys.warp.EntryThumbnailLoader;
import com.appspot.swisscodemonkeys.warp.GalleryLister;
import com.appspot.swisscodemonkeys.warp.helpers.BackgroundLoader;
import com.appspot.swisscodemonkeys.warp.helpers.ImageItem;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

import java.io.File;
import java.util.List;

public class BaldGuyWarpSource extends GalleryLister {

	@SuppressWarnings("unused")
	private static final String TAG = "b";

	private final String cacheDir;

	public BaldGuyWarpSource(Context context, BackgroundLoader backgroundLoader, String cacheDir) {
		super(context, backgroundLoader);
		this.cacheDir = cacheDir;
	}

	@Override
	public final void removeEntry(ImageItem entryStub) {
		super.removeEntry(entryStub);
		// The removed entry's cached thumbnail is deleted with it.
		try {
			// The thumbnail file is named after the entry label's name inside cacheDir; the cast
			// fails for stubs that are not EntryThumbnailLoader, which the catch below absorbs.
			String fileName = ((EntryThumbnailLoader) entryStub).entry.getLabel().name_;
			File thumb = new File(cacheDir, fileName);
			thumb.delete();
		} catch (Exception e) {
			// deleting the file is best effort
		}
	}

	@Override
	public final void onLoaded(List<ImageItem> images) {
		// The scene takes the "BALD_GUY" algorithm's config as its deformer; config, context and
		// taskRunner are inherited from the lister, and the new entry goes after all loaded
		// images.
		WarpProto.Scene.SceneBuilder scene = WarpProto.Scene.newBuilder();
		scene.setDeformer(config.algorithms.get("BALD_GUY").config);
		scene.setSource("BALD_GUY");
		scene.setValue("BALD_GUY");
		images.add(new EntryThumbnailLoader(scene.build(), null, config, context, taskRunner));
	}
}
