// Stand-in: a local replacement for the video upload service and for Google sign-in's OAuth
// endpoints, which can't be reached here. It listens on this machine only; the app finds it
// through the setting "upload_server_url". Not the real service.
package com.google.youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Signs anyone in (the consent page answers at once with a code), trades codes and refresh tokens
 * for tokens it remembers, and takes resumable uploads from holders of those tokens: the details
 * open a session, the file is stored in a folder, and the answer carries the video's link.
 */
public final class LocalYoutubeServer {

  private final HttpServer server;
  private final File folder;
  private final Set<String> codes = Collections.synchronizedSet(new HashSet<String>());
  private final Set<String> refreshTokens = Collections.synchronizedSet(new HashSet<String>());
  private final Set<String> accessTokens = Collections.synchronizedSet(new HashSet<String>());
  private final Map<String, JSONObject> sessions = new ConcurrentHashMap<String, JSONObject>();
  /** The uploaded videos by id: their details, with "file" naming the stored file. */
  public final Map<String, JSONObject> videos = new ConcurrentHashMap<String, JSONObject>();

  public LocalYoutubeServer(File folder) throws IOException {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/o/oauth2/auth", this::authorize);
    server.createContext("/oauth2/v4/token", this::token);
    server.createContext("/upload/youtube/v3/videos", this::upload);
    server.start();
  }

  public String getBaseUrl() {
    return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
  }

  /** Accepts an access token that the device's account manager handed out for a signed-in account. */
  public void acceptToken(String token) {
    accessTokens.add(token);
  }

  public void stop() {
    server.stop(0);
  }

  private void authorize(HttpExchange exchange) throws IOException {
    String code = UUID.randomUUID().toString();
    codes.add(code);
    exchange.getResponseHeaders().set("Location",
        query(exchange.getRequestURI().getRawQuery()).get("redirect_uri") + "?code=" + code);
    exchange.sendResponseHeaders(302, -1);
    exchange.close();
  }

  private void token(HttpExchange exchange) throws IOException {
    Map<String, String> form = query(new String(readBody(exchange), StandardCharsets.UTF_8));
    JSONObject answer = new JSONObject();
    try {
      if ("authorization_code".equals(form.get("grant_type")) && codes.remove(form.get("code"))) {
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.add(refreshToken);
        answer.put("refresh_token", refreshToken);
      } else if (!("refresh_token".equals(form.get("grant_type"))
          && refreshTokens.contains(form.get("refresh_token")))) {
        send(exchange, 400, new JSONObject().put("error", "invalid_grant"));
        return;
      }
      String accessToken = UUID.randomUUID().toString();
      accessTokens.add(accessToken);
      // The answer holds only the tokens; Google's also gives token_type and expires_in, and
      // tokens here never expire.
      send(exchange, 200, answer.put("access_token", accessToken));
    } catch (Exception e) {
      throw new IOException(e);
    }
  }

  private void upload(HttpExchange exchange) throws IOException {
    try {
      String auth = exchange.getRequestHeaders().getFirst("Authorization");
      if (auth == null || !accessTokens.contains(auth.replaceFirst("^Bearer ", ""))) {
        send(exchange, 401, new JSONObject().put("error",
            new JSONObject().put("code", 401).put("message", "Invalid Credentials")));
        return;
      }
      String id = query(exchange.getRequestURI().getRawQuery()).get("upload_id");
      if ("POST".equals(exchange.getRequestMethod())) {
        id = UUID.randomUUID().toString().substring(0, 11);
        sessions.put(id, new JSONObject(new String(readBody(exchange), StandardCharsets.UTF_8))
            .put("mimeType", exchange.getRequestHeaders().getFirst("X-Upload-Content-Type")));
        exchange.getResponseHeaders().set("Location", getBaseUrl()
            + "/upload/youtube/v3/videos?uploadType=resumable&upload_id=" + id);
        send(exchange, 200, new JSONObject());
      } else if (id != null && sessions.containsKey(id)) {
        File file = new File(folder, id);
        // The whole file is taken from one request and stored at once; the real resumable protocol
        // also accepts chunks with Content-Range and answers 308 until the last one arrives.
        Files.write(file.toPath(), readBody(exchange));
        videos.put(id, sessions.remove(id).put("file", file.getPath()));
        // Besides the id, the answer carries a link on this server; the real service answers with
        // the full video resource.
        send(exchange, 200, new JSONObject().put("id", id)
            .put("link", getBaseUrl() + "/watch?v=" + id));
      } else {
        send(exchange, 404, new JSONObject().put("error",
            new JSONObject().put("code", 404).put("message", "No such upload session")));
      }
    } catch (org.json.JSONException e) {
      throw new IOException(e);
    }
  }

  private static Map<String, String> query(String text) throws IOException {
    Map<String, String> values = new HashMap<String, String>();
    if (text != null && !text.isEmpty()) {
      for (String pair : text.split("&")) {
        String[] parts = pair.split("=", 2);
        values.put(URLDecoder.decode(parts[0], "UTF-8"),
            parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
      }
    }
    return values;
  }

  private static byte[] readBody(HttpExchange exchange) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = exchange.getRequestBody()) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1;) {
        out.write(buffer, 0, n);
      }
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int code, JSONObject body) throws IOException {
    byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
