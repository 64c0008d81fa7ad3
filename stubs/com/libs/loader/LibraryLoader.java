// Stand-in for the outside native-library loader com.libs.loader: loads the named library
// (lib<name>.so) from the library path of this process.
package com.libs.loader;

import android.content.Context;

public final class LibraryLoader {
	private LibraryLoader() {
	}

	public static void load(Context context, String name) {
		System.loadLibrary(name);
	}

	public static void loadLibrary(Context context, String name) {
		System.loadLibrary(name);
	}
}
