package chooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The app's share chooser. This is the smallest form that its callers need to compile (the warp
 * framework's share helpers, the experiment and the handlers); the chooser screen itself, which
 * lists and ranks the targets, belongs to the chooser's own issue.
 */
public class ShareActivity extends Activity {
    /** Rewrites the share intent for one target; returns true when it handled the share itself. */
    public interface ShareHandler {
        boolean handle(Context context, String packageName, Intent sourceIntent, Intent chooserIntent);
    }

    /** Called when the system chooser reports the picked target. */
    public static void onShareTargetChosen() {
    }
}
