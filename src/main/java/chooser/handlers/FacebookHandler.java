/*
 * Supplies Facebook's chooser entry and adjusts the outgoing intent when the Facebook app is
 * picked. If that intent has an image type, a stream, and a source "img_replacement_url", the
 * image is replaced by that URL as plain text. If it has neither an image type nor a stream,
 * EXTRA_TEXT is set to the source's "replacement_url", or to an empty string when that extra is
 * missing. handle always returns false.
 */
package chooser.handlers;

import android.content.Context;
import android.content.Intent;

import chooser.ShareActivity;
import chooser.ShareTarget;
import chooser.SimpleTarget;

import com.appspot.swisscodemonkeys.libbald.R;

public class FacebookHandler implements ShareActivity.ShareHandler {

    public static SimpleTarget createTarget() {
        // SECONDARY places Facebook in the ranker's middle group unless its pick count reaches
        // 100.
        return new SimpleTarget("com.facebook.katana", "Facebook", R.drawable.fb_logo,
                ShareTarget.Priority.SECONDARY);
    }

    @Override
    public final boolean handle(Context context, String packageName, Intent sourceIntent, Intent chooserIntent) {
        if (packageName.equals("com.facebook.katana")) {
            //noinspection ConstantConditions
            boolean hasStream = chooserIntent.hasExtra(Intent.EXTRA_STREAM);
            // getType() is null-checked first, so an intent with no MIME type counts as not an
            // image.
            boolean isImage = chooserIntent.getType() != null && chooserIntent.getType().startsWith("image/");
            String replacement = sourceIntent.getStringExtra("img_replacement_url");
            if (isImage && hasStream && replacement != null) {
                // send the replacement URL as plain text instead of the image
                if (hasStream) {
                    chooserIntent.removeExtra(Intent.EXTRA_STREAM);
                }
                chooserIntent.setType("text/plain");
                chooserIntent.putExtra(Intent.EXTRA_TEXT, replacement);
            } else if (!isImage && !hasStream) {
                //noinspection ConstantConditions
                replacement = sourceIntent.getStringExtra("replacement_url");
                if (replacement == null) {
                    FacebookHandler.class.getSimpleName();
                    // An empty string is used so that EXTRA_TEXT is still set when the source
                    // gives no URL.
                    replacement = "";
                }
                chooserIntent.putExtra(Intent.EXTRA_TEXT, replacement);
            }
        }
        return false;
    }
}
