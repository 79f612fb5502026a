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
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = Store.load(seedFile, url);
        Routes routes = new Routes(store);
        server.createContext("/", exchange -> answer(routes, exchange));
        server.createContext("/files/", StubServer::serveFile);
        server.createContext("/media/", exchange -> serveMedia(exchange, url));
        server.start();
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
                body = envelope(refused.code, refused.getMessage(), refused.data);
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

    /** files/qrcode/<resource_id>.png: a course's mini-program code, a QR code of its page in the shop's mini program. */
    private static byte[] miniProgramCode(JsonObject course) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode("pages/course/detail?app_id="
                    + Store.str(course, "app_id") + "&resource_id=" + Store.str(course, "resource_id"), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (com.google.zxing.WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A ZIP archive (the container of an APK) with no entries. */
    private static byte[] emptyArchive() throws IOException {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        new java.util.zip.ZipOutputStream(zip).close();
        return zip.toByteArray();
    }

    /**
     * files/<id>/<name>: an upload by its id, a course material by its resource id, a course's mini-program code, or
     * (files/app/<name>) the file of the app version whose download_url it is: an APK archive holding no entries.
     */
    private static void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        JsonObject file = parts.length > 3 ? store.find("uploads", "id", parts[2]) : null;
        if (file == null && parts.length > 3) file = store.find("course_materials", "resource_id", parts[2]);
        if (file == null && parts.length > 3 && parts[2].equals("qrcode")) file = store.find("courses", "resource_id", parts[3].replace(".png", ""));
        if (file == null && parts.length > 3 && parts[2].equals("app")) {
            for (JsonObject version : store.all("app_versions")) if (Store.str(version, "download_url").endsWith(path)) file = version;
        }
        byte[] bytes = file == null ? new byte[0] : parts[2].equals("qrcode") ? miniProgramCode(file)
                : parts[2].equals("app") ? emptyArchive() : fileBytes(file);
        if (file != null) exchange.getResponseHeaders().set("Content-Type",
                java.util.Objects.toString(java.net.URLConnection.guessContentTypeFromName(parts[3]), "application/octet-stream"));
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * media/...: the file behind a seeded course's video or audio line or a big class's or live class's replay (the seed writes {server}
     * for this server's address). A playlist (.m3u8) lists one segment, "<playlist>_0.ts", by its full address; a segment is an MPEG-TS
     * program with no streams, any other line an MP3 of silence: a file of the line's kind, holding no picture or sound.
     * A Range request gets its part (206).
     */
    private static void serveMedia(HttpExchange exchange, String url) throws IOException {
        String path = exchange.getRequestURI().getPath(), line = url + path.substring(1);
        boolean segment = path.matches(".*_\\d+\\.ts");
        byte[] bytes;
        if (!isMediaLine(segment ? line.replaceAll("_\\d+\\.ts$", ".m3u8") : line)) {
            bytes = null;
        } else if (path.endsWith(".m3u8")) {
            bytes = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n"
                    + line.replaceAll("\\.m3u8$", "_0.ts") + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
        } else if (segment) {
            bytes = new byte[188 * 2];
            java.util.Arrays.fill(bytes, (byte) 0xFF);
            tsSection(bytes, 0, 0x0000, new int[]{0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00});
            tsSection(bytes, 188, 0x1000, new int[]{0x02, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xFF, 0xFF, 0xF0, 0x00});
        } else {
            // an ID3 tag, then 5 minutes of silence: MPEG-2 Layer III frames (8 kbit/s, 16 kHz, mono) of 36 ms, 36 bytes
            bytes = new byte[10 + 36 * 8334];
            System.arraycopy(new byte[]{'I', 'D', '3', 3}, 0, bytes, 0, 4);
            for (int at = 10; at < bytes.length; at += 36) System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xF3, 0x18, (byte) 0xC0}, 0, bytes, at, 4);
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : segment ? "video/mp2t" : "audio/mpeg");
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                .matcher(java.util.Objects.toString(exchange.getRequestHeaders().getFirst("Range"), ""));
        boolean part = bytes != null && range.matches();
        if (part) {
            int from = Integer.parseInt(range.group(1)), to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(range.group(2)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            bytes = java.util.Arrays.copyOfRange(bytes, from, to + 1);
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : part ? 206 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    /** One TS packet at [at] on [pid] holding one PSI section (its CRC-32/MPEG-2 appended); the rest stays stuffing. */
    private static void tsSection(byte[] bytes, int at, int pid, int[] section) {
        bytes[at] = 0x47; bytes[at + 1] = (byte) (0x40 | pid >> 8); bytes[at + 2] = (byte) pid; bytes[at + 3] = 0x10; bytes[at + 4] = 0;
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < section.length; i++) {
            bytes[at + 5 + i] = (byte) section[i];
            crc ^= section[i] << 24;
            for (int bit = 0; bit < 8; bit++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) bytes[at + 5 + section.length + i] = (byte) (crc >>> 24 - 8 * i);
    }

    /**
     * Whether a course or a column's lesson has [line] as its audio, its video or one of its video lines, a big class's
     * lesson as its replay (play_url), or a live class as its replay ("<replayServerUrl>/<replay_id>.mp4", served as the silent MP3).
     */
    private static boolean isMediaLine(String line) {
        for (JsonObject lesson : store.all("big_lessons")) if (Store.str(lesson, "play_url").equals(line)) return true;
        for (JsonObject settings : store.all("live_stream_settings")) for (JsonObject lesson : store.all("live_classes")) {
            if (lesson.has("replay_id") && line.equals(Store.str(settings, "replayServerUrl") + "/" + Store.str(lesson, "replay_id") + ".mp4")) return true;
        }
        for (String collection : new String[]{"courses", "column_resources"}) {
            for (JsonObject record : store.all(collection)) {
                if (Store.str(record, "audio_url").equals(line) || Store.str(record, "video_url").equals(line)) return true;
                if (record.has("video_lines")) for (JsonElement l : record.getAsJsonArray("video_lines")) {
                    if (Store.str(l.getAsJsonObject(), "url").equals(line)) return true;
                }
            }
        }
        return false;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        return envelope;
    }
}
