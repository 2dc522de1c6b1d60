/*
 * Keeps the context handed to setContext in one static field, so every caller shares it and each
 * call replaces the last.
 */
package com.unionpay.uppay.net;

import android.content.Context;

/**
 * The plugin's HTTP side. PayActivity hands it its context when it is constructed, before the
 * Activity is attached, so the context is only kept here.
 */
public final class HttpConnection {
    private static Context context;

    private HttpConnection() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
