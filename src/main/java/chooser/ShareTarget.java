/*
 * Describes one entry the share chooser can show: its icon, label, package and class names, and a
 * Priority constant that ShareRanker uses to choose the entry's group.
 */
package chooser;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ShareTarget {

    final class Priority {
        public static final int PREFERRED = 1;
        public static final int SECONDARY = 2;
        public static final int OTHER = 3;
        private static final int[] ALL = {PREFERRED, SECONDARY, OTHER};
        protected Priority() {}
    }

    Drawable getIcon(Context context);
    String getPackageName();
    String getClassName();
    String getLabel(Context context);
    int getPriority();
}
