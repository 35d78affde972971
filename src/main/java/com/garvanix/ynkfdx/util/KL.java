/*
 * Static logging helpers that write to Logcat with the app name as tag, plus a JSON pretty-printer
 * that falls back to the raw text.
 */
package com.garvanix.ynkfdx.util;

import android.util.Log;

import com.garvanix.ynkfdx.base.BaseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具
 */
public class KL {
    private static final String TAG = BaseApplication.APP_NAME;

    public static void i(String msg) {
        // String.valueOf turns a null message into "null" instead of passing null to Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // The throwable's toString becomes the message, followed by its stack trace.
        Log.e(TAG, String.valueOf(e), e);
    }

    /**
     * 格式化输出json，不是json时原样输出
     */
    public static void json(String json) {
        String text = String.valueOf(json);
        try {
            String trimmed = text.trim();
            if (trimmed.startsWith("{")) {
                // Indents nested values by two spaces per level.
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // not json, logged as it is
        }
        // When parsing fails, text is still the untrimmed input.
        Log.d(TAG, text);
    }
}
