/*
 * Static JSON helpers on one shared default Gson: objects are written with toJson, and text is
 * read back through a lenient JsonReader, so some input that strict parsing rejects can still be
 * read.
 */
package com.cytato.commonutils.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public final class JSONUtils {

    public static Gson gson = new Gson();

    public static <T> String getString(T object) {
        if (object == null)
            throw new NullPointerException("object is null");
        return gson.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        // Both null and empty strings throw here; whitespace-only text passes this check and is
        // trimmed below.
        if (TextUtils.isEmpty(json))
            throw new NullPointerException("json is null");

        JsonReader reader = new JsonReader(new StringReader(json.trim()));
        reader.setLenient(true);
        return gson.fromJson(reader, clazz);
    }

}
