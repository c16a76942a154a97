/*
 * Sends one POST per call and passes the result back through two abstract callbacks that a
 * subclass supplies. clicentJson builds the request and enqueues it on one OkHttpClient shared by
 * all instances. Each result is posted through a Handler on the main looper, so the callbacks can
 * change views directly. The id passed to both callbacks is always 0.
 */
package com.weltedor.wallpapermessi.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs a JSON body to url. The answer reaches onResponse, a failure or a non-2xx status reaches
 * onError; both run on the main thread.
 */
public abstract class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every request shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private String url;
    private Map<String, ?> params;

    public HttpUtils(String url) {
        this.url = url;
    }

    public HttpUtils(String url, Map<String, ?> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * POSTs the params as a JSON body.
     */
    public void clicentJson() {
        // The params map becomes a JSON object with the map's keys, e.g. type and package become
        // {"type":...,"package":...}.
        clicentJson(new Gson().toJson(params));
    }

    /**
     * POSTs this JSON body.
     */
    public void clicentJson(String json) {
        // Bound to the main looper whichever thread calls this, so the callbacks always run on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                try {
                    // The body is read on OkHttp's worker thread; a failure while reading goes to
                    // onFailure, so it reaches onError the same way a network failure does.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Both values are captured before posting, e.g. a 400 answer reaches onError as an
                // IOException with the message "HTTP 400".
                final int code = response.code();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300) {
                            HttpUtils.this.onResponse(body, 0);
                        } else {
                            onError(call, new IOException("HTTP " + code), 0);
                        }
                    }
                });
            }
        });
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
