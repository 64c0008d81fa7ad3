/*
 * One input with a silent lead-in, a duration and a stream opened on demand.
 */
package com.appspot.swisscodemonkeys.video.source;

import java.io.IOException;
import java.io.InputStream;

public interface SourceStream {
    int getPreloadMs();
    int getDurationMs();

    InputStream openPrefetched() throws IOException;
}
