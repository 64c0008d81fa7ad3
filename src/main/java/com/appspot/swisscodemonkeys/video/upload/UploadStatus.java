/*
 * UploadManager.getStatus fills this holder with copied lists, so later queue changes don't show
 * here. current is null when nothing runs, and the items it holds can still change state.
 */
package com.appspot.swisscodemonkeys.video.upload;

import com.appspot.swisscodemonkeys.video.proto.UploadEntry;

import java.util.List;

/**
 * A snapshot of the uploads: waiting, running (or null) and finished.
 */
public class UploadStatus {
  final List<UploadEntry> queued;
  final UploadStatusItem current;
  final List<UploadStatusItem> finished;

  UploadStatus(List<UploadEntry> queued, UploadStatusItem current,
      List<UploadStatusItem> finished) {
    this.queued = queued;
    this.current = current;
    this.finished = finished;
  }
}
