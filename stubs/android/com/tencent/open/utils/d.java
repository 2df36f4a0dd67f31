/*
 * Stand-in for the QQ open SDK's com.tencent.open.utils.d (the SDK ships obfuscated; this is its
 * global-context holder, Global in unobfuscated builds): a() gives the application context that
 * Tencent.createInstance stored, or null before any instance was created.
 */
package com.tencent.open.utils;

import android.content.Context;

public final class d {

    private static Context context;

    public static Context a() {
        return context;
    }

    public static void a(Context appContext) {
        context = appContext;
    }
}
