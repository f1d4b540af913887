/*
 * Stand-in for the app's API server (the /api/v2 service on meditation-app.example, the
 * /mobile/v1 entries and slideshows service, and the files they link to), which can't be had.
 * It serves the JSON and files under its data folder (system property "soulapi.data", by default
 * "stubs/soul-api/data"), issues tokens and checks them. It routes by path whatever the host, so
 * a JVM whose http.proxyHost/http.proxyPort point at it reaches it with the app's own URLs.
 */
package soulapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class SoulApiServer {

  private static final String JSON = "application/json; charset=utf-8";

  private final HttpServer server;
  private final Path data = Paths.get(System.getProperty("soulapi.data", "stubs/soul-api/data"));
  private final Set<String> tokens = ConcurrentHashMap.newKeySet();

  /** Runs the stand-in alone on all interfaces: {@code java soulapi.SoulApiServer [port]}. */
  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    SoulApiServer api = new SoulApiServer(new InetSocketAddress(port));
    System.out.println("soul-api on port " + api.port() + ", data " + api.data.toAbsolutePath());
  }

  /** Starts it on loopback; port 0 picks a free port, see {@link #port()}. */
  public static SoulApiServer start(int port) throws IOException {
    return new SoulApiServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
  }

  private SoulApiServer(InetSocketAddress address) throws IOException {
    server = HttpServer.create(address, 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      // A proxied request has an absolute URI; its path is the same as a direct one's.
      String path = ex.getRequestURI().getPath();
      boolean get = ex.getRequestMethod().equals("GET");
      boolean post = ex.getRequestMethod().equals("POST");
      if (post && path.equals("/api/v2/oauth/token")) {
        send(ex, 200, JSON, "{\"access_token\": \"" + issueToken() + "\"}");
      } else if (post && path.equals("/api/v2/users")) {
        createUser(ex);
      } else if (get && path.equals("/api/v2/guides")) {
        if (authorized(ex)) {
          send(ex, 200, JSON, "{\"guides\": " + guides() + "}");
        }
      } else if (get && path.startsWith("/api/v2/guides/")) {
        if (authorized(ex)) {
          sendJsonFile(ex, "guides", path.substring("/api/v2/guides/".length()) + ".json", "", "");
        }
      } else if (get && path.equals("/api/v2/feed")) {
        if (authorized(ex)) {
          send(ex, 200, JSON, guides());
        }
      } else if (get && path.equals("/mobile/v1/entries/us/gps-for-the-soul")) {
        sendJsonFile(ex, ".", "entries.json",
            "{\"errors\": {\"status\": false, \"code\": 0}, \"results\": ", "}");
      } else if (get && path.startsWith("/mobile/v1/slideshows/")) {
        sendJsonFile(ex, "slideshows", path.substring("/mobile/v1/slideshows/".length()) + ".json",
            "{\"results\": [", "]}");
      } else if (get && path.startsWith("/files/")) {
        sendFile(ex, path.substring("/files/".length()));
      } else {
        send(ex, 404, "text/plain", "no such endpoint: " + ex.getRequestMethod() + " " + path);
      }
    } finally {
      ex.close();
    }
  }

  /** POST /api/v2/users: the account fields come as headers, with an issued bearer token. */
  private void createUser(HttpExchange ex) throws IOException {
    if (!authorized(ex)) {
      return;
    }
    for (String field : new String[] {"email", "fullname", "password"}) {
      String value = ex.getRequestHeaders().getFirst(field);
      if (value == null || value.isEmpty()) {
        send(ex, 400, "text/plain", "missing " + field);
        return;
      }
    }
    send(ex, 200, JSON, "{\"access_token\": \"" + issueToken() + "\", \"uuid\": \""
        + UUID.randomUUID() + "\"}");
  }

  private String issueToken() {
    String token = UUID.randomUUID().toString();
    tokens.add(token);
    return token;
  }

  /** Answers 401 itself when the request has no "Authorization: Bearer" with an issued token. */
  private boolean authorized(HttpExchange ex) throws IOException {
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    if (auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7))) {
      return true;
    }
    ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
    send(ex, 401, "text/plain", "a bearer token issued by /api/v2/oauth/token is needed");
    return false;
  }

  /** The JSON array of every guide in data/guides, one guide per file, in file-name order. */
  private String guides() throws IOException {
    List<String> guides = new ArrayList<String>();
    try (Stream<Path> files = Files.list(data.resolve("guides"))) {
      for (Path file : (Iterable<Path>) files.sorted()::iterator) {
        guides.add(Files.readString(file).trim());
      }
    }
    return "[" + String.join(", ", guides) + "]";
  }

  private void sendJsonFile(HttpExchange ex, String dir, String name, String before, String after)
      throws IOException {
    Path file = file(dir, name);
    if (file == null) {
      send(ex, 404, "text/plain", "not found: " + name);
    } else {
      send(ex, 200, JSON, before + Files.readString(file).trim() + after);
    }
  }

  private void sendFile(HttpExchange ex, String name) throws IOException {
    Path file = file("files", name);
    if (file == null) {
      send(ex, 404, "text/plain", "not found: " + name);
      return;
    }
    String type = URLConnection.guessContentTypeFromName(name);
    // Lets Volley's disk cache keep a prefetched file fresh for the player's later request.
    ex.getResponseHeaders().set("Cache-Control", "max-age=3600");
    send(ex, 200, type, Files.readAllBytes(file));
  }

  /** The named file in a data sub-folder, or null when there is none (or the name has a "/"). */
  private Path file(String dir, String name) {
    Path file = data.resolve(dir).resolve(name);
    return name.contains("/") || !Files.isRegularFile(file) ? null : file;
  }

  private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
    send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }
}
