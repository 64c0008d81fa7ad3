/*
 * Caches a summary of installed packages through a PrefCache.Entry keyed "pref_vector", passing
 * one hour in milliseconds. The summary holds the oldest non-system install time, the number of
 * packages whose installer is in the listed set, counts of those installed within 7 and 30 days,
 * and an encoded vector built from recent installs. readValue and writeValue map a ScoreSnapshot
 * to five preference keys, with the vector stored as URL-safe Base64. refresh captures the current
 * snapshot and the package list on the calling thread, then scans on a background thread and hands
 * the new snapshot to the callback.
 */
package app.ads;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cmn.AppContext;
import cmn.Background;
import cmn.Callback;
import cmn.PackageScores;
import cmn.PrefCache;
import cmn.XAppLauncher;
import cmn.XLOG;
 
 
/**
 * Stores the user's package installation info:
 * counts of store-installed packages, recent installs, and the date of the oldest app.
 */
public final class InstallHistoryStore extends PrefCache.Entry {
    
    private static final InstallHistoryStore INSTANCE = new InstallHistoryStore();
    
    
    /** Use {@link #getInstance()} */
    private InstallHistoryStore() {
        super("pref_vector", HOURS.toMillis(1));
    }
    
    
    public static InstallHistoryStore getInstance() {
        return INSTANCE;
    }
    
    
    @Override
    public final Object readValue(SharedPreferences prefs) {
        
        return loadSnapshot(prefs);
    }
    
    private static ScoreSnapshot loadSnapshot(SharedPreferences prefs) {
        // Scores stay null when the key is absent; the IllegalArgumentException catch keeps
        // malformed Base64 from stopping the other fields from loading.
        com.google.a.e scores = null;
        
        String storedValue = prefs.getString("pref_tv", null);
        
        if (storedValue != null) {
            try {
                scores = com.google.a.e.a(Base64.decode(storedValue, Base64.URL_SAFE));
            } catch (IllegalArgumentException e) {
            }
        }
        // Missing keys yield 0 for the first install time and -1 for each count, so -1 tells an
        // absent count apart from a real zero.
        return new ScoreSnapshot(
            prefs.getLong("pref_ola", 0L),
            prefs.getInt("pref_ac", -1),
            scores,
            prefs.getInt("pref_ac7", -1),
            prefs.getInt("pref_ac30", -1)
        );
    }
    
