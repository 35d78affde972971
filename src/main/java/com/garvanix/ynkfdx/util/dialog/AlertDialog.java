/*
 * Wraps an Android Dialog behind chained calls. builder() inflates the layout, finds the title,
 * the message and two buttons, and hides all four. Each setter then fills one part and makes it
 * visible, and show() displays the dialog. builder() has to run before any setter or show(),
 * because those use the views and the dialog it creates. Clicking a button runs the caller's
 * listener, when one was given, and then dismisses the dialog.
 */
package com.garvanix.ynkfdx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;

/**
 * 提示对话框：标题、内容、确定/取消按钮，点按钮后关闭
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.core_alert_dialog, null);
        txt_title = view.findViewById(R.id.core_alert_title);
        txt_msg = view.findViewById(R.id.core_alert_msg);
        btn_neg = view.findViewById(R.id.core_alert_btn_neg);
        btn_pos = view.findViewById(R.id.core_alert_btn_pos);
        // Each part shows once it is set
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);

        // The no-title theme is combined with an explicit FEATURE_NO_TITLE request, which has to
        // happen before setContentView.
        dialog = new Dialog(context, R.style.Theme_Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return this;
    }

    /** 显示按钮：点击先交给 listener，再关闭对话框 */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // This runs even when listener is null, so a button set without a listener just
                // closes the dialog.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
