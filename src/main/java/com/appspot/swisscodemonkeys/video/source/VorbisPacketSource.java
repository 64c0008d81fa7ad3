/*
 * Feeds a chain of raw audio streams through a native Vorbis encoder and hands out encoded packets
 * up to a requested time. Each source contributes silence for its preload time, then stream bytes
 * up to its duration, or to the end when the duration is -1, before the next source opens. After
 * the last source, buffers are zero-filled. readPackets encodes buffers of 1024 samples until the
 * newest packet reaches the requested time, then returns the queued packets older than it.
 */
package com.appspot.swisscodemonkeys.video.source;

import android.content.Context;

import com.appspot.swisscodemonkeys.video.AudioConfig;
import com.appspot.swisscodemonkeys.video.AudioPacket;
import com.appspot.swisscodemonkeys.video.VorbisNative;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VorbisPacketSource implements PacketSource {
    @SuppressWarnings({"UnusedDeclaration"})
    private static final String TAG = "e";

    public List<SourceStream> sources = new ArrayList<SourceStream>();
    public int index;
    private SourceStream currentSource;

    private InputStream stream;

    /**
     * Samples still allowed from the current stream; -1 means read until the stream ends.
     */
    private int remainingSamples;
    /**
     * Samples of silence still owed before the current stream is read.
     */
    private int silenceSamples;
    private boolean finished;

    private static final int STREAM_BUFFER_SAMPLES = 1024;
    private final byte[] buffer;
    private final AudioConfig config;
    /**
     * Encoded packets not yet handed out, oldest first.
     */
    private final LinkedList<AudioPacket> packets = new LinkedList<AudioPacket>();

    private final AudioPacket[] initPackets;
    VorbisNative encoder;

    public VorbisPacketSource(Context context, AudioConfig config) throws VorbisNative.VorbisException {
        this.config = config;
        // Room for 1024 samples plus 44 extra bytes; each pass fills at most the 1024 samples'
        // worth.
        buffer = new byte[config.getBytesPerSample() * STREAM_BUFFER_SAMPLES + 44];
        encoder = new VorbisNative(config);
        initPackets = encoder.init(context);
    }

    /**
     * Returns the byte count so callers can add it straight to totalRead.
     */
    private int zeroFill(int offset, int bytes) {
        Arrays.fill(buffer, offset, offset + bytes, (byte) 0);
        return bytes;
    }

    @Override
    public final AudioConfig getConfig() {
        return config;
    }

    @Override
    public final List<AudioPacket> readPackets(final long presuppliedMs) throws VorbisNative.VorbisException, IOException {
        final int sampleRate = config.getSampleRate();

        if (finished && packets.size() == 0)
            return Collections.emptyList();

        // Resumes from the time of the newest packet already encoded, or 0 when none are queued.
        long ms = packets.isEmpty() ? 0 : packets.getLast().getTimeMs(sampleRate);
        while (ms < presuppliedMs && !finished) {
            final int bytesPerSample = config.getBytesPerSample();
            final int bufferSize = bytesPerSample * STREAM_BUFFER_SAMPLES;
            int totalRead = 0;
            full_read:
            while (totalRead < bufferSize) {
                if (silenceSamples > 0) {
                    // E.g. 2 bytes per sample and 500 owed samples on an empty 2048-byte buffer
                    // fill min(1000, 2048) = 1000 bytes, leaving 0 owed and 1048 bytes for the
                    // stream.
                    final int maxSize = Math.min(silenceSamples * bytesPerSample, bufferSize - totalRead);
                    final int chunkRead = zeroFill(totalRead, maxSize);
                    totalRead += chunkRead;
                    silenceSamples -= chunkRead / bytesPerSample;
                } else if (currentSource != null) {
                    // With remainingSamples -1 the read is bounded only by the space left in the
                    // buffer.
                    final int maxSize = Math.min(remainingSamples == -1 ? Integer.MAX_VALUE : remainingSamples * bytesPerSample, bufferSize - totalRead);
                    int chunkRead = stream.read(buffer, totalRead, maxSize);
                    // read returns -1 at end of stream; clamping to 0 keeps totalRead and the
                    // sample count from going backwards.
                    chunkRead = Math.max(0, chunkRead);
                    totalRead += chunkRead;
                    if (remainingSamples != -1) {
                        remainingSamples = Math.max(remainingSamples - (chunkRead / bytesPerSample), 0);
                    }
                    // When remainingSamples is still above 0, the same index is reopened without
                    // new silence or duration. Otherwise the next source opens with its own
                    // silence and duration.
                    if (chunkRead == 0 || chunkRead < bufferSize - totalRead) {
                        stream.close();
                        currentSource = null;
                        if (remainingSamples > 0)
                            openNextSource(false);
                        else
                            openNextSource(true);
                    }
                } else {
                    // With no source left, the rest of the buffer becomes silence and the fill
                    // loop ends.
                    totalRead += zeroFill(totalRead, bufferSize - totalRead);
                    break full_read;
                }
            }

            // The encoder appends any packets it produces to the queue, which updates the time
            // checked by the loop.
            encoder.processReadBuffer(buffer, totalRead, packets);
            ms = packets.isEmpty() ? 0 : packets.getLast().getTimeMs(sampleRate);
        }

        ArrayList<AudioPacket> ready = new ArrayList<AudioPacket>();
        ms = packets.isEmpty() ? 0 : packets.getFirst().getTimeMs(sampleRate);
        // Hands out packets older than the request; packets with negative time are discarded
        // instead of returned. E.g. queued packets at -20, 0 and 40 ms with a request of 30 ms
        // return only the 0 ms packet.
        while (!packets.isEmpty() && ms < presuppliedMs) {
            if (ms < 0)
                packets.removeFirst();
            else
                ready.add(packets.removeFirst());
            ms = packets.isEmpty() ? 0 : packets.getFirst().getTimeMs(sampleRate);
        }
        return ready;
    }

    /**
     * paddingOnly true moves to the next index and loads its preload silence and duration; false
     * reopens the current index and keeps both counters. Past the last source it returns with
     * currentSource left null, so readPackets zero-fills from then on.
     */
    public final void openNextSource(boolean paddingOnly) throws IOException {
        if (paddingOnly)
            this.index++;

        if (this.index >= this.sources.size()) {
            return;
        }

        currentSource = this.sources.get(this.index);
        this.stream = currentSource.openPrefetched();
        final int sampleRate = config.getSampleRate();
        if (paddingOnly) {
            // E.g. at 44100 Hz a 500 ms preload gives 22050 silence samples and a 2000 ms duration
            // gives 88200 samples.
            silenceSamples = currentSource.getPreloadMs() * sampleRate / 1000;
            remainingSamples = currentSource.getDurationMs() != -1 ?
                    currentSource.getDurationMs() * sampleRate / 1000 : -1;
        }
    }

    @Override
    public final AudioPacket[] getPackets() {
        // Packets produced once by encoder.init in the constructor.
        return initPackets;
    }

    @Override
    public final void close() {
        // Each close step is guarded separately so a failing stream close still lets the encoder
        // close.
        try {
            if (stream != null)
                stream.close();
        } catch (Exception ignored) {
        }
        try {
            encoder.close();
        } catch (Exception ignored) {
        }
    }

}
