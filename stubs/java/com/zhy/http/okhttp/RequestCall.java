/*
 * Stand-in for com.zhy:okhttputils (its RequestCall), which no registry serves. Written from the
 * app's callers: build() gives one, and they call execute(Callback) on it.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, sent with execute.
 */
public class RequestCall {
    private final OkHttpClient client;
    private final Request request;

    RequestCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Sends the request asynchronously. On OkHttp's thread a 2xx response goes through
     * callback.parseNetworkResponse; then callback.onResponse (with its value) or callback.onError
     * (failure, non-2xx status, or a parse exception) runs on the main looper. A call cancelled
     * through cancelTag calls neither.
     */
    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final int id = 0;
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                postError(mainHandler, callback, call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        postError(mainHandler, callback, call,
                                new IOException("request failed, response code is: " + response.code()), id);
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    if (call.isCanceled()) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) {
                        postError(mainHandler, callback, call, e, id);
                    }
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void postError(Handler mainHandler, final Callback callback, final Call call,
                                  final Exception e, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
