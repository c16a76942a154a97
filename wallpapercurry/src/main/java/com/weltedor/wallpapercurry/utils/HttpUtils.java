/*
 * Each instance POSTs to its url: clicentJson serializes the params map with Gson, or sends a
 * ready string, on a client shared by all instances. OkHttp calls back on its own thread, where
 * the body is read; either outcome is then posted to the main thread. Subclasses implement onError
 * and onResponse, and id is always 0.
 */
package com.weltedor.wallpapercurry.utils;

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

//网络请求: POSTs JSON through OkHttp. onResponse gets a 2xx answer, onError a failure or any other
//status; both are called on the main thread.
public abstract class HttpUtils {
    /**
     * Static and shared by every request; the tests replace it through reflection by this field
     * name, so renaming it breaks them.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper, so onError and onResponse run on the UI thread whichever thread
     * OkHttp calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String url;
    private Map<String, ?> params;

    public HttpUtils(String url) {
        this.url = url;
    }

    public HttpUtils(String url, Map<String, ?> params) {
        this.url = url;
        this.params = params;
    }

    // 提交参数, as a JSON body
    public void clicentJson() {
        clicentJson(new Gson().toJson(params));
    }

    // 提交json
    public void clicentJson(String json) {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A 404 reaches onError as an IOException reading HTTP 404, and the body
                        // is never read.
                        postError(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // Read on the OkHttp thread because string() blocks; only the finished text
                    // crosses to the main thread.
                    final String string = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            HttpUtils.this.onResponse(string, 0);
                        }
                    });
                } catch (IOException e) {
                    postError(call, e);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for a failed status.
                    response.close();
                }
            }
        });
    }

    private void postError(final Call call, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(call, e, 0);
            }
        });
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
