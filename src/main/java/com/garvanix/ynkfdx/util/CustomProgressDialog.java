/*
 * A dialog with no title whose content is the core_progress_dialog layout, with a text view for
 * the message.
 */
package com.garvanix.ynkfdx.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;

/**
 * 加载进度框：转圈加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.Theme_Dialog_NoTitle);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // Window features have to be requested before setContentView, otherwise the platform
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.core_progress_dialog);
        return dialog;
    }

    /**
     * 设置提示内容
     */
    public CustomProgressDialog setMessage(String msg) {
        // Looks in the content view, so on a dialog made with the constructor alone, without
        // createDialog, nothing is found and the text is not set.
        TextView message = findViewById(R.id.core_progress_message);
        if (message != null) {
            message.setText(msg);
        }
        return this;
    }
}
