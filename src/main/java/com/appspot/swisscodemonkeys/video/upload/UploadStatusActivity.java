/*
 * Lists uploads and redraws the list whenever the UploadManager reports a change while the
 * activity is in the foreground. refreshList builds a fresh adapter in this order: queued entries,
 * then the current upload if any, then finished items. The list update and error display are
 * posted to the handler made in onCreate. The listener is added in onResume and removed in
 * onPause, so changes made while paused are picked up by the refresh in onResume.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import cmn.BaseActivity;

import com.appspot.swisscodemonkeys.video.R;
import com.appspot.swisscodemonkeys.video.proto.UploadEntry;

public class UploadStatusActivity extends BaseActivity implements
    UploadStatusListener {

  private static final String TAG = UploadStatusActivity.class
      .getSimpleName();
  UploadStatusAdapter adapter;
  ListView listView;
  private Handler handler;
  private UploadManager uploadManager;

  private void refreshList() {
    UploadStatus status = uploadManager.getStatus();
    int itemLayout = R.layout.upload_status_item;
    status.queued.size();
    // A new adapter on every refresh means items from an earlier refresh are never carried over.
    adapter = new UploadStatusAdapter(UploadStatusActivity.this, itemLayout);
    for (UploadEntry entry : status.queued) {
      adapter.add(new UploadStatusItem(entry));
    }
    if (status.current != null) {
      adapter.add(status.current);
    }
    for (UploadStatusItem item : status.finished) {
      adapter.add(item);
    }
    // The handler was created in onCreate on the UI thread, so the posted runnable runs there
    // whichever thread called refreshList.
    handler.post(new RefreshListRunnable(this));
  }

  @Override
  public final void onStatusChanged() {
    refreshList();
  }
  
  @Override
  public final void onUploadFailed() {
    // Posted for the same reason as the list refresh: the error display runs on the UI thread.
    handler.post(new ShowErrorRunnable(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.upload_status);
    listView = (ListView) findViewById(R.id.upload_list);
    handler = new Handler();
    uploadManager = UploadManager.getInstance(this);
  }

  @Override
  protected void onPause() {
    uploadManager.removeListener(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    uploadManager.addListener(this);
    refreshList();
  }
}
