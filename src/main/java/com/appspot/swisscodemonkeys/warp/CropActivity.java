/*
 * Base screen for choosing a crop area over an image, acting as the ToolListener for a presenter
 * built by the subclass. onCreate builds the presenter, inflates the layout, disables the next
 * button and configures the CroppableMoveMarkerView. The next button starts the presenter, which
 * later calls back through getImage, onComplete or onCancel. onResume forwards to the presenter's
 * onResumed.
 */
package com.appspot.swisscodemonkeys.warp;

import app.ads.AdStarter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmn.BaseCompatActivity;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.warp.helpers.CroppableMoveMarkerView;
import com.zalnonex.image.ImageData;
import com.zalnonex.image.marker.Marker;
import com.zalnonex.image.marker.Tool;

import java.util.List;

import adprovider.Tracker;

public abstract class CropActivity extends BaseCompatActivity implements Tool.ToolListener {
    private static final String tag = "c";

    CropCallbacks presenter;
    protected CroppableMoveMarkerView markerView;
    protected TextView nextButton;


    public interface CropCallbacks extends Tool {
        void onResumed();
    }


    /* ToolListener */

    @Override public final ImageData getImage() {
        // Reports the current crop rectangle to the tool, rounding each float edge to the nearest
        // int, so a left edge of 10.6 becomes 11.
        ImageData result = new ImageData();
        result.left = Math.round(markerView.getCropLeft());
        result.top = Math.round(markerView.getCropTop());
        result.right = Math.round(markerView.getCropRight());
        result.bottom = Math.round(markerView.getCropBottom());
        return result;
    }

    /**
     * Replaces the view's markers with warpMarkers and makes each one active in turn, so the last
     * one in the list stays active; an empty list leaves no markers.
     */
    @Override public final void onComplete(Bitmap result, List<Marker> warpMarkers, ImageData cropBounds) {
        markerView.setBitmap(result);
        markerView.markers.clear();
        for (Marker marker : warpMarkers) {
            markerView.markers.add(marker);
            markerView.setActiveMarker(marker);
        }

        markerView.setCropLeft(cropBounds.left);
        markerView.setCropTop(cropBounds.top);
        markerView.setCropRight(cropBounds.right);
        markerView.setCropBottom(cropBounds.bottom);

        // This is where the next button gets enabled, after a result has arrived; onCreate starts
        // it disabled.
        nextButton.setEnabled(true);

        // The marker view is given the presenter kept in the field.
        markerView.setMarkerPresenter(presenter);
    }

    @Override public final void onCancel() {
        // After a cancelled run the crop frame is made editable again.
        markerView.setCropEnabled(true);
    }


    protected void setContentLayout() {
        setContentView(R.layout.marker_activity);
    }

    protected void onMarkerReady() {
    }

    protected abstract CropCallbacks createPresenter();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdStarter.init(this);
        Tracker.trackFragment(this);

        presenter = createPresenter();
        setContentLayout();

        nextButton = (TextView) findViewById(R.id.next_button);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                presenter.start();
            }
        });
        // markerView is still unassigned at this point, so an onMarkerReady override sees it as
        // null.
        onMarkerReady();

        markerView = (CroppableMoveMarkerView) findViewById(R.id.marker_view);
        markerView.setZoomToCrop(true);
        markerView.setMinCropSize(50);
    }

    @Override public void onResume() {
        super.onResume();

        presenter.onResumed();
    }

}
