// Stands in for the product's HTTP server: answers the app's API calls on 127.0.0.1 from an in-memory store.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class StubServer {
    public static final String PROPERTY = "valvoza.server";
    private static HttpServer server;
    private static Store store;

    private StubServer() {}

    public static synchronized String start(String seedFile) throws IOException {
        stop();
        store = Store.load(seedFile);
        Routes routes = new Routes(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> answer(routes, exchange));
        server.createContext("/files/", StubServer::serveFile);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        System.clearProperty(PROPERTY);
    }

    public static synchronized List<JsonObject> records(String collection) {
        return store.all(collection);
    }

    private static void answer(Routes routes, HttpExchange exchange) throws IOException {
        Req req = new Req(exchange);
        Route route = routes.get(req.path);
        int status = 200;
        JsonObject body;
        if (route == null) {
            System.err.println("stubserver: no route for " + exchange.getRequestMethod() + " " + req.path);
            status = 404;
            body = envelope(404, "no route " + req.path, JsonNull.INSTANCE);
        } else {
            try {
                body = route instanceof Routes.Raw ? route.answer(req).getAsJsonObject() : envelope(0, "success", route.answer(req));
            } catch (Refused refused) {
                body = envelope(refused.code, refused.getMessage(), JsonNull.INSTANCE);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body = envelope(500, String.valueOf(e), JsonNull.INSTANCE);
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A stored file's bytes: an upload's from disk, or a seeded file's text content. */
    static byte[] fileBytes(JsonObject file) {
        try {
            return file.has("path") ? java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(Store.str(file, "path")))
                    : Store.str(file, "content").getBytes(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** files/<id>/<name>: an upload by its id, or a course material by its resource id. */
    private static void serveFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JsonObject file = parts.length > 3 ? store.find("uploads", "id", parts[2]) : null;
        if (file == null && parts.length > 3) file = store.find("course_materials", "resource_id", parts[2]);
        byte[] bytes = file == null ? new byte[0] : fileBytes(file);
        if (file != null) exchange.getResponseHeaders().set("Content-Type",
                java.util.Objects.toString(java.net.URLConnection.guessContentTypeFromName(parts[3]), "application/octet-stream"));
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        return envelope;
    }
}
