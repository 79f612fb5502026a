// Stands in for the product's HTTP server: a request's path and its parameters (query, form or JSON body).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class Req {
    final String path;
    final JsonObject params = new JsonObject();
    private final String tokenHeader;
    final String authorization;

    Req(HttpExchange exchange) throws IOException {
        path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        tokenHeader = exchange.getRequestHeaders().getFirst("token");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        authorization = auth == null ? "" : auth;
        addForm(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
        } else {
            addForm(body);
        }
    }

    String str(String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) return "";
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    String token() {
        for (String name : new String[]{"token", "api_token"}) {
            if (!str(name).isEmpty()) return str(name);
        }
        return tokenHeader == null ? "" : tokenHeader;
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.addProperty(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
