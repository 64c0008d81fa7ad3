/*
 * A plain holder; getTimeMs turns the granule position into milliseconds.
 */
package com.appspot.swisscodemonkeys.video;

/**
 * One encoded Vorbis packet, filled by the native encoder (VorbisNative) and written by VideoEncoder.
 */
public class AudioPacket {
    /** The packet's bytes. */
    public byte[] data;
    /** The Vorbis granule position: the sample count at the end of this packet. */
    public long granulePos;

    public long getTimeMs(int sampleRate) {
        // Multiplies before dividing so no precision is lost; 44100 samples at 44100 Hz gives 1000
        // ms.
        return granulePos * 1000 / sampleRate;
    }
}
