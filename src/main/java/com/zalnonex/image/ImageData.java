/*
 * width and height are plain differences: left 10 and right 30 give width 20. The fields are
 * public and unchecked, so right below left yields a negative width.
 */
package com.zalnonex.image;

/**
 * The part of the image that a tool edits, as whole-pixel edges in bitmap coordinates.
 */
public class ImageData {
  public int left;
  public int top;
  public int right;
  public int bottom;

  public ImageData() {
  }

  public ImageData(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public final int width() {
    return right - left;
  }

  public final int height() {
    return bottom - top;
  }
}
