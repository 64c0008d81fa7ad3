package com.zalnonex.image.marker;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.appspot.swisscodemonkeys.effects.touch.MatrixImageView;

/**
 * A marker on the image, which can draw itself and be moved around.
 */
public interface Marker {

  /**
   * Draws the marker on the canvas at the given screen position. The given matrix maps image coordinates to screen
   * coordinates, and the given scale factor is the amount that 1 pixel on the bitmap measures on the screen.
   */
  void draw(Canvas canvas, Matrix screenMatrix, float[] screenPosition, float screenDensityScale, boolean drawHighlight);

  /**
   * Called when the marker is selected / unselected.
   */
  void setSelected(boolean selected);

  /**
   * Checks if the given point is "hit" by the marker.
   */
  boolean hitTest(float[] point, float[] markerPositionBitmap,
      float[] markerPositionScreen, MatrixImageView view);

  /**
   * Returns the float[] marker position. Implementions of this method should
   * return an instance float[], which is modified in setPosition.
   */
  float[] getPosition();

  /**
   * Returns whether this is a movable marker or not.
   */
  boolean isMovable();

  /**
   * Sets the marker to the given position in bitmap coordinates.
   */
  void setPosition(float x, float y);
}
