/*
 * Lays out children in a grid of two equally wide columns, with rows of equal height that together
 * fill the view's height. onMeasure takes its own size from the incoming specs and then forces
 * each child to exactly half the width and one row's height. onLayout places child i in column i %
 * 2 and row i / 2 with the same sizes. Both methods share computeRowHeight, so the measured and
 * laid-out child sizes agree.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Custom layout similar to GridLayout: the children fill two equally wide
 * columns and equally tall rows.
 */
public class TwoColumnLayout extends ViewGroup {
    public TwoColumnLayout(Context context) {
        super(context);
    }

    public TwoColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TwoColumnLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Rows are ceil(count / 2): 5 children in a height of 900 give 3 rows of 300. Integer division
     * leaves any leftover pixels empty at the bottom.
     */
    private int computeRowHeight(int height) {
        // At least one row, so an empty layout does not divide by zero.
        return height / Math.max(1, (int) Math.ceil(getChildCount() / 2f));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer halving leaves an odd pixel unused: a width of 101 gives columns of 50.
        int columnWidth = (r - l) / 2;
        int rowHeight = computeRowHeight(b - t);
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // Even indices go to the left column and odd ones to the right; e.g. child 3 is at
            // column 1, row 1.
            int left = ((i % 2) * columnWidth);
            int top = (i / 2) * rowHeight;
            // Child coordinates are relative to this layout, so l and t are not added.
            child.layout(left, top, left + columnWidth, top + rowHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measuring sets this view's size from the specs alone, so the children never
        // affect how big the layout is.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // We enforce a specific rectangle size for our children.
        int specWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() / 2, MeasureSpec.EXACTLY);
        int specHeight = MeasureSpec.makeMeasureSpec(computeRowHeight(
                getMeasuredHeight()), MeasureSpec.EXACTLY);

        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            child.measure(specWidth, specHeight);
        }
    }
}
