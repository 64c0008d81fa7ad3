/*
 * Builds share intents for videos and images that go through ShareActivity, which is given a fixed
 * list of share targets. Share texts come from WarpApplication's config: a message or title, a
 * signature with the app label, and the help URL. Small helpers cover pressable background
 * drawables, writing protobuf messages to files, bounds checks and detecting the face launch
 * action.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import chooser.ShareActivity;
import chooser.ShareExperiment;
import chooser.ShareTarget;
import chooser.handlers.FacebookHandler;
import chooser.handlers.SaveToGalleryHandler;

import cmn.AdManager;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.warp.GalleryActivity;
import com.appspot.swisscodemonkeys.warp.WarpApplication;

import scm.drawables.DrawableFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ShareHelper {

	@SuppressWarnings("unused")
	private static final String TAG = "v";

	/**
	 * Returns an intent for ShareActivity that wraps a plain ACTION_SEND intent, or null if
	 * anything throws, so callers must handle null.
	 */
	public static Intent createShareIntent(Context context, String mimeType) {
		try {
			WarpSettings config = WarpApplication.getConfig();
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_video_subject));
			
			shareIntent.putExtra(Intent.EXTRA_TITLE, config.videoShare.title);

			// The main text is the message, a separator, the signature and the help URL. The
			// second string formats youtubeFormat with the app label, appends youtubeSuffix, and
			// is passed separately as youtube_text.
			String copy = config.videoShare.message + "\n\n---\n" + 
					context.getString(R.string.share_signature, config.appLabel) + " " + config.helpUrl,
					gPlusCopy = String.format(config.videoShare.youtubeFormat, config.appLabel) + " " + config.videoShare.youtubeSuffix;
			
			shareIntent.putExtra(Intent.EXTRA_TEXT, copy);
			
			shareIntent.setType(mimeType);

		    // Do custom share activity.
		    Intent shareActivityIntent = new Intent(context, ShareActivity.class);
		    shareActivityIntent.putExtra(Intent.EXTRA_INTENT, shareIntent); // Original intent.
		    shareActivityIntent.putExtra("display_items", buildShareItems()); // List of share targets.
		    shareActivityIntent.putExtra("youtube_text", gPlusCopy);
		    
		    return shareActivityIntent;
		} catch (Exception x) {
			return null;
		}
	}
	
	public static Drawable loadDrawable(Resources resources, int resourceId) {
		return DrawableFactory.createPressableBitmapDrawable(resources, BitmapFactory.decodeResource(resources, resourceId));
	}
	
	/**
	 * Facebook first, then save to gallery; ShareActivity receives this list as display_items.
	 */
	private static ArrayList<ShareTarget> buildShareItems() {
		ArrayList<ShareTarget> list = new ArrayList<ShareTarget>();
		list.add(FacebookHandler.createTarget());
		list.add(SaveToGalleryHandler.createTarget());
		return list;
	}

	/**
	 * Starts the share flow itself instead of returning an intent; any exception is swallowed, so
	 * a failed share gives no feedback.
	 */
	public static void shareImage(Activity activity, Uri imageUri, String mimeType) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));

			WarpSettings config = WarpApplication.getConfig();			
			String prefix = config.title;
			String dash = config.description;
			String copy = prefix + "\n\n---\n" + 
					activity.getString(R.string.share_signature, config.appLabel) + " " + config.helpUrl;

			// The description is used as a format string with the app label as its argument, and
			// the result becomes the twitter_text extra.
			String defaultCopy = String.format(dash, config.appLabel);
			
			intent.putExtra(Intent.EXTRA_TEXT, copy);
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);

			intent.setType(mimeType);

			Intent shareActivityIntent = new Intent(activity, ShareActivity.class);
			shareActivityIntent.putExtra(Intent.EXTRA_INTENT, intent); // Original intent.
			shareActivityIntent.putExtra("replacement_url", config.helpUrl);
			shareActivityIntent.putExtra("display_items", buildShareItems()); // List of share targets.
			shareActivityIntent.putExtra("twitter_text", defaultCopy);
			
			ShareExperiment.startShare(activity, shareActivityIntent);
		} catch (Exception e) {
			// Sharing failures are ignored.
		}
	}

	/**
	 * Replaces the view's background with a pressable copy of its bitmap; the current background
	 * must be a BitmapDrawable or the cast throws.
	 */
	public static void cacheBackground(View v) {
		int paddingLeft = v.getPaddingLeft();
		int paddingRight = v.getPaddingRight();
		int paddingTop = v.getPaddingTop();
		int paddingBottom = v.getPaddingBottom();

		BitmapDrawable drawable = (BitmapDrawable)v.getBackground();
		
		AdManager.getInstance().setBackground(v, DrawableFactory.createPressableBitmapDrawable(v.getResources(), drawable.getBitmap()));
		// View padding is lost in the process. Restore it.
		v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	/**
	 * Creates or overwrites the file with the message's serialized bytes; the stream is closed
	 * even when writing fails, and IOExceptions reach the caller.
	 */
	public static void writeToFile(com.google.protobuf.GeneratedMessageLite data, String filename) throws IOException {
		OutputStream os = null;
		try {
			os = new FileOutputStream(filename);
			os.write(data.toByteArray());
			os.flush();
		} finally {
			if (os != null) {
				os.close();
			}
		}
	}

	/**
	 * Bounds are half-open: for a 100x50 bitmap, x from 0 to 99 and y from 0 to 49 are inside.
	 */
	public static boolean isInBounds(int x, int y, Bitmap bitmap) {
		return (x >= 0  && x < bitmap.getWidth() &&
				y >= 0 && y < bitmap.getHeight());
	}

	public static boolean isFaceAction(GalleryActivity activity) {
		// Comparing from the constant side returns false when the intent has no action.
		return "com.appspot.swisscodemonkeys.FACE".equals(activity.getIntent().getAction());
	}

}
