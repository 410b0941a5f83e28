// Stand-in for the project's own upload server (https://uploads.example/api/r2/upload), which is
// unreachable here: a small working server on this machine. Point the app at it with the JVM
// system property skillworker.upload.base (e.g. http://127.0.0.1:<port>).
// Run alone: java stubs/com/lorsania/skillworker/stubs/UploadServer.java <port> <dir>
package com.lorsania.skillworker.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /api/r2/upload takes multipart/form-data with a {@code file} part (bytes and filename) and
 * a {@code folder} field, stores the bytes at {@code <dir>/<folder>/<filename>} and answers
 * {@code {"success":true,"url":"/files/<folder>/<filename>"}}; GET /files/... serves them back.
 * Bad requests are answered {@code {"success":false,"error":"..."}}. Listens on the loopback
 * address only.
 */
public final class UploadServer implements AutoCloseable {

  private static final String UPLOAD_PATH = "/api/r2/upload";
  private static final String FILES_PATH = "/files/";
  private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
  private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
  private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

  private final HttpServer server;
  private final Path root;

  private UploadServer(HttpServer server, Path root) {
    this.server = server;
    this.root = root;
  }

  /**
   * Starts serving {@code dir} on the loopback {@code port} (0 picks a free port).
   */
  public static UploadServer start(int port, Path dir) throws IOException {
    Path root = dir.toAbsolutePath().normalize();
    Files.createDirectories(root);
    HttpServer server =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    UploadServer uploads = new UploadServer(server, root);
    server.createContext(UPLOAD_PATH, uploads::handleUpload);
    server.createContext(FILES_PATH, uploads::handleFile);
    server.start();
    return uploads;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /**
   * The value for skillworker.upload.base, e.g. http://127.0.0.1:8080.
   */
  public String baseUrl() {
    return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
  }

  @Override
  public void close() {
    server.stop(0);
  }

  private void handleUpload(HttpExchange exchange) throws IOException {
    try (exchange) {
      if (!exchange.getRequestURI().getPath().equals(UPLOAD_PATH)) {
        answer(exchange, 404, error("Not found"));
        return;
      }
      if (!exchange.getRequestMethod().equals("POST")) {
        answer(exchange, 405, error("Use POST"));
        return;
      }
      String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
      Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
      if (contentType == null
          || !contentType.toLowerCase().startsWith("multipart/form-data")
          || !boundary.find()) {
        answer(exchange, 400, error("Expected multipart/form-data"));
        return;
      }
      List<Part> parts = parseMultipart(exchange.getRequestBody().readAllBytes(), boundary.group(1));
      if (parts == null) {
        answer(exchange, 400, error("Malformed multipart body"));
        return;
      }
      Part file = null;
      String folder = "";
      for (Part part : parts) {
        if (part.name.equals("file") && part.filename != null) {
          file = part;
        } else if (part.name.equals("folder")) {
          folder = new String(part.data, StandardCharsets.UTF_8).trim();
        }
      }
      if (file == null || file.filename.isEmpty()) {
        answer(exchange, 400, error("No file uploaded"));
        return;
      }
      if (!isSafe(folder, file.filename)) {
        answer(exchange, 400, error("Invalid folder or file name"));
        return;
      }
      String relative = folder.isEmpty() ? file.filename : folder + "/" + file.filename;
      String url;
      try {
        url = new URI(null, null, FILES_PATH + relative, null).getRawPath();
        Path target = root.resolve(relative).normalize();
        Files.createDirectories(target.getParent());
        Files.write(target, file.data);
      } catch (URISyntaxException | IOException e) {
        answer(exchange, 500, error("Could not store file: " + e.getMessage()));
        return;
      }
      answer(exchange, 200, "{\"success\":true,\"url\":\"" + json(url) + "\"}");
    }
  }

  private void handleFile(HttpExchange exchange) throws IOException {
    try (exchange) {
      if (!exchange.getRequestMethod().equals("GET")) {
        answer(exchange, 405, error("Use GET"));
        return;
      }
      String relative = exchange.getRequestURI().getPath().substring(FILES_PATH.length());
      Path file = root.resolve(relative).normalize();
      if (!file.startsWith(root) || !Files.isRegularFile(file)) {
        answer(exchange, 404, error("Not found"));
        return;
      }
      String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
      exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
      byte[] bytes = Files.readAllBytes(file);
      exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
  }

  /**
   * Folder segments and the file name must be plain names: no empty, "." or ".." segment and no
   * backslash, so nothing lands outside the served folder.
   */
  private static boolean isSafe(String folder, String filename) {
    if (filename.contains("/") || !isPlainName(filename)) {
      return false;
    }
    if (folder.isEmpty()) {
      return true;
    }
    for (String segment : folder.split("/", -1)) {
      if (!isPlainName(segment)) {
        return false;
      }
    }
    return true;
  }

  private static boolean isPlainName(String name) {
    return !name.isEmpty() && !name.equals(".") && !name.equals("..") && !name.contains("\\")
        && name.chars().noneMatch(c -> c < 0x20);
  }

  private static final class Part {
    final String name;
    final String filename;
    final byte[] data;

    Part(String name, String filename, byte[] data) {
      this.name = name;
      this.filename = filename;
      this.data = data;
    }
  }

  /**
   * Splits a multipart body (RFC 2046) into its parts; null when it is malformed.
   */
  private static List<Part> parseMultipart(byte[] body, String boundary) {
    byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    List<Part> parts = new ArrayList<>();
    int pos = indexOf(body, delimiter, 0);
    if (pos < 0) {
      return null;
    }
    pos += delimiter.length;
    while (true) {
      if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
        return parts;
      }
      int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
      int headersEnd = headersStart < 0 ? -1 : indexOf(body, headerEnd, headersStart);
      if (headersEnd < 0) {
        return null;
      }
      String headers = new String(body, headersStart + 2, headersEnd - headersStart - 2,
          StandardCharsets.UTF_8);
      int contentStart = headersEnd + headerEnd.length;
      int contentEnd = indexOf(body, nextDelimiter, contentStart);
      if (contentEnd < 0) {
        return null;
      }
      String name = null;
      String filename = null;
      for (String line : headers.split("\r\n")) {
        if (line.toLowerCase().startsWith("content-disposition:")) {
          String value = line.substring("content-disposition:".length());
          Matcher n = NAME.matcher(value);
          name = n.find() ? n.group(1) : null;
          Matcher f = FILENAME.matcher(value);
          filename = f.find() ? f.group(1) : null;
        }
      }
      if (name != null) {
        parts.add(new Part(name, filename, Arrays.copyOfRange(body, contentStart, contentEnd)));
      }
      pos = contentEnd + nextDelimiter.length;
    }
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }

  private static void answer(HttpExchange exchange, int status, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static String error(String message) {
    return "{\"success\":false,\"error\":\"" + json(message) + "\"}";
  }

  private static String json(String text) {
    StringBuilder out = new StringBuilder();
    for (char c : text.toCharArray()) {
      if (c == '"' || c == '\\') {
        out.append('\\').append(c);
      } else if (c < 0x20) {
        out.append(String.format("\\u%04x", (int) c));
      } else {
        out.append(c);
      }
    }
    return out.toString();
  }

  /**
   * Usage: UploadServer &lt;port&gt; &lt;dir&gt;. Serves until the process is stopped.
   */
  public static void main(String[] args) throws IOException {
    if (args.length != 2) {
      System.err.println("Usage: java UploadServer.java <port> <dir>");
      System.exit(2);
    }
    UploadServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
    System.out.println("Upload server on " + server.baseUrl() + ", storing under " + server.root);
  }
}
