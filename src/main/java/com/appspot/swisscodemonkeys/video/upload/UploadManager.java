/*
 * Keeps the process-wide upload queue plus the current and finished uploads, all guarded by this
 * object's lock. enqueue adds a request, starts the service and opens the status screen. The
 * service side must call beginUpload, completeUpload and endUpload in that order for each upload.
 * Listeners are always called after the lock is released. getStatus hands out copies, so readers
 * never touch the live lists.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.content.Context;
import android.content.Intent;

import com.appspot.swisscodemonkeys.video.proto.UploadEntry;
import com.appspot.swisscodemonkeys.video.proto.UploadRequest;
import com.appspot.swisscodemonkeys.video.proto.UploadState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide queue of video uploads: UploadService sends them one at a time, and the status
 * screen hears about every change.
 */
public class UploadManager {

  /** The passphrase from which the key of the stored sign-in tokens is derived. */
  public static final String ENCRYPTION_KEY = "scm.video.upload.tokens";

  /**
   * Created lazily, under the class lock, by getInstance.
   */
  static UploadManager instance;

  final Context context;
  YoutubeUploader uploader;
  UploadStatusItem currentUpload;
  private final LinkedList<UploadEntry> queue = new LinkedList<UploadEntry>();
  private final List<UploadStatusItem> finished = new ArrayList<UploadStatusItem>();
  private final List<UploadStatusListener> listeners = new CopyOnWriteArrayList<UploadStatusListener>();

  private UploadManager(Context context) {
    // Holds the application context, so the singleton keeps no activity alive, whichever context
    // the first caller passed in.
    this.context = context.getApplicationContext();
  }

  /**
   * Only the first caller's context is used; later calls ignore theirs.
   */
  public static synchronized UploadManager getInstance(Context context) {
    if (instance == null) {
      instance = new UploadManager(context);
    }
    return instance;
  }

  /**
   * Queues the upload, starts the service that sends it and opens the status screen.
   */
  public final void enqueue(UploadRequest request) {
    synchronized (this) {
      queue.add(UploadEntry.newBuilder().setRequest(request).build());
    }
    context.startService(new Intent(context, UploadService.class));
    // NEW_TASK is required because the activity is started from the application context, not from
    // an activity.
    context.startActivity(new Intent(context, UploadStatusActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    notifyStatusChanged();
  }

  /**
   * Makes the oldest queued upload the current one. Throws if the queue is empty.
   */
  final void beginUpload() {
    synchronized (this) {
      // The entry leaves the queue and becomes current in one locked step, so a snapshot never
      // shows it in both places or in neither. On an empty queue, removeFirst throws
      // NoSuchElementException.
      currentUpload = new UploadStatusItem(queue.removeFirst());
      currentUpload.setState(UploadState.UPLOADING);
    }
    notifyStatusChanged();
  }

  /**
   * Only failure listeners are told here. The general change notice comes from endUpload, and
   * until then the item is both current and finished.
   */
  final void completeUpload(UploadStatusItem item) {
    synchronized (this) {
      finished.add(item);
    }
    if (item.state == UploadState.FAILED) {
      for (UploadStatusListener listener : listeners) {
        listener.onUploadFailed();
      }
    }
  }

  final void endUpload() {
    synchronized (this) {
      currentUpload = null;
    }
    notifyStatusChanged();
  }

  /**
   * The lists are copied, but the current item is shared, so its volatile state can still change
   * after the snapshot.
   */
  public final synchronized UploadStatus getStatus() {
    return new UploadStatus(new ArrayList<UploadEntry>(queue), currentUpload,
        new ArrayList<UploadStatusItem>(finished));
  }

  /**
   * The copy-on-write list lets listeners be added or removed while another thread is iterating in
   * notifyStatusChanged.
   */
  public final void addListener(UploadStatusListener listener) {
    listeners.add(listener);
  }

  public final void removeListener(UploadStatusListener listener) {
    listeners.remove(listener);
  }

  private void notifyStatusChanged() {
    for (UploadStatusListener listener : listeners) {
      listener.onStatusChanged();
    }
  }
}
