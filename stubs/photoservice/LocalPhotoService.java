// Stand-in for Facebook's photo service (its Graph API), which cannot be had here: a small HTTP
// server on 127.0.0.1 that answers the app's album and photo requests from a folder of pictures.
// Each subfolder is an album; the pictures directly in the folder are the user's own photos
// (/me/photos). Lists come in pages (limit, after) with paging cursors, errors in the service's
// {"error":{"message"}} shape. start() points the app's setting at this server.
package photoservice;

import android.content.Context;
import android.preference.PreferenceManager;

import com.appspot.swisscodemonkeys.facebook.PhotoService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalPhotoService {
  private final File folder;
  private HttpServer server;

  public LocalPhotoService(File folder) {
    this.folder = folder;
  }

  /** Starts serving on a free port of 127.0.0.1 and stores its address in the app's setting. */
  public void start(Context context) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(PhotoService.URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort())
        .commit();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
    String token = param(exchange, "access_token");
    byte[] body;
    int status = 200;
    try {
      if (path.startsWith("/files/")) {
        body = Files.readAllBytes(new File(folder, path.substring("/files/".length())).toPath());
      } else if (token == null) {
        // Only presence is checked: any token value passes, where the Graph API rejects an invalid
        // one.
        throw new IllegalArgumentException("An access token is required");
      } else if (path.equals("/me/albums")) {
        body = utf8(albums(base));
      } else if (path.endsWith("/photos")) {
        String album = path.substring(1, path.length() - "/photos".length());
        body = utf8(photos(base, path, album.equals("me") ? "" : album, exchange, token));
      } else {
        throw new IllegalArgumentException("Unknown path " + path);
      }
    } catch (IOException | RuntimeException | JSONException e) {
      status = e instanceof IllegalArgumentException ? 400 : 404;
      // Errors carry only a message, without the type and code fields that Graph API errors have.
      String error = "{\"error\":{\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}}";
      body = error.getBytes(StandardCharsets.UTF_8);
    }
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private JSONObject albums(String base) throws IOException, JSONException {
    JSONArray data = new JSONArray();
    for (File dir : list(folder, true)) {
      List<File> pictures = pictures(dir);
      JSONObject album = new JSONObject().put("id", dir.getName()).put("name", dir.getName())
          .put("count", pictures.size());
      if (!pictures.isEmpty()) {
        album.put("cover_photo", new JSONObject().put("picture", url(base, pictures.get(0))));
      }
      data.put(album);
    }
    return new JSONObject().put("data", data);
  }

  private JSONObject photos(String base, String path, String album, HttpExchange exchange,
      String token) throws IOException, JSONException {
    List<File> pictures = pictures(new File(folder, album));
    String after = param(exchange, "after");
    int from = after == null ? 0 : Integer.parseInt(after);
    // The limit must be given here: a missing one throws NumberFormatException and gives a 400,
    // whereas the Graph API falls back to a default page size.
    int to = Math.min(pictures.size(), from + Integer.parseInt(param(exchange, "limit")));
    JSONArray data = new JSONArray();
    for (File picture : pictures.subList(from, to)) {
      String url = url(base, picture);
      data.put(new JSONObject().put("picture", url).put("source", url));
    }
    // Cursors here are plain picture indexes, where the Graph API's are opaque strings, and no
    // "before" cursor is ever given.
    JSONObject paging = new JSONObject().put("cursors", new JSONObject().put("after", String.valueOf(to)));
    if (to < pictures.size()) {
      paging.put("next", base + path + "?access_token=" + token + "&limit=" + (to - from) + "&after=" + to);
    }
    return new JSONObject().put("data", data).put("paging", paging);
  }

  private List<File> pictures(File dir) throws IOException {
    List<File> pictures = new ArrayList<>();
    for (File file : list(dir, false)) {
      if (file.getName().matches("(?i).*\\.(jpe?g|png)")) {
        pictures.add(file);
      }
    }
    return pictures;
  }

  private static List<File> list(File dir, boolean folders) throws IOException {
    File[] files = dir.listFiles();
    if (files == null) {
      throw new IOException("No such folder: " + dir);
    }
    Arrays.sort(files);
    List<File> result = new ArrayList<>();
    for (File file : files) {
      if (file.isDirectory() == folders) {
        result.add(file);
      }
    }
    return result;
  }

  private String url(String base, File picture) {
    return base + "/files/" + folder.toURI().relativize(picture.toURI()).getRawPath();
  }

  private static String param(HttpExchange exchange, String name) {
    String query = exchange.getRequestURI().getQuery();
    for (String pair : query == null ? new String[0] : query.split("&")) {
      if (pair.startsWith(name + "=")) {
        return pair.substring(name.length() + 1);
      }
    }
    return null;
  }

  private static byte[] utf8(JSONObject json) {
    return json.toString().getBytes(StandardCharsets.UTF_8);
  }
}
