/*
 * Image view that passes each size change to one optional listener after the superclass has
 * handled it, so callers can react to new dimensions without subclassing.
 */
package cmn;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CompatImageView extends AppCompatImageView {
	private OnSizeChangedListener sizeChangedListener;
	public CompatImageView(final Context context) {
		super(context);
	}
	public CompatImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	public CompatImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener runs after super, so the view already has the new size; with no listener
		// set the change is ignored.
		if(sizeChangedListener != null) sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
	}
	public void setOnSizeChangedListener(final OnSizeChangedListener listener) {
		sizeChangedListener = listener;
	}
	public interface OnSizeChangedListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}
}
