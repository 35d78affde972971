/*
 * Shows and hides one loading dialog per instance, created on first use with a fixed waiting
 * message.
 */
package com.garvanix.ynkfdx.util;

import android.content.Context;

/**
 * 显示/关闭加载进度框
 */
public class StartProgress {
    private Context context;
    private CustomProgressDialog progressDialog;

    public StartProgress(Context context) {
        this.context = context;
    }

    public void startProgress() {
        // Built once and reused, so repeated startProgress calls show the same dialog.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }

    public void stopProgress() {
        // Calling stopProgress before any startProgress, or while the dialog is already hidden,
        // does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
