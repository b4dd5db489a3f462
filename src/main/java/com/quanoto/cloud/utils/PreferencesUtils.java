package com.quanoto.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the app's single SharedPreferences file. {@link #initPrefs(Context)} must run
 * first (AppContext.onCreate does it); every other method throws IllegalStateException before
 * that.
 */
public class PreferencesUtils {

    /** Name of the preferences file. */
    public static final String PREFS_NAME = "cloud_prefs";

    private static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("PreferencesUtils.initPrefs(Context) has not been called");
        }
        return prefs;
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * The list stored under key (as a JSON array), or an empty list when nothing is stored. Never
     * null.
     */
    public static ArrayList<String> getStringList(String key) {
        String json = prefs().getString(key, null);
        ArrayList<String> list = new ArrayList<String>();
        if (json != null && json.length() > 0) {
            List<String> stored = JSON.parseArray(json, String.class);
            if (stored != null) {
                list.addAll(stored);
            }
        }
        return list;
    }

    /**
     * Stores the list as a JSON array. A null list removes the key.
     */
    public static void putStringList(String key, List<String> list) {
        if (list == null) {
            remove(key);
        } else {
            putString(key, JSON.toJSONString(list));
        }
    }
}
