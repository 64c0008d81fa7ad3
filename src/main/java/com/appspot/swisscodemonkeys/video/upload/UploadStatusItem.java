/*
 * Shared between the upload thread, which changes it, and the UI, which reads it.
 */
package com.appspot.swisscodemonkeys.video.upload;

import com.appspot.swisscodemonkeys.video.proto.UploadEntry;
import com.appspot.swisscodemonkeys.video.proto.UploadState;

/**
 * One upload with its state and, once finished, the video's link or the failure's message.
 */
public class UploadStatusItem {
  final UploadEntry entry;
  /**
   * The volatile fields make the upload thread's writes visible to the UI thread without locking.
   */
  volatile UploadState state = UploadState.QUEUED;
  volatile String link;
  volatile String message;

  UploadStatusItem(UploadEntry entry) {
    this.entry = entry;
  }

  final boolean isFinished() {
    // QUEUED, UPLOADING and any other state count as unfinished.
    return state == UploadState.COMPLETED || state == UploadState.FAILED;
  }

  final void setState(UploadState state) {
    this.state = state;
  }
}
