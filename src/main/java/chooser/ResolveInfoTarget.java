/*
 * Adapts an installed activity found by a package query into a ShareTarget. Package and class
 * names come from the activity info, and icon and label are loaded through the PackageManager on
 * each call. Every such target reports the OTHER priority.
 */
package chooser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class ResolveInfoTarget implements ShareTarget {

    private final PackageManager packageManager;
    private final ResolveInfo resolveInfo;

    /**
     * The PackageManager is taken once here, so later icon and label loads need no Activity.
     */
    ResolveInfoTarget(Activity activity, ResolveInfo resolveInfo) {
        this.packageManager = activity.getPackageManager();
        this.resolveInfo = resolveInfo;
    }

    @Override
    public final Drawable getIcon(Context context) {
        return resolveInfo.loadIcon(packageManager);
    }

    @Override
    public final String getPackageName() {
        return resolveInfo.activityInfo.packageName;
    }

    @Override
    public final String getClassName() {
        return resolveInfo.activityInfo.name;
    }

    @Override
    public final String getLabel(Context context) {
        return resolveInfo.loadLabel(packageManager).toString();
    }

    @Override
    public final int getPriority() {
        return Priority.OTHER;
    }
}
