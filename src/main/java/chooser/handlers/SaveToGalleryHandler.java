/*
 * Supplies a preferred chooser entry under the pseudo-package "save_to_gallery". When that entry
 * is picked, handle shows a long toast saying the image was saved and returns true. For any other
 * package it does nothing and returns false.
 */
package chooser.handlers;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import chooser.ShareActivity;
import chooser.ShareTarget;
import chooser.SimpleTarget;

import com.appspot.swisscodemonkeys.libbald.R;

public final class SaveToGalleryHandler implements ShareActivity.ShareHandler {

    public static SimpleTarget createTarget() {
        return new SimpleTarget("save_to_gallery", R.string.justgallery,
                ShareTarget.Priority.PREFERRED);
    }

    @Override
    public final boolean handle(Context context, String packageName, Intent sourceIntent, Intent chooserIntent) {
        if (packageName.equals("save_to_gallery")) {
            Toast.makeText(context, context.getString(R.string.image_saved),
                    Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }
}
