/*
 * Lazily created singleton over a private SharedPreferences file, used as a key-value store for
 * strings, floats and Gson-serialized objects. CacheInterceptor keeps response bodies here, keyed
 * by URL. Every write goes through one shared editor and commit(), which writes to disk before
 * returning.
 */
package com.selbevex.ma3ak.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;

public class PrefsCache {
    private static PrefsCache instance;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PrefsCache(Context context) {
        prefs = context.getSharedPreferences("topdentist_shared", Context.MODE_PRIVATE);
        editor = prefs.edit();
        gson = new Gson();
    }

    public static PrefsCache getInstance() {
        if (instance == null) {
            instance = new PrefsCache(App.appContext);
        }

        return instance;
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public float getFloat(String key) {
        // A missing key reads as -1, so a stored -1 cannot be told apart from an absent key.
        return prefs.getFloat(key, -1);
    }

    /**
     * Returns null when the key is absent; a stored value that is not valid JSON for objectClass
     * makes Gson throw.
     */
    public <T> T getObject(String key, Class<T> objectClass) {
        String json = prefs.getString(key, null);
        if (json != null)
            return gson.fromJson(json, objectClass);
        return null;
    }

    public void remove(String key) {
        editor.remove(key).commit();
    }

    public void putFloat(String key, float value) {editor.putFloat(key, value).commit();
    }

    public <T> void putObject(T object, String key) {
        String json = gson.toJson(object);
        editor.putString(key, json).commit();
    }

    private Gson gson;
}
