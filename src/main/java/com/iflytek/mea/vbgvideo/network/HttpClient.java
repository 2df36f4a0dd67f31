package com.iflytek.mea.vbgvideo.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.mea.vbgvideo.http.HttpCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client (OkHttp). The callbacks run on the main thread: onBefore, then onResponse
 * or onError (an HTTP status other than 2xx counts as an error), then onAfter.
 * Parameters added with addParam are sent with every later GET as query parameters.
 */
public class HttpClient {

    private static HttpClient instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> commonParams = new LinkedHashMap<>();

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void addParam(String key, String value) {
        synchronized (commonParams) {
            commonParams.put(key, value);
        }
    }

    /** GET url (plus the params added with addParam). */
    public void get(String url, StringCallback callback) {
        execute(new Request.Builder().url(withCommonParams(url)).get().build(), callback);
    }

    /** Same as get. */
    public void request(String url, StringCallback callback) {
        get(url, callback);
    }

    /** POST of params as a form. */
    public void post(String url, Map<String, String> params, StringCallback callback) {
        execute(new Request.Builder().url(url).post(formBody(params)).build(), callback);
    }

    /** Same as post. */
    public void request(String url, Map<String, String> params, StringCallback callback) {
        post(url, params, callback);
    }

    /** Same as post. */
    public void requestWithParams(String url, Map<String, String> params, StringCallback callback) {
        post(url, params, callback);
    }

    /** Multipart POST of params plus one file part named fileKey. */
    public void postFile(String url, Map<String, String> params, String fileKey, File file, StringCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        builder.addFormDataPart(fileKey, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        execute(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /** GET url, answered through an HttpCallback. */
    public void request(String url, final HttpCallback callback) {
        Request request = new Request.Builder().url(withCommonParams(url)).get().build();
        callback.onStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(0, e.getMessage(), e);
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body = null;
                IOException error = null;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String text = body;
                final IOException failure = error;
                final boolean ok = failure == null && code >= 200 && code < 300;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(code, text);
                        } else {
                            callback.onFailure(code, failure != null ? failure.getMessage() : text, failure);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private void execute(final Request request, final StringCallback callback) {
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onBefore(request);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBefore(request);
                    }
                });
            }
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("HTTP " + response.code() + " " + response.message()), callback);
                        return;
                    }
                    final String body = response.body() != null ? response.body().string() : "";
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(call, body);
                                callback.onAfter();
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Call call, final Exception e, final StringCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(call, e);
                    callback.onAfter();
                }
            }
        });
    }

    private String withCommonParams(String url) {
        synchronized (commonParams) {
            if (commonParams.isEmpty()) {
                return url;
            }
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                return url;
            }
            HttpUrl.Builder builder = parsed.newBuilder();
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                builder.setQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        }
    }

    private static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }
}
