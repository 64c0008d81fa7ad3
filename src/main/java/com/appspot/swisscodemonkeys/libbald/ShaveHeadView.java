/*
 * Lets the user shave a head by brushing over the image, with BrushImageView doing the actual
 * painting. While a finger is down it plays a looping razor sound through SoundPlayer. It draws a
 * razor image turned along the smoothed stroke direction and scaled from headSize, and it drives a
 * ParticleEmitter for falling hair. On each touch down and move, setRegenerate copies the painted
 * pixels around the touch to decide whether that area is already fully painted; if it is, the
 * emitter stops looping. drawOverlay advances the emitter by real elapsed time and keeps
 * invalidating while the emitter reports work left. Listeners are told about touch down, each move
 * and each stroke end.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import cmn.DisplayUtil;
import cmn.Log2;

import com.appspot.swisscodemonkeys.effects.touch.BrushImageView;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.warp.helpers.DefaultParams;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;

import java.util.ArrayList;
import java.util.List;

/**
 * View that lets the user shave the head by painting over the image with a razor cursor.
 *
 * See {@link ShaveListener} for documentation of callbacks.
 */
public class ShaveHeadView extends BrushImageView {

    private static final String TAG = "ShaveHeadView";

    /**
     * Reference head size: scale = headSize / 2 / 250, so a headSize of 500 draws the razor and
     * particles at scale 1.
     */
    private static final float HEADSIZE = 250.0f;

    private final List<ShaveListener> listeners = new ArrayList<>();
    /**
     * 0 means no frame has been timed yet; drawOverlay then starts from the current time, so the
     * first update gets a delta of 0.
     */
    private long lastFrameTime;
    /**
     * Stroke direction in radians from atan2, turned into degrees only when drawing the razor.
     */
    private float angle;
    /**
     * Smoothed per-move displacement in image coordinates; see onTouchMove for the weighting.
     */
    private float velocityX;
    private float velocityY;
    private float headSize;

    private final Matrix drawMatrix = new Matrix();
    private Bitmap razorShade;
    private final Paint paint;
    private Bitmap hairParticleSprite;
    /**
     * Created lazily on the first touch down once a hair sprite is set; stays null otherwise,
     * which turns off all particle logic.
     */
    public ParticleEmitter particles;
    /**
     * Read only in onTouchDown, so changing it mid-stroke does not stop a sound already playing.
     */
    boolean muted = false;

    private final ShaveMask mask;

    /**
     * Reusable paint and rectangles for copying a window of the paint bitmap into a pooled bitmap.
     * SRC mode replaces the destination pixels including alpha, so leftover content in a reused
     * pool bitmap cannot affect the opacity test.
     */
    final class ShaveMask {
        final Paint maskPaint = new Paint();
        final Rect sourceRect = new Rect();
        final Rect destRect = new Rect();

        public ShaveMask() {
            super();
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            maskPaint.setFilterBitmap(true);
        }

        /**
         * Takes image coordinates and subtracts the window origin; e.g. with sourceRect.left 100,
         * image x 130 reads pixel column 30. Alpha of 240 or more counts as painted.
         */
        final boolean isOpaqueAt(Bitmap bitmap, int coordinateX, int coordinateY) {
            return Color.alpha(bitmap.getPixel(coordinateX - sourceRect.left,
                    coordinateY - sourceRect.top)) >= 240;
        }
    }

    /**
     * Listener to changes on {@link ShaveHeadView}.
     */
    public interface ShaveListener {

        /**
         * Called once per touch down with the image-space touch point and the size of one view
         * pixel in image units.
         */
        void onFrameUpdate(float touchX, float touchY, float radius);

        /**
         * Called after the base class has handled each move.
         */
        void onTouchMoved(float touchX, float touchY, float radius);

        /**
         * Called after the base class has ended the stroke and the sound is paused; cancelled
         * comes from the base callback.
         */
        void onStrokeEnd(boolean cancelled, float radius);
    }

    public ShaveHeadView(Context context) {
        this(context, null);
    }

