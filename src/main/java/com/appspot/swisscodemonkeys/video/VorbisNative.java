/*
 * Java side of a native Vorbis encoder for one AudioConfig. init loads the native libraries,
 * creates a Status and lets native code fill three header packets. processReadBuffer hands raw
 * audio bytes to native code, which adds encoded packets to the given list, and close releases the
 * native context. All state between native calls lives in the Status object, and processReadBuffer
 * and close check it before and after their native call.
 */
package com.appspot.swisscodemonkeys.video;

import android.content.Context;

import java.util.List;

public class VorbisNative {

	private static final String TAG = "VorbisNative";

	private final AudioConfig audioConfig;

	private Status status;

	public VorbisNative(AudioConfig audioConfig) {
		super();
		this.audioConfig = audioConfig;
	}

    /**
     * Closes the native encoder.
     */
    public void close() throws VorbisException {
        checkInitialized();
        close(status);
        checkError();
    }

	private void checkError() throws VorbisException {
		// Same condition as checkInitialized; only the exception message differs.
		if (!status.isValid()) {
			throw new VorbisException(status.error);
		}
	}

	private void checkInitialized() throws VorbisException {
		if (!status.isValid()) {
			throw new VorbisException(status.error, "VorbisNative not initialized");
		}
	}

	private native int close(Status status);

	private native int createOgg(String videoDirName, String videoName);

	private native void getHeaderPackets(Status status, AudioConfig audioConfig, AudioPacket codecPrivate1AudioPacket, AudioPacket codecPrivate2AudioPacket, AudioPacket codecPrivate33AudioPacket);

	private native int processReadBuffer(Status status, AudioConfig audioConfig, byte[] readBuffer, int read, List<AudioPacket> packets);

    /**
     * Must be invoked before processing.
     */
    public AudioPacket[] init(Context context) throws VorbisException {
	    NativeLibLoader.loadNativeLibs(context);
		status = new Status();
		// The three packets are filled by the native call in order and returned in that order.
		AudioPacket[] privates = new AudioPacket[3];
		for (int i = 0; i < privates.length; i++) {
			privates[i] = new AudioPacket();
		}
	    getHeaderPackets(status, audioConfig, privates[0], privates[1], privates[2]);
	    // initialized is set before checkError because isValid requires it; without it checkError
	    // would always throw, and with it a native failure shows as a non-zero error or a zero
	    // context address.
	    status.initialized = true;
	    checkError();
		return privates;
	}

	public void processReadBuffer(byte[] readBuffer, int read, List<AudioPacket> packets) throws VorbisException {
		checkInitialized();
		// read is the number of valid bytes at the start of readBuffer.
		processReadBuffer(status, audioConfig, readBuffer, read, packets);
		checkError();
	}

	public int testCreateOgg(String audioFileName, String videoFileName) {
		return createOgg(audioFileName, videoFileName);
	}

	/**
	 * Native code writes all state it needs
	 * for next invocation here.
	 */
	static class Status {
		public int error;
		public long contextAddress;
		public boolean initialized;

		private Status() {
		}

	    public boolean isValid() {
	        // Valid means init has run, native code reported no error code and it stored a
	        // non-zero context address.
	        return initialized && error == 0 && contextAddress != 0;
	    }
	}

	public static final class VorbisException extends Exception {

		private int errorCode;

		public VorbisException(int errorCode) {
			this.errorCode = errorCode;
		}

		public VorbisException(int errorCode, String detailMessage) {
			super(detailMessage);
			this.errorCode = errorCode;
		}

		@Override
		public final String toString() {
			// When the one-argument constructor was used the message is null and appears as "null"
			// here.
			return "error code " + errorCode + " " + getMessage();
		}

	}
}
