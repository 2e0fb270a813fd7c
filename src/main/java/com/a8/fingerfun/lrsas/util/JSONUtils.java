/*
 * Thin wrapper that turns JSON text into an object of the given class using one shared Gson
 * instance.
 */
package com.a8.fingerfun.lrsas.util;

import com.google.gson.Gson;

public class JSONUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
