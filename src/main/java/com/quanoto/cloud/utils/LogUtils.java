package com.quanoto.cloud.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Null messages are logged as "null" instead of throwing.
 */
public class LogUtils {

    /** Tag used by the one-argument methods. */
    public static final String TAG = "quanoto";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Debug-level log with the default tag.
     */
    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
