/*
 * Stand-in for bol.com's token service and Retailer API, which can't be reached here: a small
 * server on the JDK's own HTTP server. It issues tokens for the client id and secret it is started
 * with, and its content endpoint takes only the tokens it issued while they have not expired.
 * By hand: java stubs/bol/BolServer.java PORT CLIENT_ID CLIENT_SECRET
 */
package bol;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BolServer {
    static final int EXPIRES_IN = 299;

    final HttpServer server;
    final String credentials;
    /** Issued tokens and the time (ms) they expire. */
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    final AtomicLong processStatusIds = new AtomicLong(1000);
    /** The product-content bodies it accepted. */
    public final List<String> contents = new CopyOnWriteArrayList<>();

    public BolServer(int port, String clientId, String clientSecret) throws IOException {
        credentials = "Basic " + Base64.getEncoder()
                .encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/token", this::token);
        server.createContext("/retailer/content/products", this::content);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Any method and any query get a token here. An OAuth 2.0 client-credentials request to a real
     * token endpoint must also send grant_type=client_credentials.
     */
    void token(HttpExchange exchange) throws IOException {
        if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000L);
        send(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":"
                + EXPIRES_IN + ",\"scope\":\"RETAILER\"}");
    }

    void content(HttpExchange exchange) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Long expires = tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (!authorization.startsWith("Bearer ") || expires == null || expires < System.currentTimeMillis()) {
            send(exchange, 401, "{\"title\":\"Unauthorized\",\"status\":401}");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String ean = "EAN".equals(field(body, "id")) ? field(body, "value") : null;
        String url = field(body, "url");
        if (ean == null || ean.isEmpty() || url == null || url.isEmpty()) {
            send(exchange, 400, "{\"title\":\"Bad Request\",\"status\":400,\"detail\":\"EAN and asset url are required\"}");
            return;
        }
        contents.add(body);
        long id = processStatusIds.incrementAndGet();
        send(exchange, 202, "{\"processStatusId\":\"" + id + "\",\"eventType\":\"CREATE_PRODUCT_CONTENT\","
                + "\"description\":\"Create product content for EAN " + ean + ".\",\"status\":\"PENDING\","
                + "\"createTimestamp\":\"" + Instant.now() + "\",\"links\":[{\"rel\":\"self\",\"href\":\""
                + url() + "retailer/process-status/" + id + "\",\"method\":\"GET\"}]}");
    }

    /** The string value of the first JSON member with this name, or null. */
    static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BolServer server = new BolServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("bol.com stand-in at " + server.url());
    }
}
