/*
 * When a video is shared to the YouTube app, or to a component whose class name ends with
 * "YouTubeSettingsActivity", copies the source's "youtube_text" extra into EXTRA_TEXT. handle
 * always returns false.
 */
package chooser.handlers;

import android.content.Context;
import android.content.Intent;

import chooser.ShareActivity;

public final class YouTubeHandler implements ShareActivity.ShareHandler {

    @Override
    public final boolean handle(Context context, String packageName, Intent sourceIntent, Intent chooserIntent) {
        boolean isYouTube = chooserIntent.getType().startsWith("video/") &&
                (packageName.equals("com.google.android.youtube") ||
                 chooserIntent.getComponent() != null &&
                 chooserIntent.getComponent().getClassName().endsWith("YouTubeSettingsActivity"));
        if (isYouTube && sourceIntent.hasExtra("youtube_text")) {
            chooserIntent.putExtra(Intent.EXTRA_TEXT, sourceIntent.getStringExtra("youtube_text"));
        }
        return false;
    }
}
