/*
 * Gives every child the full width and its own natural height, then centres it vertically. A child
 * taller than the layout therefore overflows by equal amounts at the top and bottom.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class VerticalCenterCropLayout extends ViewGroup {
    public VerticalCenterCropLayout(Context context) {
        super(context);
    }

    public VerticalCenterCropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalCenterCropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalCenterCropLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            // With a height of 400 and a 600 px child, the child spans -100 to 500. The 200 px
            // excess is split evenly and cut off by the default child clipping.
            child.layout(0, (height-childHeight)/2, width, (height+childHeight)/2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent sets this layout's own size from the specs; the children are measured
        // separately below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An unspecified height lets each child take its natural height instead of being limited
        // to this layout's height.
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.measureChildren(widthMeasureSpec, childHeightMeasureSpec);
    }
}
