/*
 * Stand-in for com.zhy:okhttputils (com.zhy.http.okhttp.OkHttpUtils), which no registry serves.
 * Written from the app's callers: OkHttpUtils.get().url(..).addParams(..).tag(..).build()
 * .execute(callback) in the *Connection classes, and getInstance().cancelTag(tag) in
 * SimpleBaseActivity.onDestroy and LxrSearchActivity's search box. Runs on okhttp3 3.12.
 */
package com.zhy.http.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * One shared OkHttpClient for every request, so that cancelTag finds all calls in flight.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    private OkHttpUtils() {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * Starts a GET request.
     */
    public static GetBuilder get() {
        return new GetBuilder(getInstance());
    }

    OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Cancels every queued or running call whose request carries this tag. Their callbacks are not
     * called any more.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
