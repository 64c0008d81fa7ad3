/*
 * Runs one video encoding: the encoder is set up with the frame source's config and, when an audio
 * source exists, its config and header packets. Frame writers are then pulled from the frame
 * source until it returns null; each frame is written, followed by the audio packets up to that
 * frame's timestamp, and the listeners are told the timestamp. Setting cancelled stops the loop
 * before the next frame and makes encode return false without finishing the video.
 */
package com.appspot.swisscodemonkeys.video;

import android.content.Context;

import com.appspot.swisscodemonkeys.video.source.FrameSource;
import com.appspot.swisscodemonkeys.video.source.FrameSource.FrameWriter;
import com.appspot.swisscodemonkeys.video.source.PacketSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoEncodingSession {

	private static final String TAG = "d";

    /**
     * Encodes the frames of the frame source into a video,
     * together with the packets of the audio source if there is one.
     */
    public VideoEncodingSession(FrameSource frameSource, PacketSource audioSource) {
		this.frameSource = frameSource;
		this.audioSource = audioSource;
        encoder = new VideoEncoder();
	}

    /**
     * Encodes the video into the given file.
     *
     * @return True if encoding was completed, false if it was cancelled.
     */
    public final boolean encode(Context context, String fileName) throws VideoEncoder.VideoEncodeException, VorbisNative.VorbisException, IOException {
    	long start = 0;
    	// Reset at the start so a cancel from an earlier run does not stop this one.
    	this.cancelled = false;
    	boolean success = true;
        try {
            start = System.currentTimeMillis();
            if (audioSource != null) {
            	encoder.init(context, fileName, frameSource.getConfig(), audioSource.getConfig(), audioSource.getPackets());
            } else {
            	encoder.init(context, fileName, frameSource.getConfig(), null /* no audio */, null /* no audio */);
            }
            int frameNum = 0;
            int timestampMs = 0;
        	FrameWriter writer = frameSource.getWriter(0);
            while (writer != null) {
            	if (this.cancelled) {
            		success = false;
            		break;
            	}
                frameNum++;
            	// The timestamp marks the end of the frame just counted: at 25 fps frame 1 gives
            	// 40 ms and frame 2 gives 80 ms; at 30 fps frame 1 rounds to 33 ms.
            	timestampMs = Math.round(1000.0f * frameNum / frameSource.getConfig().getFrameRate());
                writer.write(encoder);
                if (audioSource != null) {
					// Audio is read up to the same timestamp as the video frame, keeping both
					// streams in step frame by frame.
					Iterable<AudioPacket> packets = audioSource.readPackets(timestampMs);
                	for (AudioPacket packet : packets) {
                		// Each native write is bracketed by checkInitialized before and checkError
                		// after, so a failure surfaces as an exception at the packet that caused
                		// it.
                		encoder.checkInitialized();
                		encoder.writeAudioSample(encoder.status, packet);
                		encoder.checkError();
                	}
                }
                for (FrameListener listener : listeners) {
                	listener.onFrame(timestampMs);
                }
            	// The next writer is requested for the time already reached; null from the source
            	// ends the loop normally.
            	writer = frameSource.getWriter(timestampMs);
            }
            // A cancelled run returns here, so finishVideo is never called for it.
            if (!success) return false;
            encoder.checkInitialized();
            encoder.finishVideo(encoder.status);
            encoder.checkError();
            encoder.status = new VideoEncoder.Status();
            new StringBuilder("Video encoded. Time: ").append(System.currentTimeMillis() - start);
            return true;
        } finally {
        	// The audio source is closed whether encoding finished or not.
        	if (audioSource != null) {
        		audioSource.close();
        	}
        }
    }

	private final FrameSource frameSource;
	private final PacketSource audioSource;
	private final VideoEncoder encoder;
    /**
     * Listeners are called on the thread running encode, once per frame after its audio, in list
     * order.
     */
    public final List<FrameListener> listeners = new ArrayList<FrameListener>();
	public boolean cancelled;

	public interface FrameListener {
		void onFrame(int timestampMs);
	}
}
