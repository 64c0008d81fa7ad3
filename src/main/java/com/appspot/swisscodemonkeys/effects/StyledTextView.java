/*
 * A TextView that reads a typeface asset path from its XML attributes and applies that font,
 * sharing loaded fonts across instances through a static cache. The constructors that take
 * attributes call applyStyle, which reads the name and passes it to loadTypeface; that gets the
 * font from getCachedTypeface and logs, rather than throws, when loading fails. The cache holds
 * fonts through weak references, so a font no view still uses can be collected and is reloaded on
 * the next request.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.R;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Can load a truetype font from assets.
 */
public class StyledTextView extends TextView {

    /**
     * Keys and values are both weakly held: an entry goes away once its name string is
     * unreachable, and a collected Typeface leaves a cleared reference that getCachedTypeface
     * treats as a miss.
     */
    private static WeakHashMap<String, WeakReference<Typeface>> typefaceCache = new WeakHashMap<String, WeakReference<Typeface>>();

    /**
     * Code-only construction applies no font, since there are no attributes to read.
     */
    public StyledTextView(Context context) {
        super(context);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle(context, attrs);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StyledTextView);
        // A missing attribute yields null, which is passed on unchanged.
        String typefaceName = typedArray.getString(R.styleable.StyledTextView_typeface);
        loadTypeface(context, typefaceName);
        // The TypedArray must not be read after recycle, so the name is extracted first.
        typedArray.recycle();
    }

    /**
     * Returns whether the font was set; on any exception the view keeps its current typeface.
     */
    private boolean loadTypeface(Context context, String typefaceName) {
        boolean success = false;
        try {
            Typeface font = getCachedTypeface(context, typefaceName);
            setTypeface(font);
            success = true;
        } catch (Exception e) {
            Log.e("TextView", "Could not get typeface: " + e.getMessage());
        }
        return success;
    }

    /**
     * Synchronized on the class so two views cannot load and insert the same name at once; an
     * absent or cleared reference triggers a fresh load from the app's assets.
     */
    private static synchronized Typeface getCachedTypeface(Context context, String typefaceName) {
        WeakReference<Typeface> ref = typefaceCache.get(typefaceName);
        Typeface tf = ref == null ? null : ref.get();
        if (tf == null) {
            tf  = Typeface.createFromAsset(context.getAssets(), typefaceName);
            typefaceCache.put(typefaceName, new WeakReference<Typeface>(tf));
        }
        return tf;
    }
}
