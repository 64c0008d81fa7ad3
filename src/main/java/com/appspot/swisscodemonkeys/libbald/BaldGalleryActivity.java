/*
 * Specializes the gallery screen. It supplies its own layout and a BaldResultTask presenter wired
 * to a listener from the application. After the base onCreate, it adds an ad view to a placeholder
 * when the layout has one, and localizes the text on the three picker buttons.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import cmn.Settings;

import com.appspot.swisscodemonkeys.warp.GalleryActivity;
import com.appspot.swisscodemonkeys.warp.WarpApplication;
import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;

import adprovider.SCMView;

public class BaldGalleryActivity extends GalleryActivity {
    private static final String TAG = "BaldGalleryActivity";

    /**
     * Caches the view's background through ShareHelper, then replaces its text with
     * Settings.localize applied to the text it already shows.
     */
    private static void localizeText(TextView textView) {
        ShareHelper.cacheBackground(textView);
        textView.setText(Settings.localize(textView.getText().toString()));
    }

    @Override
    public final void setupLayout() {
        setContentView(R.layout.bald_gallery_activity);
    }

    @Override
    public final GalleryCallbacks createPresenter() {
        return new BaldResultTask(this, this, ((WarpApplication) getApplication()).createListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The placeholder may be absent from a layout; in that case no ad view is added.
        FrameLayout ll = (FrameLayout) findViewById(R.id.AdPlaceHolder);
        if (ll != null) {
            ll.addView(new SCMView(this), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        }

        // Runs after super.onCreate, which is where these button fields are used by the base
        // class. Each button must be a TextView, or the cast throws.
        localizeText((TextView) pickImageButton);
        localizeText((TextView) cameraButton);
        localizeText((TextView) facebookButton);
    }
}
