/*
 * Makes one blocking, two-step upload. It picks a bearer token by the request's auth type, POSTs
 * JSON metadata to open a resumable session, reads the session URL from the Location header, then
 * PUTs the file read from the content resolver. The final answer's JSON supplies the link. Both
 * answers pass through readAnswer, which turns an error status into a FAILED item and an
 * exception.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.appspot.swisscodemonkeys.video.R;
import com.appspot.swisscodemonkeys.video.proto.AuthType;
import com.appspot.swisscodemonkeys.video.proto.UploadRequest;
import com.appspot.swisscodemonkeys.video.proto.UploadState;
import com.appspot.swisscodemonkeys.video.upload.oauth.OAuth2Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Sends one upload to the video service as a resumable upload: first the video's details, which
 * open an upload session, then the file itself. The answer carries the video's link.
 */
public class YoutubeUploader {

  /** The setting that holds the service's base address. */
  public static final String SERVER_URL_KEY = "upload_server_url";

  private final Context context;

  public YoutubeUploader(Context context) {
    this.context = context;
  }

  /**
   * The stored setting wins; without it, the address from resources is used. The token and
   * consent-page URLs in OAuth2Activity are built from it too.
   */
  public static String getServerUrl(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(SERVER_URL_KEY,
        context.getString(R.string.upload_server_url));
  }

  /**
   * Uploads the item's video. On an answer that refuses it, the item ends FAILED with the
   * service's message before the exception is thrown.
   */
  public void upload(UploadStatusItem item) throws Exception {
    UploadRequest request = item.entry.getRequest();
    // With OWN_OAUTH, each upload costs an extra network call to trade the stored refresh token
    // for a fresh access token.
    String token = request.getAuthType() == AuthType.OWN_OAUTH
        ? OAuth2Activity.refreshAccessToken(context,
            YoutubeUploadOwnOAuthActivity.getRefreshToken(context))
        : YoutubeUploadAmActivity.getStoredToken(context);

    // Keywords are split on commas with the whitespace around them: "cats , dogs,fun" becomes
    // ["cats","dogs","fun"].
    JSONObject snippet = new JSONObject().put("title", request.getTitle())
        .put("description", request.getDescription())
        .put("tags", new JSONArray(Arrays.asList(request.getKeywords().split("\\s*,\\s*"))));
    JSONObject metadata = new JSONObject().put("snippet", snippet)
        .put("status", new JSONObject().put("privacyStatus",
            request.getPrivate() ? "private" : "public"))
        .put("developerTags", new JSONArray(request.getDevTagsList()));

    HttpURLConnection start = open(getServerUrl(context)
        + "/upload/youtube/v3/videos?uploadType=resumable&part=snippet,status", "POST", token);
    start.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
    start.setRequestProperty("X-Upload-Content-Type", request.getMimeType());
    // Closing the stream ends the request body before readAnswer asks for the response code.
    try (OutputStream out = start.getOutputStream()) {
      out.write(metadata.toString().getBytes(StandardCharsets.UTF_8));
    }
    // readAnswer throws on an error status, so Location is read only from a successful answer.
    readAnswer(start, item);
    String session = start.getHeaderField("Location");

    // The session URL is used as given, with the same token as the first request.
    HttpURLConnection send = open(session, "PUT", token);
    send.setRequestProperty("Content-Type", request.getMimeType());
    // The file is streamed in 8 KiB chunks rather than read whole. Both streams close even if the
    // copy fails.
    try (InputStream in = context.getContentResolver().openInputStream(
        Uri.parse(request.getVideoUri())); OutputStream out = send.getOutputStream()) {
      copy(in, out);
    }
    // A body without "link" makes getString throw JSONException.
    item.link = new JSONObject(readAnswer(send, item)).getString("link");
  }

  private static HttpURLConnection open(String url, String method, String token)
      throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod(method);
    // Every request is allowed a body, which POST and PUT both need.
    connection.setDoOutput(true);
    connection.setRequestProperty("Authorization", "Bearer " + token);
    return connection;
  }

  /**
   * Returns the answer's body; an error answer marks the item FAILED with the error's message
   * (given as {"error": {"message": ...}}) and throws.
   */
  private static String readAnswer(HttpURLConnection connection, UploadStatusItem item)
      throws Exception {
    // Asking for the response code sends the request if it hasn't been sent yet.
    int code = connection.getResponseCode();
    // Any code below 400, redirects included, counts as success.
    if (code < 400) {
      return read(connection.getInputStream());
    }
    String body = read(connection.getErrorStream());
    // The raw body is stored first, so a body that isn't {"error":{"message":...}} stays as the
    // message. For example, {"error":{"message":"Quota exceeded"}} gives "Quota exceeded", while
    // plain "Bad gateway" is kept as is.
    item.message = body;
    try {
      item.message = new JSONObject(body).getJSONObject("error").getString("message");
    } catch (JSONException notAnError) {
    }
    // FAILED is set before throwing, so the caller finds the final state on the item. The
    // exception text then reads, for example, "403 Quota exceeded".
    item.setState(UploadState.FAILED);
    throw new IOException(code + " " + item.message);
  }

  /**
   * Reads to the end and always closes the stream, even on failure.
   */
  public static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      copy(in, out);
    } finally {
      in.close();
    }
    // Decodes only after all bytes are in, so a UTF-8 character split across two buffer reads
    // still comes out whole.
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    // The output stream is left open; the caller owns it.
    byte[] buffer = new byte[8192];
    // read returns -1 only at end of stream; a read of zero bytes just loops again.
    for (int n; (n = in.read(buffer)) != -1;) {
      out.write(buffer, 0, n);
    }
  }
}
