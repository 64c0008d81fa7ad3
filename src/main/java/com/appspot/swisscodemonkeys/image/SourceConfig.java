/*
 * Holds enabled and active flags, both starting true, and declares InputSource for opening an
 * image stream.
 */
package com.appspot.swisscodemonkeys.image;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class SourceConfig {

	public interface InputSource {

		InputStream openStream() throws FileNotFoundException;
	}

	private static final String TAG = "a";
	private boolean enabled = true;
	private boolean active = true;
}
