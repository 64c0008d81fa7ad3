package com.appspot.swisscodemonkeys.facebook;

import android.app.Activity;

/**
 * The entry screen of the Facebook import, which the gallery starts for a result. This is the
 * smallest form that the gallery needs to compile; signing in and listing the albums belong to the
 * Facebook import's own issue.
 */
public class FacebookAlbumsActivity extends Activity {
}
