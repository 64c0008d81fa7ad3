/*
 * Rewrites the share text for a fixed set of Twitter client packages so that it fits in 140
 * characters and ends with the source's "replacement_url". The text comes from the source's
 * "twitter_text" extra, or else from the chooser intent's EXTRA_TEXT. For every matching client
 * the subject is dropped, EXTRA_TEXT is replaced, and handle returns false.
 */
package chooser.handlers;

import android.content.Context;
import android.content.Intent;

import chooser.ShareActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class TwitterTextHandler implements ShareActivity.ShareHandler {
    private static final Set<String> TWITTER_PACKAGES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                    "com.twidroidpro",
                    "com.thedevcats.twit2go",
                    "com.disretrospect.twidgit",
                    "com.code.twitter",
                    "com.twidroid",
                    "com.htc.htctwitter",
                    "com.seesmic",
                    "com.swift_app.app",
                    "com.xeeku_market.twitter.core",
                    "com.handmark.tweetcaster",
                    "com.hootsuite.droid.full",
                    "com.hootsuite.droid.lite",
                    "com.twitter.android",
                    "com.levelup.touiteur",
                    "com.levelup.touiteurpremium",
                    "com.handmark.tweetcaster.premium",
                    "com.thedeck.android.app"
                    )));

    @Override
    public final boolean handle(Context context, String packageName, Intent sourceIntent, Intent chooserIntent) {
        if (TWITTER_PACKAGES.contains(packageName)) {
            String replacement = sourceIntent.getStringExtra("replacement_url");
            String text = sourceIntent.getStringExtra("twitter_text");
            if (text == null) {
                text = chooserIntent.getStringExtra(Intent.EXTRA_TEXT);
            }
            if (text != null) {
                text = text.trim();
                // A missing URL, or one longer than 140 characters, leaves the trimmed text as it
                // is.
                if (replacement == null || replacement.length() > 140) {
                    // leave the text as it is
                } else {
                    // Strips a trailing copy of the URL so that it is not appended twice.
                    if (text.endsWith(replacement)) {
                        text = text.substring(0, text.length() - replacement.length());
                    }
                    // Example: 100 characters of text and a 30-character URL give 100 + 1 + 30 =
                    // 131, so the two are joined with a space.
                    if (text.length() + 1 + replacement.length() <= 140) {
                        text = text + " " + replacement;
                    } else if (replacement.length() < 136) {
                        // 136 leaves room for the 4-character "... " separator. Example: 150
                        // characters of text and a 40-character URL cut the text to 96 characters,
                        // so the result is at most 96 + 4 + 40 = 140.
                        text = text.substring(0, 136 - replacement.length()).trim() + "... " + replacement;
                    } else {
                        // A URL of 136 to 140 characters leaves no room for any text, so only the
                        // URL is sent.
                        text = replacement;
                    }
                }
            }
            // change text for all Twitter clients
            chooserIntent.removeExtra(Intent.EXTRA_SUBJECT);
            // text is null here only when neither the source nor the chooser intent held any text.
            chooserIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return false;
    }
}
