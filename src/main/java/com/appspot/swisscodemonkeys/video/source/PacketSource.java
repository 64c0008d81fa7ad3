/*
 * Contract for an encoded audio source: readPackets returns packets timed before the given
 * millisecond mark, getPackets the initial packets, and close releases its resources.
 */
package com.appspot.swisscodemonkeys.video.source;

import com.appspot.swisscodemonkeys.video.AudioConfig;
import com.appspot.swisscodemonkeys.video.AudioPacket;
import com.appspot.swisscodemonkeys.video.VorbisNative;

import java.io.IOException;
import java.util.List;

public interface PacketSource {
    AudioConfig getConfig();

    List<AudioPacket> readPackets(long tillMillis) throws VorbisNative.VorbisException, IOException;

    AudioPacket[] getPackets();

    void close();
}
