/*
 * Base gallery screen that lists saved entries and lets the user pick a new image from the device
 * gallery, the camera or Facebook albums. onCreate wires list taps to the presenter's select and
 * delete callbacks and routes every image from ImagePicker to presenter.onImageSelected. It then
 * processes the launching intent. The presenter fills the list by calling onEntriesLoaded, and
 * onResume asks it to refresh each time the screen comes back.
 */
package com.appspot.swisscodemonkeys.warp;

import app.ads.AdStarter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cmn.BaseActivity;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.facebook.FacebookAlbumsActivity;
import com.appspot.swisscodemonkeys.image.CameraHelper;
import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.appspot.swisscodemonkeys.warp.helpers.GalleryAdapter;
import com.appspot.swisscodemonkeys.warp.helpers.ImageItem;
import com.appspot.swisscodemonkeys.warp.helpers.ImagePicker;
import com.zalnonex.ads.InterstitialManager;

import java.util.List;

import adprovider.Tracker;

public abstract class GalleryActivity extends BaseActivity implements EntryListener.EntriesCallback {
    private static final String tag = "b";

    protected View pickImageButton;
    protected View cameraButton;
    protected View facebookButton;
    protected ImagePicker imageSource;
    protected ListView galleryList;
    protected GalleryAdapter adapter;

    GalleryCallbacks presenter;
    private InterstitialManager.InterstitialData adController;


    public interface GalleryCallbacks extends EntryListener {
        void refresh();
        boolean acceptsIntent(Intent intent);
        void onImageSelected(Uri fileName, Bitmap result);
    }

    private void handleIntent() {
        // The presenter gets the first chance at the intent; only when it declines is the intent
        // handed to ImagePicker to load a bitmap from it.
        if (!presenter.acceptsIntent(getIntent())) {
            imageSource.loadBitmap(getIntent());
        }
    }

    @Override public final void onEntriesLoaded(List<ImageItem> entries) {
        // Replaces the list contents wholesale rather than merging, so entries missing from the
        // new list disappear; the adapter must already exist, which holds once onCreate has run.
        GalleryAdapter adapter = this.adapter;
        adapter.items.clear();
        adapter.items.addAll(entries);
        adapter.notifyDataSetChanged();
    }


    protected void setupLayout() {
        setContentView(R.layout.gallery_activity);
    }

    protected abstract GalleryCallbacks createPresenter();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or camera never reaches ImagePicker; every other result code is
        // forwarded together with the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        imageSource.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not call the default handling; it is passed to the exit interstitial with the
        // controller created in onCreate.
        AdStarter.showExitInterstitial(this, adController);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdStarter.init(this);
        Tracker.trackFragment(this);

        // The presenter is created before any view or the adapter exists, so those fields are
        // still null inside createPresenter.
        presenter = createPresenter();
        adController = InterstitialManager.create(this, InterstitialManager.Location.EXIT);
        setupLayout();

        galleryList = (ListView) findViewById(R.id.gallery);
        galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ImageItem item = adapter.getEntry(position);
                presenter.onEntrySelected(item);
            }
        });

        galleryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // A long press deletes the entry through the presenter; returning true consumes the
            // event.
            @Override public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                ImageItem item = adapter.getEntry(position);
                presenter.onEntryDeleted(item);
                return true;
            }
        });

        adapter = new GalleryAdapter(getLayoutInflater());
        galleryList.setAdapter(adapter);

        imageSource = new ImagePicker(this);
        // Every image ImagePicker finishes loading, whatever its source, reaches the presenter
        // through this listener.
        imageSource.listeners.add(new ImagePicker.ImageListener() {
            @Override public final void onImageReady(Uri fileName, Bitmap result) {
                presenter.onImageSelected(fileName, result);
            }
        });

        pickImageButton = findViewById(R.id.pickImage);
        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                ImageUtils.pickImage(imageSource.host, ImagePicker.REQUEST_PICK);
                Tracker.sendEvent("warp", "button", "gallery", 1L);
            }
        });
        cameraButton = findViewById(R.id.camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                CameraHelper.startCamera(imageSource.host, ImagePicker.REQUEST_CAMERA);
                Tracker.sendEvent("warp", "button", "camera", 1L);
            }
        });
        facebookButton = findViewById(R.id.button_facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                ImagePicker picker = imageSource;
                // Facebook albums are opened for a result with REQUEST_FACEBOOK, so the answer
                // comes back through onActivityResult and ImagePicker like the other sources.
                picker.host.startActivityForResult(new Intent(picker.host, FacebookAlbumsActivity.class),
                        ImagePicker.REQUEST_FACEBOOK);
                Tracker.sendEvent("warp", "button", "facebook", 1L);
            }
        });

        // Runs last, once imageSource and its listener exist, because handleIntent may load a
        // bitmap through them.
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent replaces the stored one so that handleIntent, which reads getIntent, sees
        // it.
        setIntent(intent);
        handleIntent();
    }

    @Override public void onResume() {
        super.onResume();

        presenter.refresh();
    }

}
