/*
 * Renders one line per UploadStatusItem from string resources, with a second line for the link or
 * failure message when there is one.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.video.R;

/**
 * Shows each upload as its title and state, then its link or its failure's message.
 */
public class UploadStatusAdapter extends ArrayAdapter<UploadStatusItem> {

  public UploadStatusAdapter(Context context, int layout) {
    super(context, layout);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The cast requires the layout passed to the constructor to be a single TextView.
    TextView view = (TextView) super.getView(position, convertView, parent);
    UploadStatusItem item = getItem(position);
    // States are looked up by enum ordinal, so R.array.upload_states must hold one string per
    // UploadState in declaration order. Reordering either side shows wrong labels.
    String state = getContext().getResources().getStringArray(R.array.upload_states)[item.state.ordinal()];
    String text = getContext().getString(R.string.upload_status_item,
        item.entry.getRequest().getTitle(), state);
    // The link wins over the message. When both are null, only the title line is shown.
    String detail = item.link != null ? item.link : item.message;
    view.setText(detail != null ? text + "\n" + detail : text);
    return view;
  }
}
