/*
 * Sets up the bald app on top of the warp framework. When the app starts it attaches a custom
 * bottom-bar view labelled with the "more apps" string, registers that feature, runs the common
 * app setup and loads the font masks. createConfig builds a BaldWarpConfig from the share and
 * app-name strings, then fills in the video-share texts. createDirectories and createComponent
 * both cast the config to BaldWarpConfig to read its paint-info path, so they depend on
 * createConfig returning that type. createComponent builds a BaldGuyWarpSource on that path and
 * wraps it in a BeardWarpEffect, which becomes the model.
 */
package com.appspot.swisscodemonkeys.libbald;

import app.ads.ScmFeature;

import android.app.Activity;

import cmn.AppSetup;

import com.zalnonex.image.mask.FontMasks;
import com.appspot.swisscodemonkeys.libbald.effects.BaldGuyWarpSource;
import com.appspot.swisscodemonkeys.libbald.effects.BeardWarpEffect;
import com.appspot.swisscodemonkeys.warp.WarpApplication;
import com.appspot.swisscodemonkeys.warp.WarpListener;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.helpers.BackgroundLoader;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;

import java.io.File;

public class BaldApplication extends WarpApplication {
    /**
     * Creates the {@link WarpListener} that navigates between the app's activities.
     */
    @Override
    public WarpListener createListener(Activity activity) {
        return new ResultNavigator(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ScmFeature.setCustomView(R.drawable.bottombar, new ButtonTextStyle(getString(R.string.more_apps)));
        ScmFeature.registerFeature();
        AppSetup.getInstance().setup(this);
        // The text overlay's brushes read their masks from here.
        FontMasks.init(this);
    }

    @Override
    public WarpSettings createConfig() {
        // The last argument is null, so no failure text is supplied to the settings.
        WarpSettings settings = new BaldWarpConfig( "bald",
                        getResources().getString(R.string.share_text_warp),
                        getResources().getString(R.string.share_text_warp_twitter),
                        getResources().getString(R.string.bald_app_name),
                        "http://share.example/bald",
                        null
                );
        // videoShare is set after construction, so these strings override whatever the
        // WarpSettings constructor put there.
        settings.videoShare.title = getString(R.string.share_video_title);
        settings.videoShare.message = getString(R.string.share_video_message);
        settings.videoShare.youtubeFormat = getString(R.string.share_video_youtube_format);
        settings.videoShare.youtubeSuffix = getString(R.string.share_video_youtube_suffix);
        return settings;
    }

    @Override
    public final void createDirectories() {
        super.createDirectories();
        // Relies on config already holding the BaldWarpConfig from createConfig; any other
        // settings type would throw ClassCastException here.
        String paintInfoPath = ((BaldWarpConfig) config).paintInfoPath;
        // mkdirs also creates any missing parent directories, such as baseDir itself.
        new File(paintInfoPath).mkdirs();
    }

    @Override
    public final BaseModel createComponent() {
        String paintInfoPath = ((BaldWarpConfig) getConfig()).paintInfoPath;
        // The source receives the same directory path that createDirectories creates, together
        // with a fresh background loader.
        BaldGuyWarpSource input = new BaldGuyWarpSource(this, new BackgroundLoader(), paintInfoPath);
        
        // The effect gets the same config object, cast again, so it can look up the algorithms and
        // effects this config registers.
        return new BeardWarpEffect(this, input, (BaldWarpConfig) config);
    }
}
