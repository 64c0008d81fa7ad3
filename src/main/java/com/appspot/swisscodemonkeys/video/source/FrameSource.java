/*
 * Contract for a video source: it supplies the encoder configuration and, for a given time, a
 * writer that emits one frame into a VideoEncoder. PixelFrameSource is such a writer over a
 * ready-made pixel array.
 */
package com.appspot.swisscodemonkeys.video.source;

import com.appspot.swisscodemonkeys.video.VideoEncoder;

public interface FrameSource {
    VideoEncoder.VideoConfig getConfig();

    FrameWriter getWriter(long time);

    public interface FrameWriter {
        void write(VideoEncoder encoder) throws VideoEncoder.VideoEncodeException;
    }

    public final static class PixelFrameSource implements FrameWriter {
        private final int[] pixels;

        public PixelFrameSource(int[] pixels) {
            this.pixels = pixels;
        }

        @Override
        public final void write(VideoEncoder encoder) throws VideoEncoder.VideoEncodeException {
            int[] p = this.pixels;
            encoder.beginFrame();
            // The array must hold exactly width times height pixels, e.g. 320x240 needs 76800;
            // otherwise error 101 is thrown after beginFrame, before any pixels are written.
            if (encoder.config.width * encoder.config.height != p.length)
                throw new VideoEncoder.VideoEncodeException(101, "Illegal dimensions: " + p.length + " instead of " + (encoder.config.width * encoder.config.height) + " (" + encoder.config.width + "x" + encoder.config.height + ")");
            encoder.writePixelFrame(encoder.config, p);
            encoder.endFrame();
        }
    }
}
