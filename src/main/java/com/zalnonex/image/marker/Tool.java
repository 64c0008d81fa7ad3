package com.zalnonex.image.marker;

import android.graphics.Bitmap;

import com.zalnonex.image.ImageData;

import java.util.List;

/**
 * A tool used to edit the image.
 */
public interface Tool {

  /**
   * Starts the tool's work.
   */
  void start();

  /**
   * Stops the tool's work. MarkerView calls this whenever a marker is moved.
   */
  void stop();

  /**
   * Thrown when the image cannot be edited with the tool.
   */
  final class ToolException extends Exception {
    public ToolException(String detailMessage) {
      super(detailMessage);
    }
  }

  /**
   * A listener that accepts the result of the editing operations.
   */
  interface ToolListener {
    /**
     * Callback when a result for the image editor has been created.
     */
    void onComplete(Bitmap bitmapMutable, List<Marker> markers,
        ImageData image);

    /**
     * Get the original image that is edited by this tool.
     */
    ImageData getImage();

    /**
     * Called when the editor was cancelled.
     */
    void onCancel();
  }

  /**
   * Session of the tool that holds the data used for editing.
   */
  interface ToolSession {
    /** The bitmap that should be used by the editor. */
    Bitmap getBitmap();

    /** All markers of the session. */
    List<Marker> getMarkers();

    /**
     * Reset the data modified by the tool.
     */
    void reset();

    /**
     * Commit the changes made by this tool.
     */
    void commit();
  }

}
