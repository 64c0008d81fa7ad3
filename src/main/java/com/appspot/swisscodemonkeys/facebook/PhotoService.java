/*
 * get builds the address from the stored base, the path and the current access token, and reads
 * the whole body as one JSON object. It turns a status of 400 or above into an IOException
 * carrying the body's error message. download streams a url straight into a file. Both block on
 * the network, so they must run off the main thread.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.Context;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the photo service behind the Facebook sign-in, at the base address that the
 * setting URL_SETTING holds.
 */
public final class PhotoService {
    public static final String URL_SETTING = "photo_service_url";

    private PhotoService() {
    }

    /**
     * Returns the service's JSON answer to the path (with its query), asked as the signed-in user;
     * an error answer throws with the service's message.
     */
    static JSONObject get(Context context, String path) throws IOException, JSONException {
        String base = PreferenceManager.getDefaultSharedPreferences(context).getString(URL_SETTING, null);
        if (base == null) {
            throw new IOException("No photo service is set");
        }
        // Assumes a signed-in user; with no current token this line fails.
        String token = AccessToken.getCurrentAccessToken().getToken();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                base + path + (path.contains("?") ? "&" : "?") + "access_token=" + token).openConnection();
        try {
            boolean ok = connection.getResponseCode() < 400;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            // The \A delimiter makes Scanner return the whole stream as one token.
            JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            if (!ok) {
                throw new IOException(answer.getJSONObject("error").getString("message"));
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    /** Copies the picture at the url into the file. */
    static void download(String url, File file) throws IOException {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns at least one byte or -1 at the end, so the loop stops exactly at the
            // end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
