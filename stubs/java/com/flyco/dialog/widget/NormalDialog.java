/*
 * Stand-in for FlycoDialog (com.flyco.dialog.widget.NormalDialog), which no registry serves.
 * Written from the app's caller (TencentWebViewActivity.showDialog): new NormalDialog(context),
 * content(..).btnNum(1).btnText(..).titleTextSize(23).show(), setOnBtnClickL(..), dismiss().
 * A plain dialog built in code: a title (提示), the content text and a row of buttons.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private String content = "";
    private int btnNum = 2;
    private String[] btnTexts = new String[0];
    private float titleTextSize = 20;
    private OnBtnClickL[] btnClickLs = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    /**
     * How many buttons (1 to 3) the dialog has.
     */
    public NormalDialog btnNum(int btnNum) {
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    /**
     * The buttons' texts, left to right; a button without one reads 确定.
     */
    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts == null ? new String[0] : btnTexts;
        return this;
    }

    /**
     * The title's text size, in sp.
     */
    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /**
     * One listener per button, left to right. A button without a listener dismisses the dialog;
     * one with a listener leaves that to it. May be called after show().
     */
    public void setOnBtnClickL(OnBtnClickL... btnClickLs) {
        this.btnClickLs = btnClickLs == null ? new OnBtnClickL[0] : btnClickLs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("提示");
        title.setTextColor(Color.parseColor("#212121"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        title.setPadding(dp(16), dp(14), dp(16), dp(6));
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(Color.parseColor("#383838"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setPadding(dp(16), dp(6), dp(16), dp(14));
        root.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < btnNum; i++) {
            final int index = i;
            TextView btn = new TextView(context);
            btn.setText(i < btnTexts.length && btnTexts[i] != null ? btnTexts[i] : "确定");
            btn.setTextColor(Color.parseColor("#1E82FF"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(0, dp(12), 0, dp(12));
            btn.setBackgroundColor(Color.parseColor("#F2F2F2"));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < btnClickLs.length && btnClickLs[index] != null) {
                        btnClickLs[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                lp.leftMargin = 1;
            }
            buttons.addView(btn, lp);
        }
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
