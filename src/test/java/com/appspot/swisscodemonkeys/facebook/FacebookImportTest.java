package com.appspot.swisscodemonkeys.facebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import cmn.AppSetup;

import com.albumpicker.PickerIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import photoservice.LocalPhotoService;

import scm.res.Resources2;

@RunWith(RobolectricTestRunner.class)
public class FacebookImportTest {
  @Rule public TemporaryFolder pictures = new TemporaryFolder();
  private Application app;
  private LocalPhotoService service;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    AppSetup.getInstance().setup(app);
  }

  @After
  public void tearDown() {
    if (service != null) {
      service.stop();
    }
  }

  static void idleUntil(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  private void startService(File folder) throws IOException {
    service = new LocalPhotoService(folder);
    service.start(app);
  }

  /** Opens the albums screen as the gallery does and waits for the album list it opens. */
  private Intent openAlbums(Activity albums) throws InterruptedException {
    idleUntil(() -> shadowOf(albums).peekNextStartedActivityForResult() != null || albums.isFinishing());
    return albums.isFinishing() ? null : shadowOf(albums).getNextStartedActivity();
  }

  /** An album folder of 30 small pictures, p00.jpg to p29.jpg. */
  private File holidayAlbum() throws IOException {
    File holiday = pictures.newFolder("holiday");
    for (int i = 0; i < 30; i++) {
      Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(0xff000000 | i * 0x080402);
      try (FileOutputStream out = new FileOutputStream(new File(holiday, String.format("p%02d.jpg", i)))) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
    }
    return holiday;
  }

  @Test
  public void photoOfAnAlbumIsPickedPageByPageAndReturned() throws Exception {
    File holiday = holidayAlbum();
    pictures.newFolder("empty");
    startService(pictures.getRoot());

    FacebookAlbumsActivity albums = Robolectric.setupActivity(FacebookAlbumsActivity.class);
    Intent albumListIntent = openAlbums(albums);
    AlbumList albumList = Robolectric.buildActivity(AlbumList.class, albumListIntent).setup().get();
    ListView list = albumList.findViewById(PickerIds.album_list);
    // The fixed "Photos of You" entry, then the one album with photos; the empty one is hidden.
    assertEquals(2, list.getCount());
    Album album = (Album) list.getItemAtPosition(1);
    assertEquals("holiday", album.name);
    assertEquals(30, album.count);

    list.performItemClick(null, 1, 1);
    Intent photoListIntent = shadowOf(albumList).getNextStartedActivity();
    PhotoList photoList = Robolectric.buildActivity(PhotoList.class, photoListIntent).setup().get();
    GridView grid = photoList.findViewById(PickerIds.photo_grid);
    idleUntil(() -> grid.getCount() == 24);
    // Scrolling to the end loads the next page, and the last page ends the list.
    grid.setSelection(23);
    idleUntil(() -> grid.getCount() == 30);
    grid.setSelection(29);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(30, grid.getCount());

    grid.performItemClick(null, 29, 29);
    idleUntil(photoList::isFinishing);
    Intent result = shadowOf(photoList).getResultIntent();
    assertArrayEquals(Files.readAllBytes(new File(holiday, "p29.jpg").toPath()),
        Files.readAllBytes(new File(result.getData().getPath()).toPath()));

    shadowOf(albumList).receiveResult(photoListIntent, Activity.RESULT_OK, result);
    shadowOf(albums).receiveResult(albumListIntent, shadowOf(albumList).getResultCode(),
        shadowOf(albumList).getResultIntent());
    assertTrue(albums.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
    assertEquals(result.getData(), shadowOf(albums).getResultIntent().getData());
  }

  @Test
  public void failedPhotoPageShowsTheRetryRowWhichLoadsItAgain() throws Exception {
    holidayAlbum();
    startService(pictures.getRoot());
    PhotoList photoList = Robolectric.buildActivity(PhotoList.class,
        new Intent().putExtra("title", "holiday").putExtra("album", "/holiday/photos")).setup().get();
    GridView grid = photoList.findViewById(PickerIds.photo_grid);
    idleUntil(() -> grid.getCount() == 24);

    service.stop();
    grid.setSelection(23);
    idleUntil(() -> "retry".equals(grid.getItemAtPosition(24)));
    startService(pictures.getRoot());
    grid.getAdapter().getView(24, null, grid).findViewById(Resources2.Ids.retry_button).performClick();
    idleUntil(() -> grid.getCount() == 30);
  }

  @Test
  public void failedAlbumRequestShowsTheErrorAndReturnsNothing() throws Exception {
    startService(new File(pictures.getRoot(), "missing"));

    FacebookAlbumsActivity albums = Robolectric.setupActivity(FacebookAlbumsActivity.class);

    assertNull(openAlbums(albums));
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not load your Facebook albums: No such folder"));
    assertEquals(Activity.RESULT_CANCELED, shadowOf(albums).getResultCode());
    assertNull(shadowOf(albums).getResultIntent());
  }
}
