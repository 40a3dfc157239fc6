/*
 * Stand-in for the ANB5 image-share API, which can't be reached here: a small server on the JDK's
 * own HTTP server. With the Api-Key it is started with, it stores the PNG of a multipart upload
 * (part "image") under its file name, serves it, and looks stored images up by name.
 * By hand: java stubs/anb5/Anb5Server.java PORT API_KEY
 */
package anb5;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a loopback HTTP server, started by the constructor, whose two handlers share the concurrent
 * images map. imageShare rejects any request without the matching Api-Key header; after that, a
 * POST stores its multipart part through store, and any other method looks up the query's name
 * plus ".png". answer always replies 200 with JSON and adds url, file, type and name on success.
 * image returns the stored bytes or 404, and url() reads the bound port, so port 0 works.
 */
public class Anb5Server {
    static final String API = "/site/api/imageshare.php";
    static final String IMAGES = "/site/images/";

    final HttpServer server;
    final String apiKey;
    /** The stored images by file name (NAME.png). */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();

    public Anb5Server(int port, String apiKey) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, this::imageShare);
        server.createContext(IMAGES, this::image);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void imageShare(HttpExchange exchange) throws IOException {
        boolean upload = "POST".equals(exchange.getRequestMethod());
        String process = upload ? "upload" : "get";
        if (!apiKey.equals(exchange.getRequestHeaders().getFirst("Api-Key"))) {
            answer(exchange, process, "Failed", "Invalid Api-Key", null);
            return;
        }
        String file = upload ? store(exchange) : query(exchange) + ".png";
        if (file == null || !images.containsKey(file)) {
            answer(exchange, process, "Failed", upload ? "No image part" : "Image not found", null);
            return;
        }
        answer(exchange, process, "Success", upload ? "Image stored" : "Image found", file);
    }

    /** Stores the multipart part "image" and gives its file name, or null without one. */
    String store(HttpExchange exchange) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        // ISO-8859-1 maps each byte to one char, so the PNG's bytes come back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!boundary.find()) {
            return null;
        }
        for (String part : body.split("\r\n--" + Pattern.quote(boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"image\"; filename=\"([^\"]+)\"").matcher(part);
            if (headerEnd >= 0 && name.find() && name.start() < headerEnd) {
                images.put(name.group(1), part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
                return name.group(1);
            }
        }
        return null;
    }

    static String query(HttpExchange exchange) {
        Matcher name = Pattern.compile("(?:^|&)name=([^&]*)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        return name.find() ? name.group(1) : null;
    }

    void answer(HttpExchange exchange, String process, String state, String message, String file) throws IOException {
        String json = "{\"process\":\"" + process + "\",\"state\":\"" + state + "\",\"message\":\"" + message + "\"";
        if (file != null) {
            json += ",\"url\":\"" + url() + IMAGES.substring(1) + file + "\",\"file\":\"" + file
                    + "\",\"type\":\"image/png\",\"name\":\"" + file.replaceFirst("\\.png$", "") + "\"";
        }
        send(exchange, 200, "application/json", (json + "}").getBytes(StandardCharsets.UTF_8));
    }

    void image(HttpExchange exchange) throws IOException {
        byte[] png = images.get(exchange.getRequestURI().getPath().substring(IMAGES.length()));
        if (png == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", png);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Anb5Server server = new Anb5Server(Integer.parseInt(args[0]), args[1]);
        System.out.println("ANB5 stand-in at " + server.url());
    }
}
