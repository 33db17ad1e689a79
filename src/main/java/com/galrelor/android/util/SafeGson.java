/*
 * Keeps one process-wide Gson behind a static singleton and sends every static parse and serialize
 * call through it. Registration and rebuild are synchronized on the singleton. Readers take the
 * volatile gsonInstance without locking, so they see the Gson from the latest completed
 * assignment. An adapter registered after the last build() has no effect until build() runs again.
 */
package com.galrelor.android.util;

import android.text.TextUtils;

import com.galrelor.android.util.log.MBLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * The app's shared Gson. Type adapters are registered on the singleton and take effect at the
 * next build(). Parsing never throws: blank or malformed JSON gives null.
 */
public class SafeGson {
    private static final String TAG = "SafeGson";
    private static final SafeGson singleton = new SafeGson();

    private final GsonBuilder builder = new GsonBuilder();
    /**
     * Built from the still-empty builder, so parsing works before any build() call.
     */
    private volatile Gson gsonInstance = builder.create();

    private SafeGson() {
    }

    public static SafeGson getSingleton() {
        return singleton;
    }

    public synchronized SafeGson registerTypeAdapter(Type type, Object typeAdapter) {
        builder.registerTypeAdapter(type, typeAdapter);
        return this;
    }

    public synchronized SafeGson build() {
        gsonInstance = builder.create();
        return this;
    }

    public Gson getGsonInstance() {
        return gsonInstance;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or zero-length json, or a null class, returns null before Gson is reached.
        if (TextUtils.isEmpty(json) || clazz == null) return null;
        try {
            return singleton.gsonInstance.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            MBLog.e(TAG, "Could not parse " + clazz.getSimpleName(), e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) return null;
        try {
            return singleton.gsonInstance.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            MBLog.e(TAG, "Could not parse " + type, e);
            return null;
        }
    }

    public static String toJson(Object object) {
        // There is no catch here, so a serialization error reaches the caller.
        return singleton.gsonInstance.toJson(object);
    }
}
