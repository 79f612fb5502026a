/*
 * Implements Json with one Gson instance built with default settings, which all four methods
 * share.
 */
package com.cytato.commonutils.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonImpl extends Json {

    public Gson gson = new Gson();

    @Override
    public String toJson(Object object){
        return gson.toJson(object);
    }

    @Override
    public <T> List<T> toList(String json,Class<T> classOfT){
        // A plain Class<T> cannot carry the list's element type, so the type ArrayList<classOfT>
        // is built at runtime for Gson to read each element as a T.
        Type listType = TypeToken.getParameterized(ArrayList.class, classOfT).getType();
        List<T> list = gson.fromJson(json, listType);
        return list;
    }

    @Override
    public <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    @Override
    public <T> T toObject(byte[] data,Class<T> clazz){
        // new String(data) decodes the bytes with the platform default charset before parsing.
        return gson.fromJson(new String(data),clazz);
    }

}
