/*
 * One shared instance wraps platform calls whose form depends on the API level. It picks the newer
 * call when Build.VERSION.SDK_INT allows and the older one otherwise, so callers need no version
 * checks. It also creates notification channels and themed alert-dialog builders.
 */
package cmn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

/**
 * Calls of the platform whose form depends on the Android version.
 */
public final class AdManager {
	private static final AdManager instance = new AdManager();
	/** A dialog builder and the context its views are inflated with. */
	public static class DialogHolder {
		/**
		 * Holds the builder's themed context, not the activity, so views inflated with it take the
		 * dialog theme.
		 */
		public Context activity;
		public AlertDialog.Builder builder;
	}
	public static AdManager getInstance() {
		return instance;
	}
	public void setBackground(final View view, final Drawable background) {
		// setBackground exists from API 16. Older releases get setBackgroundDrawable, which has
		// the same effect.
		if(Build.VERSION.SDK_INT >= 16) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}
	public void resumeWebView(final WebView webView) {
		webView.onResume();
	}
	public void pauseWebView(final WebView webView) {
		webView.onPause();
	}
	public boolean isHardwareAccelerated(final Canvas canvas) {
		// Canvas.isHardwareAccelerated exists from API 11. The && skips the call on older
		// releases, which count as not accelerated.
		return Build.VERSION.SDK_INT >= 11 && canvas.isHardwareAccelerated();
	}
	/** Channels exist from Android 8; below that this does nothing. */
	public void createNotificationChannel(final Context context, final String id, final String name, final String description, final int importance) {
		if(Build.VERSION.SDK_INT < 26) return;
		// Creating a channel again with an existing id makes no duplicate; the platform updates
		// its name and description.
		final NotificationChannel channel = new NotificationChannel(id, name, importance);
		channel.setDescription(description);
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
	}
	/** A builder in the device's light alert-dialog theme, for screens without an AppCompat theme. */
	public DialogHolder createDialogHolder(final Activity activity) {
		final DialogHolder holder = new DialogHolder();
		// The builder wraps the activity in the given theme, and getContext returns that wrapped
		// context.
		holder.builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		holder.activity = holder.builder.getContext();
		return holder;
	}
}
