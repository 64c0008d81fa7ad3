/*
 * A LinearLayout that pairs a text label with a colour swatch. create inflates the
 * color_parameter_button layout and caches both child views, and setText and setColor write to
 * them.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.res.R;

public class ColorParameterButton extends LinearLayout {
    private TextView label;
    private View colorView;

    public ColorParameterButton(Context context) {
        super(context);
    }

    public ColorParameterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ColorParameterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only instances built here have label and colorView set. One made through a constructor has
     * them null, so its setters would throw. The cast needs the layout's root to be this class,
     * and inflating with no parent drops the root's XML layout parameters.
     */
    public static ColorParameterButton create(Context context) {
        ColorParameterButton view = (ColorParameterButton) LayoutInflater.from(context)
                .inflate(R.layout.color_parameter_button, null);
        view.label = (TextView) view.findViewById(R.id.label);
        view.colorView = view.findViewById(R.id.colorView);
        return view;
    }

    public void setColor(int color) {
        colorView.setBackgroundColor(color);
    }

    public void setText(String text) {
        label.setText(text);
    }
}
