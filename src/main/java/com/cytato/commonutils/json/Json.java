/*
 * Abstract JSON facade whose get() creates a GsonImpl on first use and caches it in the public
 * static field json; assigning that field before the first get() puts another implementation in
 * its place.
 */
package com.cytato.commonutils.json;

import java.util.List;

public abstract class Json {

    public static Json json;

    public static Json get() {
        if (json == null) {
            json = new GsonImpl();
        }
        return json;
    }

    public abstract String toJson(Object object);

    public abstract <T> T toObject(String json, Class<T> clazz);

    public abstract <T> List<T> toList(String json,Class<T> classOfT);

    public abstract <T> T toObject(byte[] data, Class<T> clazz);

}
