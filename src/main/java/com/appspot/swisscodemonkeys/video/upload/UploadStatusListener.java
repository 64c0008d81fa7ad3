/*
 * onUploadFailed fires when a failed upload is recorded; onStatusChanged fires on queue changes.
 */
package com.appspot.swisscodemonkeys.video.upload;

/**
 * Hears about the upload queue; UploadManager calls it from the thread that changed the queue.
 */
public interface UploadStatusListener {
  void onStatusChanged();

  void onUploadFailed();
}