    @Override
    public final void writeValue(SharedPreferences.Editor prefsEditor, Object newValue) {
        ScoreSnapshot localValue = (ScoreSnapshot) newValue;
        
        // A null vector removes the key, so loadSnapshot later reads it back as null.
        if (localValue.scores == null) {
            prefsEditor.remove("pref_tv");
        } else {
            // URL_SAFE is used here and in loadSnapshot, so the alphabet matches on both sides.
            prefsEditor.putString("pref_tv", Base64.encodeToString(
                localValue.scores.c(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING
            ));
        }
        prefsEditor.putLong("pref_ola", localValue.firstInstall);
        prefsEditor.putInt("pref_ac", localValue.total);
        prefsEditor.putInt("pref_ac7", localValue.recent7);
        prefsEditor.putInt("pref_ac30", localValue.recent30);
    }
    
    @Override
    public final void refresh(final Callback callback) {
        final ScoreSnapshot snapshot = (ScoreSnapshot) getValue();
        // The snapshot and package list are taken on the calling thread; only the scan runs inside
        // Background.execute.
        final List<PackageInfo> packages = XAppLauncher.installedPackages(SECONDS.toMillis(60));
        
        // Scan installed packages
        Background.execute(new Runnable() {
            @Override
            public final void run() {
                callback.accept(
                    
                    scanInstalledPackages(snapshot, packages)
                );
            }
        });
    }
    
    private static ScoreSnapshot scanInstalledPackages(
        ScoreSnapshot snapshot, List<PackageInfo> packages
    ) {
        // Seeding with the previous first install lets an earlier oldest time survive when no
        // older package is found.
        InstallStats stats = new InstallStats(snapshot.firstInstall);
        
        Context context = AppContext.get();
        
        int errors = 0;
        
        for (PackageInfo pi : packages) {
            
            try {
                // Check if the app was installed from the play store.
                
                String installer = context.getPackageManager().getInstallerPackageName(pi.packageName);
                
                // Packages whose installer is not in the set, including a null installer, add
                // nothing.
                if (InstallStats.TRUSTED_INSTALLERS.contains(installer)) {
                    // The app was installed from the play store
                    
                    ++stats.matchCount;
                    
                    long install = pi.firstInstallTime;
                    
                    // Save for encoding
                    if (install > stats.cutoff60) {
                        // Only installs within the last 60 days join the vector list. The nested
                        // checks count the 30- and 7-day subsets, so an install 5 days old raises
                        // both counters and one 45 days old raises neither.
                        stats.packages.add(pi);
                        
                        if (install > stats.cutoff30) {
                            ++stats.last30Count;
                        }
                        if (install > stats.cutoff7) {
                            ++stats.last7Count;
                        }
                    }
                    // First known app installation for the system (ignoring times before 2008-01-01 UTC)
                    if (install > 1199145600000L && !(
                        install >= stats.oldestInstall && stats.oldestInstall > 1199145600000L
                    )) {
                        // Ignore pre-installed system apps
                        if (!InstallStats.isSystemApp(pi)) {
                            // Reached when install is after the cutoff and either the stored
                            // oldest is unset (at or before the cutoff) or install is earlier than
                            // it; system apps and packages without info are skipped.
                            stats.oldestInstall = install;
                        }
                    }
                }
            } catch (Throwable t) {
                
                // Errors are counted across all packages. The third failure logs and returns the
                // input snapshot unchanged, discarding partial counts, while one or two failures
                // only skip those packages.
                if (++errors == 3) {
                    // Too many failures, abort scanning
                    
                    XLOG.e(t);
                    
                    return snapshot;
                }
            }
        }
        // matchCount becomes total, and the vector is null when encode fails.
        return new ScoreSnapshot(
            stats.oldestInstall, stats.matchCount, stats.encode(), stats.last7Count, stats.last30Count
        );
    }
    
    
    static final class InstallStats {
        
        static final Set<String> TRUSTED_INSTALLERS = new HashSet<String>(Arrays.asList(new String[] {
            "com.android.vending",     // Play Store
            "com.google.android.feedback",
        }));
        
        final List<PackageInfo> packages;
        
        int matchCount;
        
        int last7Count, last30Count;
        
        long oldestInstall;
        
        /**
         * Cutoffs are epoch milliseconds fixed at construction; an install counts only when it is
         * strictly after a cutoff.
         */
        final long cutoff60, cutoff30, cutoff7;
        
        
        InstallStats(long previousFirstInstall) {
            
            this.packages = new ArrayList<PackageInfo>();
            
            this.oldestInstall = previousFirstInstall;
            
            long now = System.currentTimeMillis();
            
            this.cutoff60 = now - (60 * 86_400_000L);
            
            this.cutoff30 = now - (30 * 86_400_000L);
            
            this.cutoff7 = System.currentTimeMillis() - (7 * 86_400_000L);
        }
        
        
        /** @return whether the app is a pre-installed system app. */
        static boolean isSystemApp(PackageInfo pi) {
            
            // A missing applicationInfo is treated as a system app, so such packages never set the
            // oldest install.
            return pi.applicationInfo == null ||
                   (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
        
        /** Returns pairs of score and install time (in seconds) for the collected packages. */
        private int[] buildScores() {
            // Two ints per package, with the score at the even index and the install time at the
            // odd one; for example, three packages give a length-6 array.
            int[] scores = new int[packages.size() * 2];
            
            for (int i=0; i < packages.size(); ++i) {
                
                int score = (int) PackageScores.score(packages.get(i).packageName);
                
                new StringBuilder("Score: ").append(packages.get(i).packageName).append(": ").append(score);
                
                scores[i * 2] = score;
                // Dividing by 1000 brings current epoch times, about 1.7 billion seconds, under
                // the int limit.
                scores[i * 2 + 1] = (int) (packages.get(i).firstInstallTime / 1000);
            }
            return scores;
        }
        
        /** Encodes the input vector. */
        final com.google.a.e encode() {
            try {
                // Only the 16 newest packages are kept.
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream(128);
                
                com.google.a.g out = com.google.a.g.a(baos);
                
                // The writer receives 6 first, then the kept package count, then every score pair
                // in order; h() is called before the buffer is read.
                out.c(6); // Format version
                
                // Sort by:
                //   1. Install date (newest to oldest)
                Collections.sort(packages, new Comparator<PackageInfo>() {
                    @Override public final int compare(PackageInfo lhs, PackageInfo rhs) {
                        // Negating the difference puts the newest first: lhs at 2000 s and rhs at
                        // 1000 s gives -1000, so lhs sorts ahead.
                        return (int) -((lhs.firstInstallTime - rhs.firstInstallTime) / 1000);
                    }
                });
                // Keep the 16 newest packages
                if (packages.size() > 16) {
                    // Clearing the subList view trims the backing list in place, so buildScores
                    // sees only the 16 newest; 20 packages leave indices 0 to 15.
                    packages.subList(16, packages.size()).clear();
                    
                    for (int i=0; i < packages.size(); ++i) {
                        String packageName = packages.get(i).packageName;
                        
                    }
                }
                int[] scores = buildScores();
                
                out.c(packages.size());
                
                for (int score : scores) {
                    out.d(score);
                }
                out.h();
                
                return com.google.a.e.a(baos.toByteArray());
                
            } catch (Exception e) {
                
                // Any exception is logged and yields null, which writeValue turns into removing
                // the vector key.
                XLOG.e(e);
            }
            return null;
        }
    }
    
    
    /** A snapshot of the user's package install date info at a given point in time */
    static final class ScoreSnapshot {
        
        final long firstInstall;
        
        /**
         * The count of packages with a listed installer, or -1 when never stored.
         */
        final int total;
        
        final com.google.a.e scores;
        
        final int recent7;
        
        final int recent30;
        
        
        private ScoreSnapshot(
            long fs, int total, com.google.a.e tv, int recent7, int recent30
        ) {
            this.firstInstall = fs;
            this.total = total;
            this.scores = tv;
            this.recent7 = recent7;
            this.recent30 = recent30;
        }
    }
}
