package com.quanoto.cloud.h5.bean;

import android.content.Context;

/**
 * The object BaseH5Activity exposes to pages as "WebViewFunc". No page in the app calls a
 * method on it, so it exposes none (only {@code @JavascriptInterface} methods would be visible
 * to JavaScript); it keeps the hosting context for when one is added.
 */
public class JavaScriptObject {

    @SuppressWarnings("unused")
    private final Context context;

    public JavaScriptObject(Context context) {
        this.context = context;
    }
}
