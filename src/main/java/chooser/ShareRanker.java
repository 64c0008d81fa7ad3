/*
 * Splits share targets into three ordered groups and sorts each one. A target's score is the
 * number of times its package appears in a JSON array of recent picks, read once from a private
 * app file. Known packages also get a small fixed weight divided by 100. A target goes to the
 * first group if its priority is PREFERRED or its score reaches 100. It goes to the second if it
 * is SECONDARY or has any nonzero score, and to the third otherwise. Within each group higher
 * scores come first, and ties are ordered by label.
 */
package chooser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class ShareRanker {

    /**
     * Divided by 100 in RankedTarget, the largest weight (18) adds only 0.18, which is below one
     * recent pick. The weights therefore only order packages that have equal pick counts.
     */
    private static final Map<String, Integer> PACKAGE_WEIGHTS = new HashMap<>();
    static {
        PACKAGE_WEIGHTS.put("com.whatsapp", 18);
        PACKAGE_WEIGHTS.put("com.facebook.katana", 9);
        PACKAGE_WEIGHTS.put("com.instagram.android", 7);
        PACKAGE_WEIGHTS.put("com.google.android.apps.plus", 5);
        PACKAGE_WEIGHTS.put("com.google.android.talk", 3);
        PACKAGE_WEIGHTS.put("com.facebook.orca", 2);
        PACKAGE_WEIGHTS.put("com.android.email", 2);
        PACKAGE_WEIGHTS.put("com.android.mms", 1);
        PACKAGE_WEIGHTS.put("com.android.bluetooth", 1);
        PACKAGE_WEIGHTS.put("com.google.android.gm", 1);
        PACKAGE_WEIGHTS.put("kik.android", 1);
        PACKAGE_WEIGHTS.put("com.google.android.apps.photos", 1);
        PACKAGE_WEIGHTS.put("com.twitter.android", 1);
        PACKAGE_WEIGHTS.put("com.google.android.youtube", 1);
        PACKAGE_WEIGHTS.put("com.google.android.apps.uploader", 1);
        PACKAGE_WEIGHTS.put("com.motorola.blur.conversations", 1);
        PACKAGE_WEIGHTS.put("com.htc.android.mail", 1);
        PACKAGE_WEIGHTS.put("com.htc.socialnetwork.facebook", 1);
        PACKAGE_WEIGHTS.put("com.motorola.messaging", 1);
        PACKAGE_WEIGHTS.put("com.jb.gosms", 1);
        PACKAGE_WEIGHTS.put("com.sonyericsson.conversations", 1);
        PACKAGE_WEIGHTS.put("com.handcent.nextsms", 1);
        PACKAGE_WEIGHTS.put("org.telegram.messenger", 1);
        PACKAGE_WEIGHTS.put("com.google.android.apps.docs", 3);
    }

    /**
     * Used as the Context for opening the picks file and for loading labels while sorting.
     */
    final ShareActivity activity;
    /**
     * Cached result of loadRecentPackages; null until the first call, and never null after it,
     * since both success and failure store a list.
     */
    private List<String> recentPackages;

    ShareRanker(ShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the whole file in 1 KB chunks and parses it as a JSON array of package strings. Any
     * read or parse failure, including a missing file, caches an empty list, so the file is read
     * at most once per ranker.
     */
    final List<String> loadRecentPackages() {
        if (recentPackages != null) {
            return recentPackages;
        }
        try {
            FileInputStream fis = activity.openFileInput("shareactivity_picker");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }
            byte[] data = baos.toByteArray();
            JSONArray json = new JSONArray(new String(data));
            List<String> list = new ArrayList<>(json.length());
            for (int i = 0; i < json.length(); i++) {
                list.add(json.getString(i));
            }
            recentPackages = list;
            return recentPackages;
        } catch (IOException | JSONException e) {
            // whatever, rank without it
            recentPackages = new ArrayList<>();
            return recentPackages;
        }
    }

    final List<List<ShareTarget>> rankTargets(List<ShareTarget> allTargets) {
        List<RankedTarget> preferredFeature = new ArrayList<>();
        List<RankedTarget> secondaryFeature = new ArrayList<>();
        List<RankedTarget> otherFeature = new ArrayList<>();
        List<List<RankedTarget>> sources = new ArrayList<>(3);
        sources.add(preferredFeature);
        sources.add(secondaryFeature);
        sources.add(otherFeature);
        for (ShareTarget target : allTargets) {
            // Returns the cached list after the first target, so the loop does not reread the
            // file.
            List<String> uses = loadRecentPackages();
            // Example: a recent list of ["com.whatsapp", "com.whatsapp"] gives WhatsApp a count of
            // 2 and, with its weight, a score of 2.18.
            int count = Collections.frequency(uses, target.getPackageName());
            RankedTarget rankedTarget = new RankedTarget(target, count);
            // A score of 100 needs at least 100 recorded picks, because the weights add less than
            // one.
            if (target.getPriority() == ShareTarget.Priority.PREFERRED ||
                    rankedTarget.score >= 100) {
                preferredFeature.add(rankedTarget);
            } else if (target.getPriority() == ShareTarget.Priority.SECONDARY ||
                    rankedTarget.score != 0) {
                // Any weighted package, or any package picked at least once, lands here at
                // minimum, because its score is above zero.
                secondaryFeature.add(rankedTarget);
            } else {
                otherFeature.add(rankedTarget);
            }
        }
        for (List<RankedTarget> source : sources) {
            if (source.size() > 1) {
                // Sorts by descending score and falls back to a case-sensitive label comparison
                // when scores are equal.
                Collections.sort(source, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        RankedTarget first = (RankedTarget) o1;
                        RankedTarget second = (RankedTarget) o2;
                        float scoreDiff = first.score - second.score;
                        if (scoreDiff != 0) {
                            return scoreDiff > 0 ? -1 : 1;
                        } else {
                            // fall back to alphabetical order
                            return first.getLabel(activity).compareTo(second.getLabel(activity));
                        }
                    }
                });
            }
        }

        // unwrap the ranked targets, group by group
        List<List<ShareTarget>> result = new ArrayList<>();
        // The result always holds three lists, possibly empty, in preferred, secondary, other
        // order, so callers can index by group.
        for (int i = 0; i < sources.size(); i++) {
            result.add(i, new ArrayList<ShareTarget>());
            for (RankedTarget rankedTarget : sources.get(i)) {
                result.get(i).add(rankedTarget.target);
            }
        }
        return result;
    }

    /**
     * Pairs a target with a score that is fixed when the object is built.
     */
    final static class RankedTarget {
        final ShareTarget target;
        float score = 0;

        RankedTarget(ShareTarget target, int recentUses) {
            this.target = target;
            Integer weight = PACKAGE_WEIGHTS.get(target.getPackageName());
            if (weight == null) {
                this.score = recentUses;
            } else {
                // Example: com.facebook.katana with 3 picks scores 9/100 + 3 = 3.09, while an
                // unweighted package with 3 picks scores exactly 3.
                this.score = weight / (float) 100 + recentUses;
            }
        }

        final String getLabel(Context context) {
            return target.getLabel(context);
        }
    }
}
