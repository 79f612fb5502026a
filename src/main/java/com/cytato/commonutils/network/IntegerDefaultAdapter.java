/*
 * Gson reads integers through deserialize, which turns blank text into 0, and writes them back
 * through serialize.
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

/** Reads an empty or "null" string as 0 where an integer is expected. */
public class IntegerDefaultAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsString throws for objects and arrays; that exception is swallowed here, so
            // those values fall through to getAsInt.
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                return 0;
            }
        } catch (Exception ignore) {
        }
        try {
            // Numeric strings such as "12" parse; the JSON number 1.5 truncates to 1, but the
            // string "1.5" throws a NumberFormatException, which becomes a JsonParseException.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonParseException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the value unchanged as a JSON number.
        return new JsonPrimitive(src);
    }
}
