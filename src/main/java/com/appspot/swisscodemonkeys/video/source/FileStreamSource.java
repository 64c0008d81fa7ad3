/*
 * Describes one input by path, preload time and duration in milliseconds, and opens it through the
 * overridable openStream. openPrefetched is the public way to get the stream. In PREFETCH_ALL mode
 * it first reads and discards leading bytes; in the other modes it returns the stream untouched.
 */
package com.appspot.swisscodemonkeys.video.source;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamSource implements SourceStream {
    /**
     * Int constants instead of an enum; values() returns a copy so callers cannot change the
     * shared array.
     */
    public static final class PrefetchMode {
        protected PrefetchMode() {
        }

        public static final int PREFETCH_HEAD = 1;
        public static final int PREFETCH_BODY = 2;
        public static final int PREFETCH_ALL = 3;

        private static final int[] ALL = {PREFETCH_HEAD, PREFETCH_BODY, PREFETCH_ALL};

        public static int[] values() {
            return ALL.clone();
        }
    }

    private int mode;
    String path;
    private int preloadMs;
    /**
     * -1 means no fixed duration; VorbisPacketSource then reads the stream to its end.
     */
    private int durationMs;

    public FileStreamSource(int prefetch, String path, int preloadMs, int durationMs)  {
        this.mode = prefetch;
        this.path = path;
        this.preloadMs = preloadMs;
        this.durationMs = durationMs;
    }

    @Override
    public final int getPreloadMs() {
        return preloadMs;
    }

    @Override
    public final int getDurationMs() {
        return durationMs;
    }

    protected InputStream openStream() throws IOException {
        return new FileInputStream(path);
    }

    @Override
    public final InputStream openPrefetched() throws IOException {
        InputStream input = openStream();
        if (mode == PrefetchMode.PREFETCH_ALL) {
            // reads past the first kilobyte before handing out the stream
            int pos = 0;
            final int bufferSize = 1024;
            final byte[] buffer = new byte[bufferSize];
            // Each read overwrites the same buffer, and only the running byte count matters: the
            // loop stops once 1024 bytes are consumed or the stream ends.
            int read = input.read(buffer);
            pos += read;

            while (pos < bufferSize && read != -1) {
                read = input.read(buffer);
                pos += read;
            }
        }
        return input;
    }
}
