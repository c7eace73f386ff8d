package com.kerry.http.internal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** JSON to objects with Gson; empty or broken JSON gives null. */
public final class Convert {
    private static final Gson GSON = new Gson();

    private Convert() {
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The JSON array's items as a list (empty for empty or broken JSON). */
    public static <T> List<T> fromJsonArray(String json, Class<T> type) {
        List<T> list = fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
