// The video upload messages, written in protobuf-lite 3.0.1's generated style (package video).

package com.appspot.swisscodemonkeys.video.proto;

/**
 * Read side shared by the message and its Builder, so callers can read either one through a single
 * type.
 */
public interface UploadEntryOrBuilder extends
    // @@protoc_insertion_point(interface_extends:video.UploadEntry)
    com.google.protobuf.MessageLiteOrBuilder {

  boolean hasRequest();
  UploadRequest getRequest();
}
