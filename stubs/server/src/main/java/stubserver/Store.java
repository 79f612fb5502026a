// Stands in for the product's HTTP server: its data, collections of JSON records seeded from the run's file.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final JsonObject settings;
    private final Map<String, List<JsonObject>> collections = new HashMap<>();

    private Store(JsonObject settings) {
        this.settings = settings;
    }

    /** [server] (this stand-in's address) takes the place of each {server} in the seed, e.g. in media lines. */
    static Store load(String seedFile, String server) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), "UTF-8")
                .replace("{server}", server)).getAsJsonObject();
        Store store = new Store(seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject());
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!entry.getValue().isJsonArray()) continue;
            for (JsonElement record : entry.getValue().getAsJsonArray()) store.insert(entry.getKey(), record.getAsJsonObject());
        }
        return store;
    }

    List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, name -> new ArrayList<>());
    }

    List<JsonObject> where(String collection, String key, String value) {
        return all(collection).stream().filter(record -> str(record, key).equals(value)).collect(Collectors.toList());
    }

    JsonObject find(String collection, String key, String value) {
        return where(collection, key, value).stream().findFirst().orElse(null);
    }

    JsonObject insert(String collection, JsonObject record) {
        if (!record.has("created_at")) record.addProperty("created_at", now());
        all(collection).add(record);
        return record;
    }

    void remove(String collection, String key, String value) {
        all(collection).removeIf(record -> str(record, key).equals(value));
    }

    static String newId(String prefix) {
        return prefix + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String str(JsonObject record, String key) {
        JsonElement value = record == null ? null : record.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
