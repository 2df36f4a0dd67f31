/*
 * Keeps one shared AppManager, created on the first getInstance call under the class lock. init
 * stores the Application and getContext returns it, so getContext gives null until init has run.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Application;
import android.content.Context;

/**
 * App-wide singleton that holds the Application, set once from VBGApplication.onCreate.
 */
public class AppManager {

    private static AppManager instance;
    private Application application;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }
}
