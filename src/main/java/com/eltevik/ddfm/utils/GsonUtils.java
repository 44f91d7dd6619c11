/*
 * Wraps one shared Gson instance to turn objects into JSON strings and back, and to turn a JSON
 * array into a typed list.
 */
package com.eltevik.ddfm.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to objects and back with Gson.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String gsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** The JSON array as a list of cls. */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        // Parses the text to a tree first and converts each element with cls, which keeps the
        // element type that fromJson into a raw List would lose; null input or a non-array gives
        // an empty list.
        List<T> list = new ArrayList<>();
        if (json == null) return list;
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonArray()) return list;
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            list.add(GSON.fromJson(item, cls));
        }
        return list;
    }
}
