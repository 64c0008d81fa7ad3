/*
 * Builds the gallery list from files in the configured gallery folder. Each candidate file is
 * parsed as a WarpProto.Scene and wrapped in an EntryThumbnailLoader. Empty files and scenes
 * lacking required fields are renamed with an "invalid_" prefix so later scans skip them.
 * removeEntry deletes an entry's file, its two content URIs and any file named by its comment.
 * config is read from WarpApplication when the lister is built, so the application's config must
 * be set by then.
 */
package com.appspot.swisscodemonkeys.warp;

import android.content.Context;

import cmn.Log2;

import com.appspot.swisscodemonkeys.warp.helpers.BackgroundLoader;
import com.appspot.swisscodemonkeys.warp.helpers.ImageItem;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GalleryLister implements EntryListener.EntryList
{
    private static final String tag = "f";

    protected final Context context;
    protected final BackgroundLoader taskRunner;
    protected final WarpSettings config = WarpApplication.getConfig();


    public GalleryLister(Context context, BackgroundLoader taskRunner) {
        this.context = context;
        this.taskRunner = taskRunner;
    }


    private static WarpProto.Scene readEntryFile(File entryFile) {
        // Files without the "warp_" prefix, and files that fail to open or parse, yield null; the
        // caller then skips them without renaming them.
        if (!entryFile.getName().startsWith("warp_")) {
            return null;
        }
        FileInputStream input = null;
        WarpProto.Scene scene;
        try {
            input = new FileInputStream(entryFile);
            scene = WarpProto.Scene.parseFrom(input);
        } catch (Exception e) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        return scene;
    }

    private void loadEntries(List<ImageItem> result) {
        // get the list of gallery entries
        File dir = new File(config.galleryDir);
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override public final boolean accept(File dir, String filename) {
                // tmp_ files and files already marked invalid_ are left out of the scan.
                return !filename.startsWith("tmp_") && !filename.startsWith("invalid_");
            }
        });
        // listFiles returns null when the path is not a readable directory; the result list is
        // then left empty.
        if (files == null) {
            return;
        }

        // sort by name descending
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Negating the name comparison gives descending order, so "warp_2" comes before
                // "warp_10" because the character '2' sorts after '1'.
                return -f1.getName().compareTo(f2.getName());
            }
        });

        // get entries
        int emptyFileCount = 0;
        for (File file : files) {
            if (file.length() == 0) {
                emptyFileCount++;
            } else {
                WarpProto.Scene scene = readEntryFile(file);
                if (scene == null) {
                    continue;
                }
                boolean validUri = true;
                // An entry is kept only if it has a name or a source, and also a title or a value;
                // a scene with a source and a value passes, while one with only a name fails.
                if (!scene.hasName() && !scene.hasSource() || !scene.hasTitle() && !scene.hasValue()) {
                    Log2.warn("Invalid gallery entry: " + scene.hasName() + ", " + scene.hasSource() + ", " + scene.hasTitle() + ", " + scene.hasValue());
                    validUri = false;
                }
                if (validUri) {
                    result.add(new EntryThumbnailLoader(scene, file.getAbsolutePath(), config, context, taskRunner));
                    continue;
                }
            }
            // make sure we don't pick up the invalid entry the next time
            File newFile = new File(file.getParentFile().getAbsolutePath(), "invalid_" + file.getName());
            new StringBuilder("rename ").append(file.getName()).append(" to ").append(newFile.getName());
            file.renameTo(newFile);
        }
        Log2.check(emptyFileCount == 0, "found invalid files in gallery folder");
    }

    @Override public final List<ImageItem> getEntries() {
        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        loadEntries(result);
        onLoaded(result);
        return result;
    }

    protected void onLoaded(List<ImageItem> result) {
    }

    @Override public void removeEntry(ImageItem item) {
        // The cast requires items produced by this lister's getEntries.
        EntryThumbnailLoader thumbnailEntry = (EntryThumbnailLoader) item;
        new File(thumbnailEntry.entryFilePath).delete();
        try {
            // Each delete is wrapped on its own, so a failure on one URI still lets the other URI
            // and the comment file be removed.
            if (thumbnailEntry.getSecondUri() != null) {
                thumbnailEntry.context.getContentResolver().delete(thumbnailEntry.getSecondUri(), null, null);
            }
        } catch (Throwable t) {
            /// not a big deal, just ignore
        }
        try {
            if (thumbnailEntry.getFirstUri() != null) {
                thumbnailEntry.context.getContentResolver().delete(thumbnailEntry.getFirstUri(), null, null);
            }
        } catch (Throwable t) {
            /// not a big deal, just ignore
        }
        // A non-empty comment is taken as a file name inside the gallery folder, and that file is
        // deleted too.
        if (thumbnailEntry.entry.comment_.length() > 0) {
            try {
                new File(thumbnailEntry.repository.galleryDir + "/" + thumbnailEntry.entry.comment_).delete();
            } catch (Throwable t) {
                // not an issue
            }
        }
    }
}
