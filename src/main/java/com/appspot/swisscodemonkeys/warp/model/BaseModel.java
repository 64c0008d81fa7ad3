/*
 * Shared state for one editing session: bitmap and its Uri, face params, callbacks, settings and a
 * dirty flag. It also holds a ToolSession pipeline created in the constructor as a
 * FaceMarkerController bound to this model. Controllers read and replace bitmap and params through
 * it, and subclasses add overlay and warp data.
 */
package com.appspot.swisscodemonkeys.warp.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.warp.EntryListener;
import com.appspot.swisscodemonkeys.warp.FaceMarkerController;
import com.appspot.swisscodemonkeys.warp.WarpApplication;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.zalnonex.image.marker.Tool;

public class BaseModel {
	public static final class NoBitmapException extends Exception {}
	protected final Tool.ToolSession pipeline;
	protected final Context context;
	protected Bitmap bitmap;
	protected Uri bitmapUri;
	protected FaceParams params;
	protected final EntryListener.EntryList callbacks;
	protected WarpSettings settings;
	public boolean dirty;


	public BaseModel(Context context, EntryListener.EntryList callbacks, WarpSettings settings) {
		this.context = context.getApplicationContext();
		this.settings = settings;
		this.callbacks = callbacks;
		// The model passes itself while still under construction, so at this point the pipeline
		// sees no bitmap and no params.
		this.pipeline = new FaceMarkerController(context, this, WarpApplication.getConfig().allowsRetry());
	}

	public final void setBitmap(Bitmap bitmap){
		// A mutable ARGB_8888 bitmap is kept as given; any other is replaced by a copy from
		// BitmapPool; a null argument throws.
		this.bitmap = (bitmap.isMutable() && bitmap.getConfig().equals(Bitmap.Config.ARGB_8888))? bitmap:BitmapPool.getInstance().copy(bitmap);
	}

	public final void setBitmapUri(Uri bitmapUri){
		this.bitmapUri = bitmapUri;
	}

	public void setParams(FaceParams params) {
		this.params = params;
	}

	public final EntryListener.EntryList getCallbacks(){return callbacks;}
	public final Tool.ToolSession getPipeline(){
		return pipeline;
	}
	public final Bitmap getBitmap(){return bitmap;}
	public final boolean hasBitmap(){return bitmap != null;}
	/**
	 * Lets callers fail with a checked exception instead of reading a null bitmap later.
	 */
	public final void requireBitmap() throws NoBitmapException {
		if(!hasBitmap()) throw new NoBitmapException();
	}
	public final FaceParams getParams() {
		return params;
	}
}
