package com.appspot.swisscodemonkeys.libbald;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class ParticleEmitter {

  private static final String TAG = "l";
  private int baseAngle = 0;
  private int spread = 90;

  private float baseSpeed = 1;
  private float speedVariance = 0;
  private int xJitter = 0;
  private int yJitter = 0;

  public Particle[] particles;

  public static final class Particle {

    float x;
    float y;
    float vx;
    float vy;
    int alpha = 255;
    int age = 0;
    public int lifetime = -1;

    private Particle() {
    }
  }

  private int maxLife = 10000;
  private int speedRandomness = 0;

  float gravity = 5;
  int index = 0;
  RectF bounds;

  private int initialAge = 458752;

  Bitmap bitmap;
  private int initialAlpha;

  boolean looping = true;
  float elapsed = 0;

  Paint paint;
  float spawnX;
  float spawnY;
  final Paint bitmapPaint;
  Matrix matrix;

  /**
   * Roughly normal random value around zero, built from the sum of twelve uniform values.
   */
  private static float gaussianRandom() {
    float sum = 0;
    for (int i = 0; i < 12; ++i) {
      sum += Math.random();
    }
    return (sum - 6) / 3;
  }

  public static ParticleEmitter createEmitter(int width, int height, float x, float y) {
    // The constructor receives half the view size as the spawn centre, but spawnX and spawnY are
    // then overwritten with x and y, so particles start at the given point.
    ParticleEmitter instance = new ParticleEmitter(width / 2, height / 2);

    instance.baseSpeed = 0.15f;
    instance.baseAngle = 0;
    instance.spread = 360;
    instance.gravity = .001f;
    instance.initialAlpha = 2815;
    instance.speedVariance = 0f;
    instance.xJitter = 20;
    instance.yJitter = 20;
    instance.initialAge = 0;
    instance.spawnX = x;
    instance.spawnY = y;
    instance.maxLife = 10000;
    instance.speedRandomness = 0;
    instance.index = 0;
    // Bounds cover the full view, not the halved values.
    instance.bounds = new RectF(0, 0, width, height);

    instance.looping = false;
    instance.initParticles();
    return instance;
  }


  private ParticleEmitter(int viewWidth, int viewHeight) {
    this.paint = new Paint();
    paint.setColor(0xffff0000);
    this.matrix = new Matrix();
    this.bitmapPaint = new Paint();
    bitmapPaint.setFilterBitmap(true);

    this.spawnX = viewWidth;
    this.spawnY = viewHeight;

    // Fixed pool of 20 particles, reused by resetParticle instead of reallocated.
    particles = new Particle[20];
    for (int i = 0; i < particles.length; i++) {
      Particle p = new Particle();
      particles[i] = p;
      resetParticle(p);
    }
  }

  private void initParticles() {
    for (int i = 0; i < particles.length; i++) {
      resetParticle(particles[i]);
    }
  }

  final void resetParticle(Particle p) {

    p.alpha = initialAlpha;
    p.lifetime = (int) (Math.random() * maxLife);
    p.age = initialAge;

    p.x = spawnX;
    p.y = spawnY;

    if (speedVariance != 0) {
      int angleDeg = (int) (Math.random() * 360) % 360;
      float offset = (float) (speedVariance * Math.random());
      // The 0 to 359 integer is in degrees; Math.cos and Math.sin take radians.
      p.x += Math.cos(Math.toRadians(angleDeg)) * offset;
      p.y += -Math.sin(Math.toRadians(angleDeg)) * offset;
    }

    if (xJitter != 0) {
      p.x += (int) (xJitter * (Math.random() - 0.5));
    }

    if (yJitter != 0) {
      p.y += (int) (yJitter * (Math.random() - 0.5));
    }


    // Adding 450 keeps the sum positive before the modulo even with a spread wider than the base
    // angle.
    int angle = (450 + baseAngle - spread / 2 + (int) (Math.random() * spread)) % 360;
    // The integer cast truncates the Gaussian term, so with speedRandomness 0 the speed is exactly
    // baseSpeed.
    float speed = (baseSpeed + (int) (speedRandomness * gaussianRandom()));

    p.vx = (float) (speed * Math.cos(Math.toRadians(angle)));
    p.vy = (float) (speed * -Math.sin(Math.toRadians(angle)));
  }

  /**
   * Moves and ages the live particles by elapsedMs; a particle dies when its lifetime runs out or
   * it leaves the bounds. While looping, each whole unit of elapsed respawns one dead particle,
   * searched from index on. Returns true while any particle is alive.
   */
  public final boolean update(long elapsedMs) {
    boolean alive = false;
    for (Particle p : particles) {
      if (p.lifetime <= 0) {
        continue;
      }
      p.age += elapsedMs;
      p.lifetime -= elapsedMs;
      p.vy += gravity * elapsedMs;
      p.x += p.vx * elapsedMs;
      p.y += p.vy * elapsedMs;
      if (bounds != null && !bounds.contains(p.x, p.y)) {
        p.lifetime = 0;
      }
      alive |= p.lifetime > 0;
    }
    for (int tries = 0; looping && elapsed >= 1 && tries < particles.length; tries++) {
      Particle p = particles[index];
      index = (index + 1) % particles.length;
      if (p.lifetime <= 0) {
        resetParticle(p);
        elapsed -= 1;
        alive = true;
      }
    }
    return alive;
  }

  /**
   * Moves the spawn point to the touch point and draws each live particle, scaled by scale,
   * turned along its flight and fading out as its lifetime runs down.
   */
  public final void draw(Canvas c, float scale, float touchX, float touchY) {
    spawnX = touchX;
    spawnY = touchY;
    for (Particle p : particles) {
      if (p.lifetime <= 0) {
        continue;
      }
      int alpha = Math.min(255, p.alpha) * p.lifetime / (p.lifetime + Math.max(0, p.age));
      if (bitmap == null) {
        paint.setAlpha(alpha);
        c.drawCircle(p.x, p.y, 3 * scale, paint);
        continue;
      }
      matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
      matrix.postRotate((float) Math.toDegrees(Math.atan2(p.vy, p.vx)) - 90);
      matrix.postScale(scale, scale);
      matrix.postTranslate(p.x, p.y);
      bitmapPaint.setAlpha(alpha);
      c.drawBitmap(bitmap, matrix, bitmapPaint);
    }
  }
}
