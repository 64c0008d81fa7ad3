/*
 * Loads the native libraries of the video encoder at most once per process.
 */
package com.appspot.swisscodemonkeys.video;

import android.content.Context;

import com.libs.loader.LibraryLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NativeLibLoader {

	private static final AtomicBoolean loaded = new AtomicBoolean();

	/**
	 * Loads the native libs for the encoder, only on the first call.
	 */
	public static void loadNativeLibs(Context context) {
	    // compareAndSet lets only the first caller run the loads; the flag is set before they run,
	    // so every later call returns at once.
	    if (loaded.compareAndSet(false, true)) {
	        LibraryLoader.loadLibrary(context, "ogg");
	        LibraryLoader.loadLibrary(context, "vorbis");
	        LibraryLoader.loadLibrary(context, "vpx");
	        LibraryLoader.loadLibrary(context, "zalnonex_vp8encode");
	    }
	}

}
