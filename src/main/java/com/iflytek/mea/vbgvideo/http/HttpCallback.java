package com.iflytek.mea.vbgvideo.http;

/**
 * Callback of HttpClient.request(String, HttpCallback), called on the main thread: onStart, then
 * onSuccess (HTTP status, body) or onFailure (HTTP status or 0, message, cause), then onFinish.
 */
public abstract class HttpCallback {

    public void onStart() {
    }

    public abstract void onSuccess(int statusCode, String response);

    public abstract void onFailure(int statusCode, String message, Throwable throwable);

    public void onFinish() {
    }
}
