/*
 * Stands in for com.zhy.http.okhttp.callback.StringCallback of the okhttputils library, which no
 * registry serves. It is only the callback type, with the hooks the app's callers override; the
 * app's own com.iflytek.mea.vbgvideo.network.HttpClient does the OkHttp work and calls these hooks
 * on the main thread: onBefore, then onResponse or onError, then onAfter.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class StringCallback {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Call call, Exception e) {
    }

    /**
     * Receives the response body. By default it hands the body on to onResponse(Call, Object),
     * which some callers override instead.
     */
    public void onResponse(Call call, String response) {
        onResponse(call, (Object) response);
    }

    public void onResponse(Call call, Object response) {
    }
}
