/*
 * Runs the Facebook album import against a LocalPhotoService that serves a temporary folder, where
 * each subfolder acts as an album. Tests walk the chain gallery, albums screen, album list and
 * photo list by following each started activity. They then hand each result back up that chain
 * with receiveResult, from the innermost screen outwards, because the test has to pass results
 * between the shadowed activities itself. The other tests make the service fail in order to reach
 * the retry row and the album error path.
 */
package com.appspot.swisscodemonkeys.libbald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.albumpicker.PickerIds;
import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.facebook.Album;
import com.appspot.swisscodemonkeys.facebook.AlbumList;
import com.appspot.swisscodemonkeys.facebook.FacebookAlbumsActivity;
import com.appspot.swisscodemonkeys.facebook.PhotoList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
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

/** A picture imported from the Facebook albums that the local photo service holds. */
@RunWith(RobolectricTestRunner.class)
public class FacebookImportTest {
  @Rule public TemporaryFolder pictures = new TemporaryFolder();
  /**
   * Each test starts the service through startService, and tearDown stops it after every test. A
   * test must therefore call startService before anything else.
   */
  private LocalPhotoService service;

  @After
  public void tearDown() {
    service.stop();
  }

  private void startService(File folder) throws IOException {
    service = new LocalPhotoService(folder);
    service.start(RuntimeEnvironment.getApplication());
  }

  /** An album folder of 30 pictures, p00.jpg to p29.jpg; the last one is the example face. */
  private void holidayAlbum() throws IOException {
    File holiday = pictures.newFolder("holiday");
    for (int i = 0; i < 30; i++) {
      // The first 29 pictures are plain 8x8 bitmaps and only p29 is the example face. Checking the
      // final bitmap therefore proves that the last picture was the one carried through.
      Bitmap bitmap = i < 29 ? Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) : AppTesting.exampleFace();
      // %02d pads the index with a zero, so the names run p00 to p29.
      try (FileOutputStream out = new FileOutputStream(new File(holiday, String.format("p%02d.jpg", i)))) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
    }
  }

  /** Presses the gallery's Facebook button and opens the albums screen that it asks for. */
  private Intent pressFacebookButton(Activity gallery) {
    gallery.findViewById(R.id.button_facebook).performClick();
    // Peeking leaves the request queued so that follow can still build the albums screen. The
    // returned intent is needed later to deliver the result back to the gallery.
    return shadowOf(gallery).peekNextStartedActivityForResult().intent;
  }

  @Test
  public void photoPickedFromAnAlbumPageByPageOpensTheMarkerScreenWithIt() throws Exception {
    holidayAlbum();
    // An album folder without pictures, which the album list must leave out.
    pictures.newFolder("empty");
    startService(pictures.getRoot());
    Activity gallery = AppTesting.launch().get();
    Intent facebook = pressFacebookButton(gallery);
    FacebookAlbumsActivity albums = AppTesting.follow(gallery, FacebookAlbumsActivity.class).get();
    AppTesting.await(() -> shadowOf(albums).peekNextStartedActivity() != null);
    Intent albumListIntent = shadowOf(albums).peekNextStartedActivity();
    AlbumList albumList = AppTesting.follow(albums, AlbumList.class).get();
    ListView list = albumList.findViewById(PickerIds.album_list);
    // The fixed "Photos of You" entry, then the one album with photos; the empty one is hidden.
    assertEquals(2, list.getCount());
    assertEquals(30, ((Album) list.getItemAtPosition(1)).count);

    list.performItemClick(null, 1, 1);
    Intent photoListIntent = shadowOf(albumList).peekNextStartedActivity();
    PhotoList photoList = AppTesting.follow(albumList, PhotoList.class).get();
    GridView grid = photoList.findViewById(PickerIds.photo_grid);
    // The grid first loads a page of 24. Selecting item 23, the last one loaded, asks for the next
    // page, which adds the remaining 6 to make 30.
    AppTesting.await(() -> grid.getCount() == 24);
    // Scrolling to the end loads the next page; the last page ends the list.
    grid.setSelection(23);
    AppTesting.await(() -> grid.getCount() == 30);
    grid.setSelection(29);
    // Idling the looper runs any load that selecting item 29 posted, so the count check below
    // proves that no further page was added.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(30, grid.getCount());

    // Clicking item 29, the example face, finishes the photo list with that picture as its result.
    grid.performItemClick(null, 29, 29);
    AppTesting.await(photoList::isFinishing);
    shadowOf(albumList).receiveResult(photoListIntent, shadowOf(photoList).getResultCode(),
        shadowOf(photoList).getResultIntent());
    shadowOf(albums).receiveResult(albumListIntent, shadowOf(albumList).getResultCode(),
        shadowOf(albumList).getResultIntent());
    // Clearing the queued starts means the wait below sees only the start caused by the delivered
    // result.
    shadowOf(gallery).clearNextStartedActivities();
    shadowOf(gallery).receiveResult(facebook, shadowOf(albums).getResultCode(),
        shadowOf(albums).getResultIntent());
    AppTesting.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
    AppTesting.follow(gallery, BaldMarkerActivity.class);
    assertEquals(507, ((BaldApplication) RuntimeEnvironment.getApplication()).getComponent().getBitmap().getWidth());
  }

  @Test
  public void failedPhotoPageShowsTheRetryRowWhichLoadsItAgain() throws Exception {
    holidayAlbum();
    startService(pictures.getRoot());
    // Opens the photo list directly, giving it the album title and path as extras, without going
    // through the album screens.
    PhotoList photoList = Robolectric.buildActivity(PhotoList.class,
        new Intent().putExtra("title", "holiday").putExtra("album", "/holiday/photos")).setup().get();
    GridView grid = photoList.findViewById(PickerIds.photo_grid);
    AppTesting.await(() -> grid.getCount() == 24);

    // With the service stopped, the request for the next page fails. The grid then grows to 25,
    // and item 24 is the string "retry".
    service.stop();
    grid.setSelection(23);
    AppTesting.await(() -> grid.getCount() == 25 && "retry".equals(grid.getItemAtPosition(24)));
    startService(pictures.getRoot());
    // The retry row's view is taken from the adapter, and its button is clicked after the service
    // has restarted. The page then loads again and the grid reaches 30.
    grid.getAdapter().getView(24, null, grid).findViewById(Resources2.Ids.retry_button).performClick();
    AppTesting.await(() -> grid.getCount() == 30);
  }

  @Test
  public void failedAlbumRequestShowsTheErrorAndReturnsNothing() throws Exception {
    // The folder does not exist, so the albums request fails.
    startService(new File(pictures.getRoot(), "missing"));
    Activity gallery = AppTesting.launch().get();
    Intent facebook = pressFacebookButton(gallery);
    FacebookAlbumsActivity albums = AppTesting.follow(gallery, FacebookAlbumsActivity.class).get();

    // The albums screen finishes by itself without starting the album list and shows the error
    // toast. Passing its result back makes the gallery start nothing.
    AppTesting.await(albums::isFinishing);
    assertNull(shadowOf(albums).peekNextStartedActivity());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not load your Facebook albums: No such folder"));
    shadowOf(gallery).receiveResult(facebook, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(gallery).peekNextStartedActivity());
  }
}
