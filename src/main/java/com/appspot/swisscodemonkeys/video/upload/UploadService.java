/*
 * Runs one queued upload each time an intent is handled, on the IntentService worker thread. It
 * asks the shared UploadManager to begin an upload, checks that the current request targets
 * YouTube, hands it to a new YoutubeUploader, records a final state, then completes and ends the
 * upload on the manager. The manager obtained in onCreate holds the current upload and uploader
 * that this method reads and writes.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.app.IntentService;
import android.content.Intent;

import com.appspot.swisscodemonkeys.video.proto.UploadState;
import com.appspot.swisscodemonkeys.video.proto.UploadTarget;

public class UploadService extends IntentService {

  private UploadManager uploadManager;

  public UploadService() {
    super(UploadService.class.getCanonicalName());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    uploadManager = UploadManager.getInstance(this);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // beginUpload comes first because every line below reads uploadManager.currentUpload.
    uploadManager.beginUpload();
    boolean ok = false;
    try {
      // Any target other than YOUTUBE throws, the catch swallows it, and ok stays false, so the
      // state becomes FAILED.
      if (uploadManager.currentUpload.entry.getRequest().getTarget() != UploadTarget.YOUTUBE) {
        new StringBuilder("unknown upload target ")
            .append(uploadManager.currentUpload.entry.getRequest().getTarget());
        throw new IllegalStateException();
      }
      // Each intent stores a fresh uploader on the manager, replacing any earlier one.
      uploadManager.uploader = new YoutubeUploader(uploadManager.context);
      uploadManager.uploader.upload(uploadManager.currentUpload);
      ok = true;
    } catch (Exception ignored) {
    }
    // Keep a state the uploader already set, otherwise record the outcome.
    if (!uploadManager.currentUpload.isFinished()) {
      uploadManager.currentUpload.setState(ok ? UploadState.COMPLETED
          : UploadState.FAILED);
    }
    // These run on both success and failure because the catch takes every Exception; an Error
    // would skip them.
    uploadManager.completeUpload(uploadManager.currentUpload);
    uploadManager.endUpload();
  }
}
