package com.iflytek.mea.vbgvideo.util;

import com.google.gson.Gson;

/**
 * Gson wrapper. fromJson returns null when the text is null or cannot be parsed.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
