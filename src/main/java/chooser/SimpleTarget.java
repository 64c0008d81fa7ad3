/*
 * A ShareTarget built from fixed values rather than an installed activity, so it has no class
 * name. Its label comes from a given string or a string resource, and its icon from a drawable
 * resource id. It holds only strings and ints, which lets it be serialized.
 */
package chooser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public final class SimpleTarget implements ShareTarget, Serializable {

    private final String packageName;
    private final String label;
    private final int labelResId;
    private final int iconResId;
    private final int priority;

    /**
     * The label is resolved from labelResId on each lookup, and the icon is always the platform
     * gallery drawable.
     */
    public SimpleTarget(String packageName, int labelResId, int priority) {
        this.packageName = packageName;
        this.label = null;
        this.labelResId = labelResId;
        this.iconResId = android.R.drawable.ic_menu_gallery;
        this.priority = priority;
    }

    public SimpleTarget(String packageName, String label, int iconResId, int priority) {
        this.packageName = packageName;
        this.label = label;
        this.labelResId = 0;
        this.iconResId = iconResId;
        this.priority = priority;
    }

    @Override
    public final Drawable getIcon(Context context) {
        return context.getResources().getDrawable(iconResId);
    }

    @Override
    public final String getPackageName() {
        return packageName;
    }

    @Override
    public final String getClassName() {
        // Always null, as no activity stands behind this target.
        return null;
    }

    @Override
    public final String getLabel(Context context) {
        // A string label from the second constructor takes precedence; otherwise the resource id
        // from the first constructor is resolved in the caller's context.
        return label != null ? label : context.getString(labelResId);
    }

    @Override
    public final int getPriority() {
        return priority;
    }
}
