package com.iflytek.mea.vbgvideo.network;

/**
 * Callbacks of a download or request task, on the main thread: onStart, onProgress (bytes so far,
 * total bytes), then onSuccess or onError, then onFinish. onError hands on to onFailure by
 * default, so a caller may override either name.
 */
public abstract class DownloadListener {

    public void onStart() {
    }

    public void onProgress(int progress, int max) {
    }

    public void onSuccess(int statusCode, String message) {
    }

    public void onError(int statusCode, String message, Throwable throwable) {
        onFailure(statusCode, message, throwable);
    }

    public void onFailure(int statusCode, String message, Throwable throwable) {
    }

    public void onFinish() {
    }
}