    public ShaveHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setFilterBitmap(true);
        mask = new ShaveMask();

        lastFrameTime = 0;

        // Decoded once per view and drawn in drawOverlay while painting.
        razorShade = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.razor_shade);

        // The brush radius is 24dp in pixels, so it is the same physical size on every screen
        // density.
        float fingerRadius = DisplayUtil.dpToPx(24.0f);
        setFingerRadius(fingerRadius);

        // The default cursor is switched off because drawOverlay draws the razor in its place.
        setDrawDefaultCursor(false);
    }

    public final void addListener(ShaveListener listener) {
        listeners.add(listener);
    }

    /**
     * Overridable so the frame timing used by drawOverlay can be driven by another clock.
     */
    protected long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Decides whether the touched area is already shaved, and if not, advances the hair particles
     * by ratio. It copies the brush-sized window around the touch point, clamped to the bitmap,
     * into a pooled bitmap. The area counts as shaved only when the centre and the four edge
     * points on the cross through it are all opaque. Example: touch (100,100) with size 20 copies
     * 80..120 into a 41x41 bitmap and tests its pixels (20,20), (0,20), (40,20), (20,0) and
     * (20,40).
     */
    private void setRegenerate(float ratio) {
        boolean isShaved = true;

        if (particles != null) {
            float size = toImageRadius(getFingerRadius());
            final ShaveMask mask = this.mask;

            final float touchX = getImageTouchX();
            final float touchY = getImageTouchY();
            final Bitmap paintBitmap = getPaintBitmap();
            final int selectedX = Math.round(touchX);
            final int selectedY = Math.round(touchY);
            // The rounded touch point must lie inside the paint bitmap before getPixel can be used
            // on the copied window.
            if (selectedX < 0 || selectedY < 0 || selectedX >= paintBitmap.getWidth()
                    || selectedY >= paintBitmap.getHeight()) {
                // Touched outside of the image -> consider this shaved
            } else {
                final int minX = Math.max(0, Math.round(touchX - size));
                final int maxX = Math.min(paintBitmap.getWidth() - 1, Math.round(touchX + size));
                final int minY = Math.max(0, Math.round(touchY - size));
                final int maxY = Math.min(paintBitmap.getHeight() - 1, Math.round(touchY + size));
                // The +1 makes the window include both maxX and maxY, so isOpaqueAt(maxX) reads
                // the last column rather than past it.
                Bitmap mutableBitmap = BitmapPool.getInstance().getBitmap(maxX + 1 - minX, maxY + 1 - minY);
                mask.sourceRect.set(minX, minY, maxX, maxY);
                mask.destRect.set(0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight());
                BitmapPool.getInstance().getCanvas(mutableBitmap).drawBitmap(paintBitmap,
                        mask.sourceRect,
                        mask.destRect,
                        mask.maskPaint);
                isShaved = mask.isOpaqueAt(mutableBitmap, selectedX, selectedY)
                        && mask.isOpaqueAt(mutableBitmap, minX, selectedY)
                        && mask.isOpaqueAt(mutableBitmap, maxX, selectedY)
                        && mask.isOpaqueAt(mutableBitmap, selectedX, minY)
                        && mask.isOpaqueAt(mutableBitmap, selectedX, maxY);
                // The bitmap goes back to the pool on this path; the outside-image path never
                // takes one.
                BitmapPool.getInstance().freeBitmap(mutableBitmap);
            }
            // Unshaved areas keep the emitter looping; a fully painted area lets it run out.
            particles.looping = !isShaved;
            if (!isShaved)
                particles.elapsed += ratio;
        }
    }

    @Override
    public final void onTouchDown() {
        super.onTouchDown();

        if (!muted) {
            SoundPlayer soundPlayer = SoundPlayer.getInstance();
            if (soundPlayer.soundPool != null) {
                // A non-zero streamId means a stream was already started and only paused, so it is
                // resumed instead of starting a second one; a loop value of -1 makes the new
                // stream repeat until it is paused.
                if (soundPlayer.streamId != 0)
                    soundPlayer.soundPool.resume(soundPlayer.streamId);
                else
                    soundPlayer.streamId = soundPlayer.soundPool.play(soundPlayer.soundId, 1, 1, 1, -1, 1);
            }
        }

        // This runs before the emitter is created below, so on the very first touch it does
        // nothing.
        setRegenerate(1.0f);

        // Needs a sprite from setHairParticleSprite before the first touch; without one, no
        // particles are ever created.
        if (particles == null && hairParticleSprite != null) {
            particles = ParticleEmitter.createEmitter(getWidth(), getHeight(), getImageTouchX(), getImageTouchY());
            particles.bitmap = hairParticleSprite;
        }

        // The radius passed to listeners is one view pixel converted to image units, not the brush
        // radius.
        float radius = toImageRadius(1.0f);

        for (ShaveListener listener : listeners) {
            listener.onFrameUpdate(getImageTouchX(), getImageTouchY(), radius);
        }
    }

    /**
     * Copies the given bitmap into the paint bitmap, which must have the same size.
     */
    public final void replacePaintBitmap(Bitmap newPaintBitmap) {
        // Erasing first matters because drawBitmap with a default Paint blends over existing
        // pixels, so transparent parts of the new bitmap would otherwise keep the old paint.
        Bitmap bitmap = getPaintBitmap();
        Canvas paintCanvas = getPaintCanvas();

        // A null bitmap or canvas, or a size mismatch, is only logged and leaves the paint bitmap
        // unchanged.
        if (bitmap == null || paintCanvas == null) {
            Log2.error("Paint bitmap/canvas is null");
        } else if (newPaintBitmap.getWidth() != bitmap.getWidth()
                || newPaintBitmap.getHeight() != bitmap.getHeight()) {
            Log2.error("Stored bitmap is not the same size as the paint bitmap");
        } else {
            bitmap.eraseColor(Color.TRANSPARENT);
            paintCanvas.drawBitmap(newPaintBitmap, 0, 0, new Paint());
        }
    }

    @Override
    public final void drawOverlay(Canvas cv) {
        super.drawOverlay(cv);

        final float scale = headSize / 2.f / HEADSIZE;
        if (isPainting()) {
            // The matrix steps apply in order: a fixed shift of the razor image, a rotation about
            // the origin by angle in degrees, the head-size scale, then a move to the touch point.
            // So the rotation and scaling pivot on the shifted origin.
            drawMatrix.setTranslate(-290, -60);
            drawMatrix.postRotate((float) (angle / Math.PI * 180));
            drawMatrix.postScale(scale, scale);
            drawMatrix.postTranslate(getImageTouchX(), getImageTouchY());
            cv.drawBitmap(razorShade, drawMatrix, paint);
        }

        long currentTime = getCurrentTime();
        if (lastFrameTime == 0) {
            lastFrameTime = currentTime;
        }

        if (particles != null) {
            particles.draw(cv, scale, getImageTouchX(), getImageTouchY());

            // update gets the milliseconds since the last animated frame; while it returns true,
            // another redraw is queued and the clock advances.
            if (particles.update(currentTime - lastFrameTime)) {
                postInvalidate();
                lastFrameTime = currentTime;
            } else {
                // Resetting to 0 makes the next animation start with a zero delta instead of the
                // whole idle gap.
                lastFrameTime = 0;
            }
        }
    }

    /**
     * Builds a rectangle in default-face coordinates that reaches 1000 units beyond the face on
     * the left, right and top, and ends at computeBottomY, so one drawRect covers everything above
     * that line.
     */
    static RectF buildBounds(FaceParams params) {
        RectF bounds = new RectF();
        bounds.bottom = computeBottomY(params);

        final float border = 1000;
        bounds.left = -border;
        bounds.right = params.width + border;
        bounds.top = -border; // taller than face
        return bounds;
    }

    static float computeBottomY(FaceParams params) {
        return 0.65f * params.mid[1] + (1.0f - 0.65f) * params.mouth[1];
    }

    /**
     * Draws bounds onto the paint canvas through mat. The shader's local matrix is set to the
     * inverse of mat, which cancels the canvas transform for the shader, so its pattern stays
     * aligned with image pixels while the shape is mapped. save/restore keeps mat from affecting
     * later drawing.
     */
    private void drawWithMatrix(Matrix mat, RectF bounds, Paint paint) {
        Canvas canvas = getPaintCanvas();
        if (canvas == null) {
            Log2.warn("paintCanvas is null");
            return;
        }

        canvas.save();
        canvas.concat(mat);

        Matrix inverted = new Matrix();
        mat.invert(inverted);
        if (paint.getShader() != null)
            paint.getShader().setLocalMatrix(inverted);

        canvas.drawRect(bounds, paint);
        canvas.restore();

        invalidate();
    }

    public final void drawHeadMask(Matrix mat) {
        // Skips drawing when the check on the paint bitmap fails.
        if (!Log2.check(getPaintBitmap() != null, "Paint bitmap is null")) {
            return;
        }

        // The bounds are always built from the default face parameters; mat is what maps them onto
        // the actual face in the image.
        RectF bounds = buildBounds(new FaceParams(DefaultParams.defaultParams));
        drawWithMatrix(mat, bounds, getForegroundPaint());
    }

    /**
     * Draws the given bounds to the paint canvas with the background paint.
     */
    final void drawBackground(Matrix mat, RectF bounds) {
        drawWithMatrix(mat, bounds, getBackgroundPaint());
    }

    @Override
    public final void onTouchMove() {
        float distX = getImageTouchX() - getLastImageTouchX();
        float distY = getImageTouchY() - getLastImageTouchY();
        float dist = (float) Math.sqrt(distX * distX + distY * distY);
        // Smoothing weight: a move of 0 gives rate 1 and keeps the old velocity, while a move
        // equal to 25 scaled dp in image units gives 0.5, halfway to the new step. Longer moves
        // follow the finger more closely.
        final float rate = 1.0f / (dist / toImageRadius(DisplayUtil.dpToScaledPx(25.0f)) + 1.0f);
        velocityX = velocityX * rate + (1.0f - rate) * distX;
        velocityY = velocityY * rate + (1.0f - rate) * distY;
        // atan2 also handles zero and negative x, so the razor angle covers the full circle.
        angle = (float) Math.atan2(velocityY, velocityX);

        // Particles advance by stroke length measured in units of 30 scaled dp, so faster strokes
        // shed more hair.
        setRegenerate(dist / toImageRadius(DisplayUtil.dpToScaledPx(30.0f)));

        // Velocity and the regenerate check are computed from the touch positions as they are
        // before the base class handles this move.
        super.onTouchMove();

        float radius = toImageRadius(1.0f);

        for (ShaveListener listener : listeners) {
            listener.onTouchMoved(getImageTouchX(), getImageTouchY(), radius);
        }
    }

    @Override
    public final void onTouchEnd(boolean cancel) {
        super.onTouchEnd(cancel);

        // Pauses rather than stops, so onTouchDown can resume the same stream on the next stroke.
        SoundPlayer.getInstance().pause();
        if (particles != null) {
            // The emitter stays attached, so drawOverlay keeps drawing and updating it until
            // update reports it is done.
            particles.looping = false;
        }

        float radius = toImageRadius(1.0f);

        for (ShaveListener listener : listeners) {
            listener.onStrokeEnd(cancel, radius);
        }
    }

    public void setHairParticleSprite(Bitmap hairParticleSprite) {
        this.hairParticleSprite = hairParticleSprite;
    }

    /**
     * Takes effect on the next touch down, which is the only place muted is checked.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public float getHeadSize() {
        return headSize;
    }

    /**
     * Until this is called, headSize is 0, which makes the drawing scale 0.
     */
    public void setHeadSize(float headSize) {
        this.headSize = headSize;
    }
}
