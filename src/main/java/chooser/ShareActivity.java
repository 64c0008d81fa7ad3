/*
 * Builds the share list from the caller's own targets plus every activity the system resolves for
 * the share intent. A resolved activity is skipped when its package is already one of the own
 * targets. The ranker's groups are flattened in order into targets, which backs both the list and
 * the click positions. A tap runs share: it copies the original intent and aims it at the pick,
 * records and tracks the pick, lets the handlers claim it in order, then starts the intent or
 * falls back to the store, and closes. ranker is set in onCreate and read by recordPick, so a
 * share can only follow onCreate.
 */
package chooser;

import adprovider.Tracker;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import chooser.handlers.FacebookHandler;
import chooser.handlers.SaveToGalleryHandler;
import chooser.handlers.TwitterTextHandler;
import chooser.handlers.YouTubeHandler;

import cmn.AppLauncher;
import cmn.BaseActivity;
import cmn.IoUtils;
import cmn.Log2;

import com.appspot.swisscodemonkeys.libbald.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * The app's own share chooser. Lists the apps that take the intent in EXTRA_INTENT and the app's
 * own targets in "display_items", ranked by ShareRanker. A pick is recorded for the next ranking
 * and reported, each handler may rewrite the intent for its target or take the share itself, and
 * the chosen app is started.
 */
public class ShareActivity extends BaseActivity {

    /** Rewrites the share intent for one target; returns true when it handled the share itself. */
    public interface ShareHandler {
        /**
         * sourceIntent is this activity's own launch intent, and chooserIntent is the targeted
         * copy that will be started. A handler may edit chooserIntent and return false to let it
         * start.
         */
        boolean handle(Context context, String packageName, Intent sourceIntent, Intent chooserIntent);
    }

    /**
     * The handlers are tried in this order. The first to return true ends the loop, so later
     * handlers never see that share.
     */
    private static final ShareHandler[] HANDLERS = {new FacebookHandler(), new SaveToGalleryHandler(),
            new TwitterTextHandler(), new YouTubeHandler()};

    /**
     * The ranked, flattened list. The adapter shows it, and click positions index into it.
     */
    private final List<ShareTarget> targets = new ArrayList<>();
    private ShareRanker ranker;

    /** Counts a pick, in this chooser or in the system one. */
    public static void onShareTargetChosen() {
        // Counted with an empty label and the value 1, whichever chooser made the pick.
        Tracker.sendEvent("share", "target_chosen", "", 1L);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        // The extra must be a List of ShareTarget; if it is missing, the ArrayList constructor
        // throws NullPointerException. The copy lets resolved apps be added without touching the
        // extra.
        List<ShareTarget> all = new ArrayList<>((List<ShareTarget>) getIntent().getSerializableExtra("display_items"));
        // An app of the app's own targets is listed once, as that target.
        Set<String> ownPackages = new HashSet<>();
        for (ShareTarget target : all) {
            ownPackages.add(target.getPackageName());
        }
        Intent shareIntent = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        // Resolved with no flags. For example, with an own target for package X and system
        // activities from X and Y, only Y's activity is added beside the own X.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(shareIntent, 0)) {
            if (!ownPackages.contains(info.activityInfo.packageName)) {
                all.add(new ResolveInfoTarget(this, info));
            }
        }
        ranker = new ShareRanker(this);
        // The groups are concatenated in the order rankTargets returns them.
        for (List<ShareTarget> group : ranker.rankTargets(all)) {
            targets.addAll(group);
        }
        ListView list = (ListView) findViewById(R.id.share_targets);
        list.setAdapter(new ArrayAdapter<ShareTarget>(this, android.R.layout.activity_list_item,
                android.R.id.text1, targets) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills text1 from toString. That text is then replaced by the
                // target's label, and the target's icon is set.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getLabel(getContext()));
                ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(getItem(position).getIcon(getContext()));
                return view;
            }
        });
        // The adapter holds the same targets list, so a click position always matches the row
        // shown.
        list.setOnItemClickListener((parent, view, position, id) -> share(targets.get(position)));
    }

    private void share(ShareTarget target) {
        String packageName = target.getPackageName();
        // A copy of the original intent, so the component and any handler's changes never reach
        // the launch intent.
        Intent chooserIntent = new Intent((Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT));
        // A class name fixes the exact activity. Without one, only the package is set and the
        // system picks within it.
        if (target.getClassName() != null) {
            chooserIntent.setComponent(new ComponentName(packageName, target.getClassName()));
        } else {
            chooserIntent.setPackage(packageName);
        }
        // The pick is recorded and tracked before any handler runs, so a share that a handler
        // takes over is counted too.
        recordPick(packageName);
        onShareTargetChosen();
        // The experiment event goes out only when the launcher set that extra, labelled with the
        // package.
        if (getIntent().getBooleanExtra("share_experiment_enabled", false)) {
            Tracker.sendEvent("share_experiment", "share_click_scm", packageName, 1L);
        }
        boolean handled = false;
        for (int i = 0; i < HANDLERS.length && !handled; i++) {
            handled = HANDLERS[i].handle(this, packageName, getIntent(), chooserIntent);
        }
        if (!handled) {
            try {
                // An own target whose app is not installed cannot start, so the user is sent to
                // its store page instead.
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                // One of the app's own targets that is not installed.
                AppLauncher.openMarket(this, packageName, "share");
            }
        }
        // The chooser closes after every pick, whichever path ran.
        finish();
    }

    /** Appends the package to the picks that ShareRanker reads. */
    private void recordPick(String packageName) {
        // The whole list is rebuilt as the ranker's recent packages plus this one. It then
        // replaces the file's content, because MODE_PRIVATE without append overwrites the file.
        JSONArray picks = new JSONArray(ranker.loadRecentPackages());
        picks.put(packageName);
        FileOutputStream out = null;
        try {
            out = openFileOutput("shareactivity_picker", MODE_PRIVATE);
            out.write(picks.toString().getBytes());
        } catch (IOException e) {
            Log2.logException(e);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
