/*
 * Describes a PCM audio format by sample rate, channel count and bits per channel. The matching
 * AudioFormat channel and encoding constants are derived once in the constructor, which rejects
 * anything but 1 or 2 channels and 8 or 16 bits, so every instance holds a supported combination.
 */
package com.appspot.swisscodemonkeys.video;

import android.media.AudioFormat;

public class AudioConfig {
    private final int sampleRate;
    private final int numChannels;
    private final int bitsPerChannel;
    private final int channelConfig;
    private final int encoding;

    /**
     * Creates a new wrapper for the particular encoding
     * configuration.
     * Currently supported constraints:
     * 1 or 2 channels,
     * 8 or 16 bits per channel.
     */
    public AudioConfig(int sampleRate, int bitsPerChannel, int numChannels) {
        this.sampleRate = sampleRate;
        this.bitsPerChannel = bitsPerChannel;
        this.numChannels = numChannels;
        // Both conversions throw IllegalArgumentException before the object is usable, so an
        // unsupported value never reaches the getters.
        this.channelConfig = toChannelConfig(numChannels);
        this.encoding = toEncoding(bitsPerChannel);
    }

    public int getBitsPerChannel() {
        return bitsPerChannel;
    }

    public int getBytesPerSample() {
        // Bytes per sample frame across all channels: 16 bits stereo gives 16 * 2 / 8 = 4, 8 bits
        // mono gives 1; the division is exact for every allowed combination.
        return (bitsPerChannel * numChannels) / 8;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getNumChannels() {
        return numChannels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    private int toChannelConfig(int numChannels) {
        switch (numChannels) {
            case 1:
                return AudioFormat.CHANNEL_CONFIGURATION_MONO;
            case 2:
                return AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            default:
                throw new IllegalArgumentException("Illegal number of channels: " + numChannels);
        }
    }

    private int toEncoding(int bitsPerChannel) {
        switch (bitsPerChannel) {
            case 16:
                return AudioFormat.ENCODING_PCM_16BIT;
            case 8:
                return AudioFormat.ENCODING_PCM_8BIT;
            default:
                throw new IllegalArgumentException("Illegal encoding: " + bitsPerChannel + " bits per channel");
        }
    }
}
