/*
 * Runs the JDK's HttpServer on its own thread, so the shared fields are volatile or copy-on-write
 * lists that the host can change or read while calls arrive.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad server, on loopback: answers the library's five calls from the config it is
 * given (networks, screenshot switch, adStatus), with a session and session id per config answer
 * and an id per registration, and keeps every call it receives.
 */
public final class AdServer implements HttpHandler {
  /**
   * A call the server received: its path, headers and body.
   */
  public static final class Call {
    public final String path;
    public final Headers headers;
    public final String body;

    Call(String path, Headers headers, String body) {
      this.path = path;
      this.headers = headers;
      this.body = body;
    }
  }

  public final List<Map<String, String>> networks = new CopyOnWriteArrayList<>();
  public volatile boolean screenshot;
  public volatile int adStatus;
  public volatile boolean refuseRegistration;
  public final List<Call> calls = new CopyOnWriteArrayList<>();

  private final HttpServer http;
  private final AtomicInteger sessions = new AtomicInteger();
  private final Gson gson = new Gson();

  /**
   * Starts on the given port of loopback, or on a free one for port 0.
   */
  public AdServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this);
    http.start();
  }

  public AdServer network(String name, String appId, String adId) {
    Map<String, String> network = new HashMap<>();
    network.put("name", name);
    network.put("appId", appId);
    network.put("adId", adId);
    networks.add(network);
    return this;
  }

  public String url() {
    return "http://localhost:" + http.getAddress().getPort() + "/";
  }

  public List<Call> calls(String path) {
    List<Call> found = new ArrayList<>();
    for (Call call : calls) {
      if (call.path.equals(path)) {
        found.add(call);
      }
    }
    return found;
  }

  public void stop() {
    http.stop(0);
  }

  /**
   * Records each call before answering; the answer depends only on the path and the fields set
   * beforehand, never on the body.
   */
  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
    String body;
    try (InputStream in = exchange.getRequestBody()) {
      body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    calls.add(new Call(path, exchange.getRequestHeaders(), body));
    Map<String, Object> answer = new HashMap<>();
    Map<String, Object> data = new HashMap<>();
    int status = 200;
    switch (path) {
      case "config":
        int session = sessions.incrementAndGet();
        data.put("session", "session-" + session);
        data.put("sessionFlag", 1);
        data.put("networks", networks);
        data.put("screenshot", screenshot);
        answer.put("sessionId", UUID.randomUUID().toString());
        break;
      case "settings":
        data.put("adStatus", adStatus);
        break;
      case "registration":
        status = refuseRegistration ? 403 : 200;
        data.put("caramelId", UUID.randomUUID().toString());
        break;
      case "consent":
      case "event":
        break;
      default:
        // Other paths still get a JSON body with an empty data object.
        status = 404;
    }
    answer.put("data", data);
    byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
