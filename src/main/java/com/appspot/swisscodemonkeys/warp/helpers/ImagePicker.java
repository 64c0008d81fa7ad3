package com.appspot.swisscodemonkeys.warp.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cmn.ActivityUtil;
import cmn.BaseActivity;
import cmn.Callback;

import com.appspot.swisscodemonkeys.image.CameraHelper;
import com.appspot.swisscodemonkeys.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper that passes images taken with the camera or picked from elsewhere
 * on to the registered listeners.
 */
public final class ImagePicker {
  public static final int REQUEST_CAMERA = ActivityUtil.newRequestCode();
  public static final int REQUEST_PICK = ActivityUtil.newRequestCode();
  public static final int REQUEST_CROP = ActivityUtil.newRequestCode();
  public static final int REQUEST_FACEBOOK = ActivityUtil.newRequestCode();

  // used to return result after picking an image
  public interface ImageListener {
    void onImageReady(Uri path, Bitmap bitmap);
  }

  public final List<ImageListener> listeners = new ArrayList<>();
  public final BaseActivity host;

  public ImagePicker(BaseActivity host) {
    this.host = host;
  }

  /**
   * Handles an activity result and notifies the listeners with the uri of the image, if any.
   */
  public final void onActivityResult(Context ctx, int requestCode, int resultCode, Intent data) {
    // Any result other than cancel is handled, including custom result codes.
    if (resultCode == Activity.RESULT_CANCELED) {
      return;
    }

    Uri uri = null;

    // Get image.
    if (requestCode == REQUEST_CAMERA) {
      uri = CameraHelper.getPhotoUri(ctx);

    } else if (requestCode == REQUEST_PICK || requestCode == REQUEST_CROP
        || requestCode == REQUEST_FACEBOOK) {
      uri = data.getData();
    }
    // Listeners are told only when a uri was found, with a null bitmap.
    if (uri != null) {
      notifyListeners(uri, null);
    }
  }

  /**
   * Listeners receive the loaded bitmap with a null uri, and only if loading produced one.
   */
  public final void loadBitmap(Intent data) {
    ImageUtils.loadFromIntent(host, data, new Callback() {
      @Override
      public final void accept(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
          notifyListeners(null, bitmap);
        }
      }
    });
  }

  protected final void notifyListeners(Uri path, Bitmap bitmap) {
    for (ImageListener listener : listeners) {
      listener.onImageReady(path, bitmap);
    }
  }

}
