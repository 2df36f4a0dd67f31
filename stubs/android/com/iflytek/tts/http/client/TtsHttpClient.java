/*
 * Stand-in for iFlytek's TTS HTTP client com.iflytek.tts.http.client.TtsHttpClient (proprietary,
 * published nowhere). Only the members the app calls. post sends a real HTTP POST of the body with
 * the given headers to the given URI (java.net.HttpURLConnection, on its own thread) and gives a
 * future of the answer as a netty FullHttpResponse (status, headers and the whole body as content).
 */
package com.iflytek.tts.http.client;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class TtsHttpClient {

    /**
     * Starts the POST. contentType is sent as the Content-Type header when it is not empty; headers
     * are sent as given.
     */
    public static ResponseFuture post(final URI uri, final String contentType, final Map<String, String> headers,
                                      final byte[] body) {
        ResponseFuture future = new ResponseFuture(new Callable<FullHttpResponse>() {
            @Override
            public FullHttpResponse call() throws IOException {
                return execute(uri, contentType, headers, body);
            }
        });
        new Thread(future, "TtsHttpClient").start();
        return future;
    }

    private static FullHttpResponse execute(URI uri, String contentType, Map<String, String> headers,
                                            byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (contentType != null && !contentType.isEmpty()) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] content = body == null ? new byte[0] : body;
            connection.setFixedLengthStreamingMode(content.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(content);
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        data.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(code), Unpooled.wrappedBuffer(data.toByteArray()));
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    response.headers().add(header.getKey(), header.getValue());
                }
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    /** The answer of a post: get() as any Future; getResponse() gives null when the request failed. */
    public static class ResponseFuture extends FutureTask<FullHttpResponse> {

        ResponseFuture(Callable<FullHttpResponse> callable) {
            super(callable);
        }

        public FullHttpResponse getResponse() throws InterruptedException {
            try {
                return get();
            } catch (ExecutionException e) {
                return null;
            }
        }
    }
}
