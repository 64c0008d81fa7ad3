/*
 * A marker shared by FontInfo and its Builder; it adds no methods.
 */
package com.zalnonex.image.fonts;

import com.google.protobuf.MessageLiteOrBuilder;

public interface FontInfoOrBuilder extends MessageLiteOrBuilder {}
