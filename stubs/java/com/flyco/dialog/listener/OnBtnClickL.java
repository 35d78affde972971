/*
 * Stand-in for FlycoDialog (com.flyco.dialog.listener.OnBtnClickL), which no registry serves.
 * Written from the app's caller (TencentWebViewActivity.showDialog), which passes one to
 * NormalDialog.setOnBtnClickL.
 */
package com.flyco.dialog.listener;

/**
 * A tap on one button of a NormalDialog.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
