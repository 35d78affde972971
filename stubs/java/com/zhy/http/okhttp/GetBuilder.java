/*
 * Stand-in for com.zhy:okhttputils (its GET request builder), which no registry serves. Written
 * from the app's callers: url(String), addParams(String, String), tag(Object), build().
 */
package com.zhy.http.okhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Collects a GET request: the params become the query string, each name and value URL-encoded
 * as UTF-8, appended after any query the url already has.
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
        StringBuilder sb = new StringBuilder(url);
        if (!params.isEmpty()) {
            int q = url.indexOf('?');
            if (q < 0) {
                sb.append('?');
            } else if (q != url.length() - 1 && !url.endsWith("&")) {
                sb.append('&');
            }
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        Request.Builder builder = new Request.Builder().url(sb.toString()).get();
        if (tag != null) {
            builder.tag(tag);
        }
        return new RequestCall(utils.getOkHttpClient(), builder.build());
    }

    /**
     * Form encoding, with spaces as %20 so that the value reads the same to either kind of
     * decoder.
     */
    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
