package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's server (not rebuilt): an HTTP server on loopback that answers the config,
 * key list, login and splash-ad paths with the JSON in responses.json beside this file ("{base}"
 * there becomes this server's address), and serves that folder's splash.png.
 */
public class LoopbackGameServer {

    /**
     * The JSON answer of each path.
     */
    public final Map<String, String> routes = new ConcurrentHashMap<>();
    private final File dir;
    private final HttpServer server;

    public LoopbackGameServer(File dir) throws IOException {
        this.dir = dir;
        String json = new String(Files.readAllBytes(new File(dir, "responses.json").toPath()), StandardCharsets.UTF_8);
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            routes.put(entry.getKey(), entry.getValue().toString());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        String json = routes.get(path);
        File file = new File(dir, path.substring(1));
        byte[] body;
        if (json != null) {
            body = json.replace("{base}", url("")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.endsWith(".png") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
