/*
 * Process-wide setup for the app. onCreate stores the instance, initializes ads and image effects,
 * builds the settings from the subclass, creates the shared BaseModel and then makes the storage
 * folders. The settings live in a static field read through getConfig and findEntry, so getConfig
 * returns null, and findEntry cannot look anything up, before onCreate has set them.
 */
package com.appspot.swisscodemonkeys.warp;

import app.ads.AdStarter;

import android.app.Activity;
import android.app.Application;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.helpers.BackgroundLoader;
import com.appspot.swisscodemonkeys.warp.helpers.EffectKey;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;

import java.io.File;
import java.io.FilenameFilter;

public abstract class WarpApplication extends Application
{
    private static final String tag = "e";
    protected static WarpSettings config;

    protected static Application instance;

    protected BaseModel warpComponent;


    public static EffectKey findEntry(String name) {
        return config.effects.get(name);
    }

    public static WarpSettings getConfig() {
        return config;
    }

    private void deleteTempFiles() {
        File directory = new File(config.badResultsDir);
        // Only files in badResultsDir named original*.jpg, result*.jpg or exactly params.dat are
        // removed; for example "original_3.jpg" goes but "original_3.png" stays.
        File[] paramFiles = directory.listFiles(new FilenameFilter(){
            @Override public final boolean accept(File dir, String fileName) {
                if (fileName.startsWith("original") && fileName.endsWith(".jpg")) {
                    return true;
                }
                if (fileName.startsWith("result") && fileName.endsWith(".jpg")) {
                    return true;
                }
                if (fileName.equals("params.dat")) {
                    return true;
                }
                return false;
            }
        });
        // listFiles gives null when the folder does not exist, in which case nothing is deleted.
        if (paramFiles != null) {
            for (File paramFile : paramFiles) {
                paramFile.delete();
            }
        }
    }


    protected final String resString(int id) {
        return getResources().getString(id);
    }

    protected abstract WarpSettings createConfig();



    protected void createDirectories() {
        // mkdir creates a single level and does nothing if the folder already exists.
        new File(config.baseDir).mkdir();
        new File(config.baseDirCopy).mkdir();
        new File(config.galleryDir).mkdir();
        new File(config.templatesDir).mkdir();
        new File(config.badResultsDir).mkdir();
        // Cleanup runs after the folders are made, so badResultsDir exists when it is listed.
        deleteTempFiles();
    }


    protected BaseModel createComponent() {
        GalleryLister entryList = new GalleryLister(this, new BackgroundLoader());
        return new BaseModel(this, entryList, config);
    }


    public abstract WarpListener createListener(Activity activity);

    public final BaseModel getComponent() {
        return warpComponent;
    }


    @Override public void onCreate() {
        super.onCreate();

        instance = this;

        AdStarter.init(this);

        ImageEffects.init(this);

        config = createConfig();

        // Must follow createConfig, because the BaseModel receives config and the GalleryLister
        // reads it through getConfig while being constructed.
        warpComponent = createComponent();

        createDirectories();
    }
}
