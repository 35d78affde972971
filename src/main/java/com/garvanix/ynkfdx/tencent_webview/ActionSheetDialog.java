/*
 * Builds a dialog pinned to the bottom of the screen at full width from the web_action_sheet
 * layout, then fills its item container with text rows added one at a time, with divider lines
 * between them. builder() creates the dialog and container that setCancelable,
 * setCanceledOnTouchOutside, addSheetItem and show use, so it has to be called first. Tapping a
 * row or the cancel button dismisses the dialog before calling back. A row reports its zero-based
 * position among the rows, with dividers not counted.
 */
package com.garvanix.ynkfdx.tencent_webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;

/**
 * 底部弹出的选项菜单：builder() 之后逐项 addSheetItem，最后 show()
 */
public class ActionSheetDialog {
    private Context context;
    /**
     * Created by builder(); null until then.
     */
    private Dialog dialog;
    private LinearLayout sheetItems;
    private View.OnClickListener cancelListener;
    /**
     * Rows added so far; decides whether a divider is needed and gives each row its position.
     */
    private int itemCount = 0;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.web_action_sheet, null);
        sheetItems = view.findViewById(R.id.web_sheet_items);
        // 取消：关闭菜单并通知调用方
        view.findViewById(R.id.web_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    // cancelListener is read when the button is tapped, so setOnClickListener may
                    // be called before or after builder().
                    cancelListener.onClick(v);
                }
            }
        });
        dialog = new Dialog(context, R.style.Theme_Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity and a MATCH_PARENT width on the window put the sheet flush with the
        // screen bottom across its full width, while the height follows the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        // A divider goes before every row except the first, so n rows get n - 1 dividers.
        if (itemCount > 0) {
            // 选项之间的分割线
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#DDDDDD"));
            sheetItems.addView(line, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        }
        // Post-increment means the first row captures 0, the second 1, and so on; divider views
        // are not counted.
        final int which = itemCount++;
        TextView item = new TextView(context);
        item.setText(strItem);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor(color.getColor()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        sheetItems.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * 点击“取消”时的回调
     */
    public void setOnClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * #RRGGBB strings that addSheetItem hands to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }
}
