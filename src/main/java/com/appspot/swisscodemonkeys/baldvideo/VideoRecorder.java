/*
 * Records the timed touch events of a head-shaving session and later replays them offscreen to
 * produce a shareable video with a razor soundtrack. The listener callbacks append StrokeEvent
 * entries to a list that saveVideo later reads. Their times are measured from a start time that
 * resets after a long pause. saveVideo builds a muted TimedHeadView from the supplied bitmaps,
 * derives one razor clip per completed stroke from the same events, and enqueues an encoding job.
 * During encoding, FrameRenderer is asked for frames by offset and moves through a fade-in, a
 * replay of the events against the view's clock, and a credits screen.
 */
package com.appspot.swisscodemonkeys.baldvideo;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.appspot.swisscodemonkeys.effects.touch.BrushImageView;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.libbald.HairBaldLayers;
import com.appspot.swisscodemonkeys.libbald.ParticleEmitter;
import com.appspot.swisscodemonkeys.libbald.ShaveHeadView;
import com.appspot.swisscodemonkeys.video.AudioConfig;
import com.appspot.swisscodemonkeys.video.VideoEncoder;
import com.appspot.swisscodemonkeys.video.VideoEncodingSession;
import com.appspot.swisscodemonkeys.video.VorbisNative;
import com.appspot.swisscodemonkeys.video.asyncsaving.SaveJob;
import com.appspot.swisscodemonkeys.video.asyncsaving.SaveManager;
import com.appspot.swisscodemonkeys.video.source.AssetSource;
import com.appspot.swisscodemonkeys.video.source.FileStreamSource;
import com.appspot.swisscodemonkeys.video.source.FrameSource;
import com.appspot.swisscodemonkeys.video.source.VorbisPacketSource;
import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoRecorder implements ShaveHeadView.ShaveListener {
    /**
     * Holds the application context, so the recorder does not keep the caller's own context.
     */
    private Context context;
    
    /**
     * Wall-clock milliseconds that every StrokeEvent time is measured from; set on the first event
     * and again when a stroke starts after a long pause.
     */
    private long startTime;
    
    /**
     * Recorded events in arrival order; saveVideo reads them for the audio clips and the total
     * duration, and FrameRenderer replays its own copy of them.
     */
    List<StrokeEvent> events = new ArrayList<StrokeEvent>();

    public VideoRecorder(Context context) {
        this.context = context.getApplicationContext();
    }
    
    /**
     * Plain int constants for the recorded event kinds; values() hands out a clone so callers
     * cannot alter the shared array.
     */
    static final class EventType {
        public static final int STROKE_START = 1, STROKE_MOVE = 2, RAZOR_ON = 3, RAZOR_OFF = 4;
        private static final int[] VALUES = new int[] { STROKE_START, STROKE_MOVE, RAZOR_ON, RAZOR_OFF };
        protected EventType() {}
        public static int[] values() {
            return VALUES.clone();
        }
    }
    
    /**
     * One recorded touch event; time is milliseconds since startTime cast to int, and pressure
     * becomes the view's radius scale during replay.
     */
    static final class StrokeEvent {
        public final int type, time;
        public final float x, y, pressure;
        
        public StrokeEvent(int type, int time, float x, float y, float pressure) {
            this.type = type;
            this.time = time;
            this.x = x;
            this.y = y;
            this.pressure = pressure;
        }
    }

    @Override
    public final void onFrameUpdate(float x, float y, float pressure) {
        // Only a stroke start can begin a new session; the move and end callbacks just append
        // using the current startTime.
        long now = System.currentTimeMillis();
        
        if (events.size() != 0) {
            long last = events.get(events.size() - 1).time;
            // last is relative to startTime, so this is the idle time since the previous event;
            // with startTime 1000, a last event at 5000 and now 30000, the gap is 24000 ms, so old
            // events are dropped and this stroke starts at time 0.
            if (now - startTime - last > 20000) {
                events.clear();
                startTime = now;
            }
        } else {
            startTime = now;
        }

        StrokeEvent e = new StrokeEvent(EventType.STROKE_START, (int)(now - startTime), x, y, pressure);
        events.add(e);
    }

    @Override
    public final void onTouchMoved(float x, float y, float pressure) {
        StrokeEvent e = new StrokeEvent(EventType.STROKE_MOVE, (int)(System.currentTimeMillis() - startTime), x, y, pressure);
        events.add(e);
    }

    @Override
    public final void onStrokeEnd(boolean cancelled, float pressure) {
        // A cancelled stroke maps to RAZOR_OFF and an ended one to RAZOR_ON, and the replay passes
        // true and false to onTouchEnd in the same way. Keep the two mappings in step. The
        // coordinates are unused for this event type.
        StrokeEvent e = new StrokeEvent((cancelled ? EventType.RAZOR_OFF : EventType.RAZOR_ON), (int)(System.currentTimeMillis() - startTime), 0, 0, pressure);
        events.add(e);
    }

    /**
     * Builds the replay view and the audio track from the recorded events and hands both to
     * SaveManager as one job; it returns true once the job is enqueued, so encoding failures are
     * not reported through this return value.
     */
    public final boolean saveVideo(String baseFilename, Bitmap faceBitmap, Bitmap maskBitmap, Bitmap particleBitmap, float scale) throws VorbisNative.VorbisException, IOException {
        TimedHeadView video = new TimedHeadView(context);
        video.setHeadSize(scale);
        video.setMode(BrushImageView.Mode.PAINT_FOREGROUND);

        if (particleBitmap != null) {
            video.setHairParticleSprite(particleBitmap);
        }

        video.setImageLayer(HairBaldLayers.buildLayers(maskBitmap, faceBitmap), "bald");
        
        // An overlay assigned to overlayBitmap before this call is applied before the renderer is
        // built, so it already appears in the fade-in snapshot.
        if (overlayBitmap != null) {
            video.replacePaintBitmap(overlayBitmap);
        }
        
        FrameRenderer renderer = new FrameRenderer(context, video, events);
        AudioConfig audioConfig = new AudioConfig(8000, 8, 1);
        VorbisPacketSource audioSource = new VorbisPacketSource(context, audioConfig);
        
        // Seeding lastRazorTime with -RAZOR_GRACE makes the first gap equal the first stroke's
        // start plus 500 ms; the same constant also pads the job duration after the last event.
        final int RAZOR_GRACE = 500;
        int lastRazorTime = -RAZOR_GRACE;
        int razorStart = 0; 
        int gap = 0;
        final AssetManager assets = context.getAssets();
        // Each STROKE_START notes where a clip starts and the gap since the previous RAZOR_ON;
        // each RAZOR_ON adds one razor.wav clip with that gap and the stroke's length. Cancelled
        // strokes add no clip, so their time folds into the next gap. Example: a stroke from 1000
        // to 1800 gives gap 1500 and duration 800; a following stroke starting at 3000 gives gap
        // 1200.
        for (StrokeEvent e : events) {
            if (e.type == EventType.STROKE_START) {
                razorStart = e.time;
                gap = e.time - lastRazorTime;
            }
            
            if (e.type == EventType.RAZOR_ON) {
                lastRazorTime = e.time;
                int duration = e.time - razorStart;
                AssetSource razor = new AssetSource(assets, FileStreamSource.PrefetchMode.PREFETCH_ALL, "razor.wav", gap, duration);
                audioSource.sources.add(razor);
            }
        }
        // Runs only after the loop, once every clip is in sources.
        audioSource.index = -1;
        audioSource.openNextSource(true);
        
        VideoEncodingSession session = new VideoEncodingSession(renderer, audioSource);
        
        Intent shareIntent = ShareHelper.createShareIntent(context, "video/webm");
        // Job length is the last event's time plus the 500 ms grace and the 5000 ms credits, so a
        // last event at 12000 gives 17500; this needs at least one recorded event.
        int duration = events.get(events.size() - 1).time + RAZOR_GRACE + FrameRenderer.CREDITS_DURATION;
        SaveJob job = new SaveJob(session, baseFilename, "make-me-bald-video",  duration, shareIntent);
        SaveManager.getInstance(context).enqueue(job);
        return true;
    }
    
    /**
     * FrameSource polled by offset; it keeps one bitmap, canvas and pixel buffer, redraws them for
     * every frame, and moves through FADE_IN, PLAYING and CREDITS in that order.
     */
    static final class FrameRenderer implements FrameSource {
        static final class RenderPhase {
            public static final int FADE_IN = 1, PLAYING = 2, CREDITS = 3;
            private static final int[] VALUES = new int[] { FADE_IN, PLAYING, CREDITS };
            protected RenderPhase() {}
            public static int[] values() {
                return VALUES.clone();
            }
        }

        /**
         * Durations are in milliseconds, the same unit as the event times and the offsets compared
         * against them in getWriter.
         */
        private static final int CREDITS_DURATION = 5000;
        private static final int FADE_DURATION = 500;
        private static final int IDLE_FADE_DURATION = 1000;
        
        private final VideoEncoder.VideoConfig videoConfig;
        private final int[] pixels;
        private final Bitmap frameBitmap;
        private final Canvas frameCanvas;
        /**
         * -1 means no idle period has begun; otherwise it holds the relative time when all events
         * had been replayed and no particle was alive.
         */
        private long idleStartTime = -1;
        private final int frameWidth, frameHeight;
        /**
         * Offset at which PLAYING began; event times are measured from it, so replay starts right
         * after the fade-in.
         */
        private long renderStart;
        /**
         * Relative time at which credits began, so the credits clock starts at 0.
         */
        private long creditsDelay;
        private final TimedHeadView headView;
        /**
         * A separate copy consumed from the front as replay time passes, leaving the recorder's
         * list untouched.
         */
        private final LinkedList<StrokeEvent> pendingEvents;
        
        private int phase;
        private HeadImage snapshot;
        private CreditsFrame credits;
        private Context context;
        
        public FrameRenderer(Context context, TimedHeadView headView, List<StrokeEvent> events) {
            this.context = context.getApplicationContext();
            
            this.headView = headView;
            
            int headW = headView.getDrawable().getIntrinsicWidth();
            int headH = headView.getDrawable().getIntrinsicHeight();

            // Round the frame size down to even dimensions
            frameWidth = (headW / 2) * 2;
            // For example, a 641 by 479 drawable gives a 640 by 478 frame; the pooled bitmap keeps
            // the full size, and only the even area is read into pixels.
            frameHeight = (headH / 2) * 2;
            videoConfig = new VideoEncoder.VideoConfig(frameWidth, frameHeight, 25);

            pixels = new int[frameWidth * frameHeight];
            frameBitmap = BitmapPool.getInstance().getBitmap(headW, headH);
            frameCanvas = BitmapPool.getInstance().getCanvas(frameBitmap);
            
            pendingEvents = new LinkedList<StrokeEvent>(events);
            
            phase = RenderPhase.FADE_IN;
            
            // Render the frame as it is in its initial state for fading
            headView.layout(0, 0, frameWidth, frameHeight);
            headView.currentTime = 0;
            headView.draw(frameCanvas);
            // The copy stays fixed for the fade-in while frameBitmap is redrawn each frame.
            snapshot = new HeadImage(BitmapPool.getInstance().copy(frameBitmap), frameWidth, frameHeight);
        }

        @Override
        public final VideoEncoder.VideoConfig getConfig() {
            return videoConfig;
        }

        @Override
        public final FrameWriter getWriter(long offset) {
            // The loop lets a phase switch and then render the next phase for the same offset, so
            // a phase change never costs a frame.
            for (;;) {
                switch (phase) {
                case RenderPhase.PLAYING: {
                    long relativeTime = offset - renderStart;
                    
                    PixelFrameSource ret = null;
                    
                    renderFrame: {
                        if (pendingEvents.size() == 0) {
                            // Finish once all events are replayed and no hair particles have been moving for a while
                            boolean hasLiveParticles = false;
                            if (headView.particles != null) {
                                for (ParticleEmitter.Particle particle : headView.particles.particles) {
                                    if (particle.lifetime > 0) {
                                        hasLiveParticles = true;
                                        break;
                                    }
                                }
                            }
                            // Example: events run out at relative time 8000 with no live
                            // particles; that frame sets idleStartTime to 8000, and frames are
                            // still drawn until a relative time above 9000 ends PLAYING.
                            if (!hasLiveParticles) {
                                if (idleStartTime == -1) {
                                    idleStartTime = relativeTime;
                                } else if (relativeTime - idleStartTime > IDLE_FADE_DURATION) {
                                    break renderFrame;
                                }
                            }
                        }
                        
                        // Apply all events that lie before our current relative time
                        while (pendingEvents.size() > 0 && pendingEvents.getFirst().time <= relativeTime) {
                            StrokeEvent event = pendingEvents.removeFirst();
                            // Each replayed event's pressure becomes the view's scale, which
                            // toImageRadius multiplies radii by.
                            headView.scale = event.pressure;
                            
                            switch (event.type) {
                            case EventType.STROKE_START:
                                headView.setTouchPoint(event.x, event.y);
                                headView.onTouchDown();
                                break;
                            case EventType.STROKE_MOVE:
                                headView.setTouchPoint(event.x, event.y);
                                headView.onTouchMove();
                                break;
                            case EventType.RAZOR_ON:
                                headView.onTouchEnd(false);
                                break;
                            case EventType.RAZOR_OFF:
                                headView.onTouchEnd(true);
                                break;
                            }
                        }

                        // TimedHeadView returns this value from getCurrentTime, so the view draws
                        // at the replay time instead of the wall clock.
                        headView.currentTime = relativeTime;
                        headView.draw(frameCanvas);
                        // Reads only the even-sized region, using frameWidth as the row stride.
                        frameBitmap.getPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
                        ret = new PixelFrameSource(pixels);
                    }
                    
                    if (ret == null) {
                        creditsDelay = offset - renderStart;
                        // The last playing frame is copied to serve as the frozen credits
                        // background.
                        credits = new CreditsFrame(context, BitmapPool.getInstance().copy(frameBitmap),frameWidth, frameHeight);
                        phase = RenderPhase.CREDITS;
                        continue;
                    } else {
                        return ret;
                    }
                }
                
                case RenderPhase.CREDITS: {
                    long creditsTime = (offset - renderStart) - creditsDelay;
                    
                    // Returning null ends the stream, for example at a creditsTime of 5001.
                    if (creditsTime > CREDITS_DURATION) {
                        return null;
                    }
                    
                    CreditsFrame current = credits;
                    Bitmap bitmap = frameBitmap;
                    Canvas canvas = frameCanvas;
                    int[] pixels = this.pixels;
                    
                    bitmap.eraseColor(Color.BLACK);
                    // The text fades in over the first second; at a creditsTime of 400 the alpha
                    // is 0.4, which is 102 of 255.
                    float alpha = (creditsTime < 1000) ? (creditsTime / 1000.0f) : 1.0f;   
                    current.textPaint.setAlpha(Math.round(alpha * 255));
                    canvas.drawBitmap(current.backgroundBitmap, 0, 0, current.bitmapPaint);
                    // Right-aligned text anchored 5 pixels in from the bottom-right corner, the
                    // same area that computeTextColor samples.
                    canvas.drawText(current.creditsText, current.width - 5, current.height - 5, current.textPaint);
                    bitmap.getPixels(pixels, 0, current.width, 0, 0, current.width, current.height);
                    return new PixelFrameSource(pixels);
                }
                
                case RenderPhase.FADE_IN: {
                    long relativeTime = offset;
                    PixelFrameSource ret;
                    if (relativeTime > FADE_DURATION) {
                        ret = null;
                    } else {
                        HeadImage si = snapshot;
                        Bitmap bitmap = frameBitmap;
                        Canvas canvas = frameCanvas;
                        int[] pixels = this.pixels;
                        
                        bitmap.eraseColor(Color.BLACK);
                        // At offset 250 the snapshot alpha is round(127.5) = 128, and offset 0
                        // gives a fully black frame.
                        si.alphaPaint.setAlpha(Math.round(relativeTime / (float) FADE_DURATION * 255.0f));
                        canvas.drawBitmap(si.bitmap, 0, 0, si.alphaPaint);
                        bitmap.getPixels(pixels, 0, si.width, 0, 0, si.width, si.height);
                        ret = new PixelFrameSource(pixels);
                    }
                    
                    if (ret == null) {
                        // renderStart takes the first offset past 500, so an event recorded at
                        // time 0 is applied on that same frame; the snapshot is released once the
                        // fade is over.
                        renderStart = offset;
                        phase = RenderPhase.PLAYING;
                        snapshot = null;
                        continue;
                    } else {
                        return ret;
                    }
                }
                default:
                    return null;
                }
            }
        }
    }

    /**
     * Frozen last frame plus a credits line whose size and colour are fixed in the constructor;
     * only the text alpha changes per frame.
     */
    static final class CreditsFrame {
        final int width, height;
        final Bitmap backgroundBitmap;
        final String creditsText;
        final Paint bitmapPaint = new Paint();
        final Paint textPaint = new Paint();

        public CreditsFrame(Context context, Bitmap curFrame, int frameWidth, int frameHeight) {
            this.width = frameWidth;
            this.height = frameHeight;
            creditsText = context.getString(R.string.video_end_credits_text, context.getString(R.string.bald_video_app_name));
            
            backgroundBitmap = BitmapPool.getInstance().copy(curFrame);
            
            // Text is measured at the paint's default size and scaled so its width fills 66% of
            // the bitmap, capped at 10% of the height. Example: with a 640x480 bitmap and text 200
            // px wide at size 12, sizeByWidth = 12 * 422.4 / 200 ≈ 25.3, which is below the 48
            // cap, so 25.3 is used.
            float initialSizeF = textPaint.getTextSize();
            float initialWidth = textPaint.measureText(creditsText);
            
            final float width = backgroundBitmap.getWidth() * 0.66f;
            final float height = backgroundBitmap.getHeight() * 0.10f;
            
            float sizeByWidth = initialSizeF * (width / initialWidth);
            float sizeByHeight = height;
            final float finalSizeF = Math.min(sizeByWidth, sizeByHeight);

            textPaint.setTextSize(finalSizeF);
            // The colour is chosen after the size is set, because computeTextColor measures the
            // text at its final size.
            textPaint.setColor(computeTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setAntiAlias(true);
        }
        
        // Picks white or black text depending on the brightness of the area behind the credits
        private int computeTextColor() {
            float hsv[] = new float[3];
            // The sampled rectangle is the area the right-aligned text covers: its measured width
            // across and the text size down, ending 5 pixels from the right and bottom edges.
            int startY = Math.round((backgroundBitmap.getHeight() - 5) - textPaint.getTextSize());
            int startX = Math.round((backgroundBitmap.getWidth() - 5) - textPaint.measureText(creditsText));
            
            float valueSum = 0;
            int valueCount = 0;
            
            for (int x = startX; x < backgroundBitmap.getWidth() - 5; x++) {
                for (int y = startY; y < backgroundBitmap.getHeight() - 5; y++) {
                    Color.colorToHSV(backgroundBitmap.getPixel(x, y), hsv);
                    valueSum += hsv[2];
                    valueCount++;
                }
            }
            
            // An empty rectangle counts as bright and gives black text; otherwise a mean HSV value
            // below 0.5 picks white.
            float averageValue = (valueCount == 0) ? 1 : (valueSum / valueCount); 
            return (averageValue < 0.5f) ? Color.WHITE : Color.BLACK;
        }
    }

    /**
     * Head view whose clock and brush radius scale are set by the renderer rather than by live
     * input; it is created muted.
     */
    static final class TimedHeadView extends ShaveHeadView {
        public TimedHeadView(Context context) {
            super(context);
            setMuted(true);
        }

        /**
         * Replay time in milliseconds, set before every draw.
         */
        long currentTime;
        /**
         * Pressure of the most recently replayed event.
         */
        float scale;

        @Override
        public final float toImageRadius(float radius) {
            return radius * scale;
        }

        @Override
        public final long getCurrentTime() {
            return currentTime;
        }
    }
    
    /**
     * Fade-in snapshot: the bitmap, the even frame size used to read it back, and a paint whose
     * alpha is set on each frame.
     */
    static final class HeadImage {
        int width, height;
        Bitmap bitmap;
        Paint alphaPaint = new Paint();
        
        public HeadImage(Bitmap bitmap, int width, int height) {
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
        }
    }
    
    private static final String TAG = "c";
    /**
     * Optional painted layer read by saveVideo; when it is null, the view keeps its paint layer as
     * created.
     */
    Bitmap overlayBitmap;
}
