/*
 * Holds one shared SoundPool together with a sound id and the id of its playing stream; pause
 * stops that stream only when a stream id and pool are set.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.media.SoundPool;

public final class SoundPlayer {

    private static final SoundPlayer INSTANCE = new SoundPlayer();

    int soundId;
    SoundPool soundPool;
    int streamId;

    private SoundPlayer() { }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public final void pause() {
        if (streamId != 0 && soundPool != null) {
            soundPool.pause(streamId);
        }
    }
}
