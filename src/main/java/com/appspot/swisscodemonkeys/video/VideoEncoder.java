/*
 * Frames go through beginFrame, writePixelFrame and endFrame after init. The native side keeps its
 * encoder behind status.contextAddress and reports failures in status.error, and the check methods
 * turn these into exceptions. writePixelFrame checks nothing itself, so a frame's error shows only
 * at endFrame.
 */
package com.appspot.swisscodemonkeys.video;

import android.content.Context;

/**
 * Encodes frames to VP8 and writes them, with Vorbis packets from VorbisNative, into a WebM file
 * (native library zalnonex_vp8encode).
 */
public class VideoEncoder {

    /** The state of the native encoder; a fresh one leaves the encoder uninitialized. */
    public Status status = new Status();
    public VideoConfig config;

    /**
     * Opens the file and writes the WebM header; audioConfig and headerPackets are null for a
     * video without sound.
     */
    public void init(Context context, String fileName, VideoConfig config, AudioConfig audioConfig, AudioPacket[] headerPackets) throws VideoEncodeException {
        NativeLibLoader.loadNativeLibs(context);
        this.config = config;
        // A fresh Status for each init means an earlier error or context does not carry over.
        // initialized is set only after createEncoder returns.
        status = new Status();
        createEncoder(status, fileName, config, audioConfig, headerPackets);
        status.initialized = true;
        // createEncoder reports failure through status rather than by throwing, so status is
        // checked here.
        checkError();
    }

    /**
     * Uses the same test as checkError; only the message differs.
     */
    public void checkInitialized() throws VideoEncodeException {
        if (!status.isValid()) {
            throw new VideoEncodeException(status.error, "VideoEncoder not initialized");
        }
    }

    public void checkError() throws VideoEncodeException {
        if (!status.isValid()) {
            throw new VideoEncodeException(status.error, "VideoEncoder error");
        }
    }

    public void beginFrame() throws VideoEncodeException {
        checkInitialized();
    }

    /**
     * Encodes one frame of ARGB pixels, width times height of the config.
     */
    public void writePixelFrame(VideoConfig config, int[] pixels) {
        writeFrame(status, pixels);
    }

    public void endFrame() throws VideoEncodeException {
        checkError();
    }

    private native void createEncoder(Status status, String fileName, VideoConfig config, AudioConfig audioConfig, AudioPacket[] headerPackets);

    private native void writeFrame(Status status, int[] pixels);

    /**
     * Package-private so other classes in this package can pass audio packets to the native side
     * between frames.
     */
    native void writeAudioSample(Status status, AudioPacket packet);

    native void finishVideo(Status status);

    /**
     * Native code writes all state it needs for the next invocation here.
     */
    public static class Status {
        public int error;
        /**
         * Set by the native code; 0 means no native encoder exists.
         */
        public long contextAddress;
        public boolean initialized;

        public boolean isValid() {
            // All three must hold. A fresh Status, for example, fails on initialized alone.
            return initialized && error == 0 && contextAddress != 0;
        }
    }

    public static class VideoConfig {
        public final int width;
        public final int height;
        private final int frameRate;

        public VideoConfig(int width, int height, int frameRate) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
        }

        public int getFrameRate() {
            return frameRate;
        }
    }

    public static final class VideoEncodeException extends Exception {

        private final int errorCode;

        public VideoEncodeException(int errorCode, String detailMessage) {
            super(detailMessage);
            this.errorCode = errorCode;
        }

        @Override
        public final String toString() {
            // Code 3 with the message "VideoEncoder error" prints as "error code 3 VideoEncoder
            // error".
            return "error code " + errorCode + " " + getMessage();
        }
    }
}
