/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (the SDK jar is served by no registry).
 * Only the members the app calls. It behaves as the SDK does when the QQ app is not installed: a
 * share opens nothing and answers, on the main thread after the call returns, with
 * IUiListener.onError and a UiError saying QQ is not installed. As no QQ screen is ever started,
 * onActivityResultData finds no QQ result to hand on.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    /** Error code of a call that needs the QQ app when it is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, android.content.Intent data,
                                               IUiListener listener) {
        return false;
    }

    private void answerNotInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed",
                        "没有安装QQ, appId=" + appId));
            }
        });
    }
}
