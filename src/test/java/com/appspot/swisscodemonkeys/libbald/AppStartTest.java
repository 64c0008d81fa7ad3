/*
 * Boots the app from its manifest's Application and launcher screen, then checks the launcher is
 * BaldGalleryActivity, the gallery's last entry is the built-in example, the first row's thumbnail
 * loads, and the ad placeholder holds an SCMView. It then writes the laid-out screen to a PNG
 * under target and prints its path.
 */
package com.appspot.swisscodemonkeys.libbald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import adprovider.SCMView;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.warp.EntryThumbnailLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The app's start, as the README's start command runs it: the manifest's Application, then the
 * launcher screen, whose gallery lists the built-in example. It writes the screen to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AppStartTest {
    @Test
    public void startShowsGalleryWithExample() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaldApplication);
        Activity screen = AppTesting.launch().get();
        assertTrue(screen instanceof BaldGalleryActivity);

        ListView gallery = screen.findViewById(R.id.gallery);
        // The gallery's adapter fills in the background, so await spins the main looper until it
        // has entries.
        AppTesting.await(() -> gallery.getAdapter().getCount() > 0);
        EntryThumbnailLoader example = (EntryThumbnailLoader) gallery.getAdapter()
                .getItem(gallery.getAdapter().getCount() - 1);
        assertEquals("BALD_GUY", example.entry.source_);

        // The list's rows load their thumbnails in the background.
        ImageView thumbnail = gallery.getChildAt(0).findViewById(R.id.original);
        // Waits until the first row's drawable is wider than 64 pixels, which the test takes as
        // its thumbnail having loaded.
        AppTesting.await(() -> thumbnail.getDrawable().getIntrinsicWidth() > 64);

        ViewGroup ads = screen.findViewById(com.appspot.swisscodemonkeys.libbald.R.id.AdPlaceHolder);
        assertTrue(ads.getChildAt(0) instanceof SCMView);

        // The class-level qualifiers fix the screen at 480x800 dp, so the screenshot has a fixed
        // size.
        File png = AppTesting.screenshot(screen, new File("target/start-screen.png").getAbsoluteFile());
        System.out.println("Start screen: " + png);
    }
}
