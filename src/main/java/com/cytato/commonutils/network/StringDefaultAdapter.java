/*
 * Gson reads strings through deserialize, which never returns null for a JSON null, and writes
 * them through serialize.
 */
package com.cytato.commonutils.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/** Reads a JSON null as "" where a string is expected; an object or array keeps its JSON text. */
public class StringDefaultAdapter implements JsonSerializer<String>, JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return "";
        }
        // Numbers and booleans come back as their text, so the JSON number 12 reads as "12".
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the string back as a JSON string primitive.
        return new JsonPrimitive(src);
    }
}
