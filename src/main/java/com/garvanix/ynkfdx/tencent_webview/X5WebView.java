/*
 * An X5 SDK WebView created from a layout, whose constructor turns on JavaScript, script-opened
 * windows, DOM storage and file access, fits pages to the screen width and sets UTF-8 as the
 * default text encoding.
 */
package com.garvanix.ynkfdx.tencent_webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核的WebView，布局里直接使用；网页要用到js交互、本地存储和本地文件
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Wide viewport with overview mode lays a page out at its own viewport width, then zooms
        // out so that the whole width fits on screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }
}
