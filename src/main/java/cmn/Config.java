/*
 * Builds one Config lazily from the stored application context on the first getInstance call. It
 * reads the package info, the manifest meta-data and the installer once, and later calls return
 * the same object. getInstance is synchronized, so concurrent first calls build it only once.
 * AppContext must be set before that first call.
 */
package cmn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;

/**
 * The app's package facts and the config values in its manifest meta-data, read once.
 */
public final class Config {
	private static Config instance;
	public final String packageName;
	public final int versionCode;
	public final String version;
	/** The store this build is made for (meta-data "installer"), e.g. "amzn". */
	public final String installerName;
	/** The package of the store app that installed this app, or null. */
	public final String storePackage;
	/** The app's name as shown on its buttons. */
	public final String openText;
	/** The user's language, e.g. "en". */
	public final String language = Locale.getDefault().getLanguage();
	/** The last part of the package name, e.g. "libbald"; it tells the app's feedback apart. */
	public final String shortName;
	private final long installSeconds;
	private final Bundle metaData;
	public static synchronized Config getInstance() {
		if(instance == null) instance = new Config(AppContext.get());
		return instance;
	}
	private Config(final Context context) {
		packageName = context.getPackageName();
		final PackageManager pm = context.getPackageManager();
		PackageInfo info;
		ApplicationInfo appInfo;
		try {
			info = pm.getPackageInfo(packageName, 0);
			appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch(PackageManager.NameNotFoundException e) {
			// Failing to look up its own package turns into an unchecked IllegalStateException, so
			// callers need no checked exception.
			throw new IllegalStateException(e);
		}
		versionCode = info.versionCode;
		version = info.versionName;
		// firstInstallTime is in milliseconds, and integer division drops the remainder: 1500 ms
		// becomes 1 second.
		installSeconds = info.firstInstallTime / 1000;
		// An empty bundle stands in when the manifest has no meta-data, so getString needs no null
		// check.
		metaData = appInfo.metaData != null ? appInfo.metaData : new Bundle();
		installerName = getString("installer");
		storePackage = pm.getInstallerPackageName(packageName);
		openText = String.valueOf(pm.getApplicationLabel(appInfo));
		// For "a.b.libbald" this gives "libbald". A name with no dot gives -1 + 1 = 0, which keeps
		// the whole name.
		shortName = packageName.substring(packageName.lastIndexOf('.') + 1);
	}
	/** The meta-data value of the key, or null. */
	public String getString(final String key) {
		final Object value = metaData.get(key);
		// toString also covers non-string meta-data; for example, an integer 5 reads as "5".
		return value == null ? null : value.toString();
	}
	public long getInstallSeconds() {
		return installSeconds;
	}
	/** Before the feedback prompt was ever shown, it counts as shown at install. */
	public int getDefaultLastShown() {
		return (int)installSeconds;
	}
}
