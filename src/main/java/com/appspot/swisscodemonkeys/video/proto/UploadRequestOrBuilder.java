// The video upload messages, written in protobuf-lite 3.0.1's generated style (package video).

package com.appspot.swisscodemonkeys.video.proto;

/**
 * Read-only view shared by UploadRequest and its Builder. Each has method tells whether a field
 * was set, and the matching getter returns a default when it wasn't.
 */
public interface UploadRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:video.UploadRequest)
    com.google.protobuf.MessageLiteOrBuilder {

  boolean hasTarget();
  UploadTarget getTarget();

  boolean hasMimeType();
  java.lang.String getMimeType();

  boolean hasVideoUri();
  java.lang.String getVideoUri();

  boolean hasTitle();
  java.lang.String getTitle();

  boolean hasDescription();
  java.lang.String getDescription();

  boolean hasKeywords();
  java.lang.String getKeywords();

  boolean hasPrivate();
  boolean getPrivate();

  /**
   * Repeated field, so there is no has method: an empty list means no tags.
   */
  java.util.List<String>
      getDevTagsList();

  boolean hasAuthType();
  AuthType getAuthType();

  boolean hasShareLinkInfo();
  ShareLinkInfo getShareLinkInfo();
}
