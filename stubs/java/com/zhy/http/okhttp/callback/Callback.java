/*
 * Stand-in for com.zhy:okhttputils (com.zhy.http.okhttp.callback.Callback), which no registry
 * serves. Written from the app's callers (the *Connection classes): they override these three
 * methods and nothing else.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the outcome of one request made through OkHttpUtils.
 * parseNetworkResponse runs on OkHttp's background thread; onResponse or onError follows on the
 * main looper. id is the request's id (always 0: the callers set none).
 */
public abstract class Callback<T> {

    /**
     * Turns a 2xx response into the value handed to onResponse. An exception thrown here goes to
     * onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * The request failed: no connection, a non-2xx status, or parseNetworkResponse threw.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
