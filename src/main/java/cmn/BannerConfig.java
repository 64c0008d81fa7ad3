/*
 * Stores crash reports as files under filesDir/crashlogs. writeEntry creates one new, zero-padded,
 * time-named file per stack trace. readEntries loads every file fully into memory as raw bytes, in
 * name order. The files hold ISO-8859-1 bytes, one per character, which formatByte turns back into
 * chars.
 */
package cmn;

import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The crash-log store: each crash report is one file in the app's "crashlogs" folder, read oldest
 * name first.
 */
public final class BannerConfig {
	public static final class LogEntry {
		public final byte[] bytes;
		LogEntry(final byte[] bytes) {
			this.bytes = bytes;
		}
	}
	public static Iterable<LogEntry> readEntries() throws IOException {
		final List<LogEntry> entries = new ArrayList<LogEntry>();
		final File[] files = new File(AppContext.get().getFilesDir(), "crashlogs").listFiles();
		// listFiles returns null when the folder does not exist yet, as before the first crash,
		// and that gives an empty list.
		if(files == null) return entries;
		// Zero padding makes name order match number order. 9 becomes 0000000000000000009, which
		// sorts before 0000000000000000010.
		Arrays.sort(files);
		for(File file: files) {
			// The buffer is sized from the file length. readFully throws EOFException if the file
			// shrinks in the meantime.
			final byte[] bytes = new byte[(int)file.length()];
			final DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(bytes);
			} finally {
				IoUtils.closeQuietly(in);
			}
			entries.add(new LogEntry(bytes));
		}
		return entries;
	}
	/**
	 * Writes the stack trace to a new file, named by the time so that the oldest sorts first; a
	 * name that is taken goes to the next number.
	 */
	static void writeEntry(final Throwable ex) throws IOException {
		final File dir = new File(AppContext.get().getFilesDir(), "crashlogs");
		dir.mkdirs();
		long name = System.currentTimeMillis();
		File file;
		// createNewFile returns false when the name already exists. Two crashes in the same
		// millisecond n are therefore written to n and n+1.
		while(!(file = new File(dir, String.format(Locale.US, "%019d", name++))).createNewFile()) {
		}
		final FileOutputStream out = new FileOutputStream(file);
		try {
			// Characters outside ISO-8859-1 are written as '?'.
			out.write(Log.getStackTraceString(ex).getBytes("ISO-8859-1"));
		} finally {
			IoUtils.closeQuietly(out);
		}
	}
	/** The log is stored as single-byte text. */
	public static char formatByte(final byte val) {
		// The mask undoes sign extension: byte -23 (0xE9) gives char 0xE9, not 0xFFE9.
		return (char)(val & 0xff);
	}
}
