/*
 * Deserializes JSON through Gson, either a caller's instance or one of two shared ones: one reads
 * every field, the other only fields marked @Expose. Every overload ends in getObject(Gson,
 * String, Type).
 */
package com.obtalia.reloaded.networking.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Turns JSON text into objects with Gson. A String target gets the text itself.
 */
public class JsonProvider {

    private static final Gson sGson = new Gson();
    private static final Gson sGsonExposed = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static <T> T getObject(Gson gson, String json, Class<T> clazz) {
        // The cast selects the Type overload, so the String check below also applies to Class
        // calls.
        return getObject(gson, json, (Type) clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObject(Gson gson, String json, Type type) {
        // With a String target the text is returned unparsed: {"a":1} comes back as that same
        // text, not as a quoted JSON string.
        if (type == String.class)
            return (T) json;
        return gson.fromJson(json, type);
    }

    public static <T> T getObject(String json, Type type) {
        return getObject(sGson, json, type);
    }

    /**
     * Only fields marked with @Expose are read.
     */
    public static <T> T getObjectExposed(String json, Class<T> clazz) {
        return getObject(sGsonExposed, json, (Type) clazz);
    }

    public static <T> T getObjectExposed(String json, Type type) {
        return getObject(sGsonExposed, json, type);
    }
}
