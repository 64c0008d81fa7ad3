// The video upload messages, written in protobuf-lite 3.0.1's generated style (package video).

package com.appspot.swisscodemonkeys.video.proto;

/**
 * Read side shared by ShareLinkInfo and its Builder; it is empty because the message has no
 * fields.
 */
public interface ShareLinkInfoOrBuilder extends
    // @@protoc_insertion_point(interface_extends:video.ShareLinkInfo)
    com.google.protobuf.MessageLiteOrBuilder {
}
