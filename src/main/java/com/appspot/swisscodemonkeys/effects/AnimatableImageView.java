/*
 * An AppCompat image view that draws exactly as its parent does, except that onDraw is
 * synchronized on the view; it can also hold an OnFinishedDrawingListener passed in by callers.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AnimatableImageView extends AppCompatImageView {
    private static final String TAG = "AnimatableImageView";

    private OnFinishedDrawingListener listener;

    public AnimatableImageView(Context context) {
        super(context);
    }

    public AnimatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holding the view's lock while the parent draws keeps drawing from running at the same time
     * as other code synchronized on this view.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public void setOnFinishedDrawingListener(OnFinishedDrawingListener listener) {
        this.listener = listener;
    }

    public interface OnFinishedDrawingListener {
    }
}
