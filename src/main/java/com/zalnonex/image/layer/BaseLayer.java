package com.zalnonex.image.layer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Enough basics for code to be reused between layer implementations
 */
public abstract class BaseLayer implements LayerStack.Layer {
  /**
   * Ids start at 1. The loop in the constructor skips 0 if the counter wraps around.
   */
  private static final AtomicInteger nextId = new AtomicInteger(1);
  /**
   * The offset of the Layer
   */
  float x;
  float y;
  /**
   * The scale with which the bitmap is displayed, separate from the zoom level
   */
  float scale = 1f;
  /**
   * The rotation, in degrees we apply to the image when we display it.
   */
  float rotation;
  /**
   * The name of the Layer.
   */
  public final String name;
  /**
   * Whether the Layer is loaded
   */
  private boolean loaded;
  /**
   * The alpha with which content is drawn on the image
   */
  float alpha = 1f;
  /**
   * Whether the Layer is selected or not.
   */
  private boolean selected;
  /**
   * Whether the layer is active at all.  If Layers aren't active they are not drawn.
   */
  private boolean enabled = true;
  /**
   * The id of this Layer.  The ids are unique within a process.
   */
  private final int id;

  public BaseLayer(String name) {
    this.name = name == null ? "unnamed" : name;
    // we don't want to have a layer with id 0
    int i;
    // After an int overflow the counter can reach 0 again; 0 is skipped so no layer gets id 0.
    do {
      i = nextId.getAndIncrement();
    } while (i == 0);
    this.id = i;
  }

  @Override
  public final float getX() {
    return this.x;
  }

  @Override
  public void setScale(float scale) {
    this.scale = scale;
  }

  @Override
  public final void setPosition(float x, float y) {
    this.x = x;
    this.y = y;
  }

  protected abstract void drawContent(Canvas canvas, int width, int height, boolean highQuality);

  @Override
  public final float getY() {
    return this.y;
  }

  @Override
  @SuppressLint("WrongCall")
  public final void draw(Canvas canvas, int width, int height, boolean highQuality) {
    final float w = this.getHalfWidth();
    final float h = this.getHalfHeight();
    // Position is clamped so the layer's centre stays within the canvas. For width 100 and
    // half-width 20, x is kept between -20 and 80.
    if (this.x < -w) {
      this.x = -w;
    } else if (this.x > width - w) {
      this.x = width - w;
    }
    if (this.y < -h) {
      this.y = -h;
    } else if (this.y > height - h) {
      this.y = height - h;
    }
    // Clamping happens even when the layer is disabled; only the drawing is skipped.
    if (this.enabled) {
      this.drawContent(canvas, width, height, highQuality);
    }
  }

  @Override
  public final String getName() {
    return this.name;
  }

  @Override
  public final boolean isSelected() {
    return this.selected;
  }

  @Override
  public final float getScale() {
    return this.scale;
  }

  @Override
  public final float getRotation() {
    return this.rotation;
  }

  @Override
  public final void setRotation(float deg) {
    // The Java remainder keeps the sign, so -370 becomes -10, not 350.
    this.rotation = deg % 360f;
  }

  @Override
  public final boolean isLoaded() {
    return this.loaded;
  }

  /** Set once the layer's content is in place. */
  final void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  /** Set on a layer that the user may pick and edit. */
  final void setSelected(boolean selected) {
    this.selected = selected;
  }

  @Override
  public final boolean isEnabled() {
    return this.enabled;
  }
}
