package com.iflytek.mea.vbgvideo.util;

import android.content.Context;

import com.iflytek.mea.vbgvideo.AppManager;

/**
 * The application context, as AppManager holds it.
 */
public class AppContextUtil {
    public static Context getContext() {
        return AppManager.getInstance().getContext();
    }
}
