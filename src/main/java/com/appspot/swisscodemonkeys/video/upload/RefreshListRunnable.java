/*
 * Sets the activity's list view to the adapter field as it stands when run executes, not when this
 * object is created.
 */
package com.appspot.swisscodemonkeys.video.upload;

/**
 * Puts the status screen's freshly built adapter on its list (on the UI thread).
 */
public class RefreshListRunnable implements Runnable {
  private final UploadStatusActivity activity;

  RefreshListRunnable(UploadStatusActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.listView.setAdapter(activity.adapter);
  }
}
