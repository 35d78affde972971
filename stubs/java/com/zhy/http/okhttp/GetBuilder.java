/*
 * Stand-in for com.zhy:okhttputils (its GET request builder), which no registry serves. Written
 * from the app's callers: url(String), addParams(String, String), tag(Object), build().
 */
package com.zhy.http.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Collects a GET request: the params become the query string (encoded by okhttp3's HttpUrl),
 * appended after any query the url already has.
 */
public class GetBuilder {
    private final OkHttpUtils utils;
    private String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();

    GetBuilder(OkHttpUtils utils) {
        this.utils = utils;
    }

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /**
     * The tag OkHttpUtils.getInstance().cancelTag(tag) cancels by.
     */
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(query.build()).get();
        if (tag != null) {
            builder.tag(tag);
        }
        return new RequestCall(utils.getOkHttpClient(), builder.build());
    }
}
