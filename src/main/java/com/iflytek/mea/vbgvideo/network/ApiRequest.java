/*
 * postJson sends a JSON body through one shared OkHttp client and posts the outcome to the main
 * thread via a Handler, so listeners can touch views. onStart runs directly in the calling thread,
 * before the request is queued. DownloadTask only passes its path and listener on to
 * FileDownloader.FileDownloadTask.
 */
package com.iflytek.mea.vbgvideo.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON POST and file download, reported through DownloadListener on the main thread.
 */
public class ApiRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single static client lets every request share its connection pool; a connect takes at most
     * 15 s, and a read may wait at most 30 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** POSTs json to url: onStart, then onSuccess(status, body) or onError, then onFinish. */
    public static void postJson(String url, String json, final DownloadListener listener) {
        // Called synchronously, so it runs on whatever thread called postJson.
        listener.onStart();
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Network failures have no HTTP status, so 0 is reported.
                        listener.onError(0, e.getMessage(), e);
                        listener.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text = null;
                IOException failure = null;
                try {
                    // The body is read on OkHttp's worker thread, not the main thread; a missing
                    // body becomes "".
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    failure = e;
                } finally {
                    // Closing in finally frees the connection even if reading the body fails.
                    response.close();
                }
                final String body = text;
                final IOException error = failure;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both a 2xx code and a readable body: a 404 gives
                        // onError(404, body, null), and a read failure gives the exception's
                        // message.
                        if (error == null && code >= 200 && code < 300) {
                            listener.onSuccess(code, body);
                        } else {
                            listener.onError(code, error != null ? error.getMessage() : body, error);
                        }
                        // onFinish follows either branch, so cleanup placed there always runs.
                        listener.onFinish();
                    }
                });
            }
        });
    }

    /** Downloads execute(url) into the path given to the constructor. */
    public static class DownloadTask extends FileDownloader.FileDownloadTask {
        public DownloadTask(String path, DownloadListener listener) {
            super(path, listener);
        }
    }
}
