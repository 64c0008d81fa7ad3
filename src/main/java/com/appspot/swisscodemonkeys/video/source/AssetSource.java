/*
 * Reuses FileStreamSource's prefetch and timing handling and changes only where bytes come from:
 * openStream resolves path through the AssetManager instead of the file system.
 */
package com.appspot.swisscodemonkeys.video.source;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

// A source stream read from the app's assets
public final class AssetSource extends FileStreamSource {
    private AssetManager assetManager;

    public AssetSource(AssetManager assetManager, int prefetch, String path, int preloadMs, int durationMs) {
        super(prefetch, path, preloadMs, durationMs);
        this.assetManager = assetManager;
    }

    @Override
    protected final InputStream openStream() throws IOException {
        return assetManager.open(path);
    }
}
