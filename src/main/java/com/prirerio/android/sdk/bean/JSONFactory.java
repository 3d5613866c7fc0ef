package com.prirerio.android.sdk.bean;

import com.google.gson.Gson;

/**
 * JSON of the gateway DTOs: keys are field names, nulls are left out, enums go by name.
 */
public final class JSONFactory {
    private static final Gson GSON = new Gson();

    private JSONFactory() {
    }

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJSON(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
