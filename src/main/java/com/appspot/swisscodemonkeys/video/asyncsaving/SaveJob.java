/*
 * Tracks one video save: its output name, title, share intent, state and percent progress, and
 * pushes each change to registered status listeners. The constructor hooks a frame listener into
 * the encoding session, so each encoded frame position becomes a percent of the total duration,
 * and listeners hear only when that percent changes. enqueue and markSaving move the job to
 * ENQUEUED and SAVING through setState, which also notifies.
 */
package com.appspot.swisscodemonkeys.video.asyncsaving;

import android.content.Intent;
import android.net.Uri;

import com.appspot.swisscodemonkeys.video.VideoEncodingSession;

import java.util.ArrayList;
import java.util.List;

public class SaveJob {
    @SuppressWarnings({"UnusedDeclaration"})
    private static final String TAG = "b";

    final String outputName;
    /**
     * Creation time in milliseconds; it is the job's key for findJob and the notification tag in
     * SaveManager.
     */
    final long timestamp;
    private final long totalDurationMs;
    final Intent intent;
    SaveState state;
    int progress = 0;
    final VideoEncodingSession source;
    Exception error;
    Uri resultUri;
    final boolean autoShowStatus = true;
    private final List<StatusListener> listeners = new ArrayList<SaveJob.StatusListener>();
    final String title;

    public SaveJob(VideoEncodingSession source, String outputName, String title, final long totalDurationMs, Intent intent) {
        timestamp = System.currentTimeMillis();
        this.source = source;
        this.outputName = outputName;
        this.totalDurationMs = totalDurationMs;
        this.state = SaveState.CREATED;
        this.intent = intent;
        this.title = title;

        VideoEncodingSession.FrameListener frameListener = new VideoEncodingSession.FrameListener() {
            @Override
            public void onFrame(int position) {
                // Percent of the duration reached, e.g. position 2500 of 10000 gives 25; the
                // duration must not be 0.
                final int newProgress = (int) (position * 100 / totalDurationMs);
                // Several frames can map to the same percent; repeats are dropped so listeners are
                // called only on a change.
                if (progress == newProgress) {
                    return;
                }
                progress = newProgress;
                notifyListeners();
            }
        };
        source.listeners.add(frameListener);
    }

    /**
     * Holds the job's lock, which addListener and removeListener also take, so those calls cannot
     * change the list during this loop.
     */
    private synchronized void notifyListeners() {
        for (StatusListener listener : listeners) {
            listener.onUpdate(state, progress);
        }
    }

    public final synchronized void enqueue() {
        setState(SaveState.ENQUEUED);
    }

    public enum SaveState {
        CREATED, ENQUEUED, SAVING, COMPLETED, ABORTED, FAILED;
    }

    public final synchronized void addListener(StatusListener listener) {
        listeners.add(listener);
    }

    final void setState(SaveState newState) {
        this.state = newState;
        notifyListeners();
    }

    public final synchronized void markSaving() {
        setState(SaveState.SAVING);
    }

    public interface StatusListener {
        void onUpdate(SaveState saveState, int progress);
    }

    public final synchronized void removeListener(StatusListener listener) {
        listeners.remove(listener);
    }
}
