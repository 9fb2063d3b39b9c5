package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Local stand-in for the app's storage bucket and product search API, on 127.0.0.1 at the port
 * given by the system property stub.port. GET /NAME answers the file NAME of the bucket folder
 * (system property stub.bucket, read on every request; stubs/bucket by default), or 404.
 * GET /api/products?q=..&c=.. answers the products of stubs/catalogue.json whose productName
 * contains q, ignoring case, at most c of them; a parameter given twice takes its first value.
 * In JSON files "{host}" stands for this server's host and port.
 */
public class BucketServer {

    public static String host() {
        return "127.0.0.1:" + Integer.getInteger("stub.port", 8765);
    }

    /** Starts the server once per process; a later call finds the port taken and leaves it be. */
    public static synchronized void start() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 8765)), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", BucketServer::serveFile);
        server.createContext("/api/products", BucketServer::searchProducts);
        server.start();
    }

    private static void serveFile(HttpExchange exchange) throws IOException {
        Path file = Paths.get(System.getProperty("stub.bucket", "stubs/bucket"), exchange.getRequestURI().getPath());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "no object".getBytes(StandardCharsets.UTF_8));
        } else if (file.toString().endsWith(".json")) {
            send(exchange, 200, "application/json", readJson(file).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        }
    }

    private static void searchProducts(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.putIfAbsent(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String q = params.getOrDefault("q", "").toLowerCase();
        int count = Integer.parseInt(params.getOrDefault("c", "0"));
        try {
            JSONArray catalogue = new JSONArray(readJson(Paths.get("stubs/catalogue.json")));
            JSONArray found = new JSONArray();
            for (int i = 0; i < catalogue.length() && found.length() < count; i++) {
                JSONObject product = catalogue.getJSONObject(i);
                if (product.getString("productName").toLowerCase().contains(q)) {
                    found.put(product);
                }
            }
            JSONObject body = new JSONObject().put("data", new JSONObject().put("productData", found));
            send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String readJson(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{host}", host());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
