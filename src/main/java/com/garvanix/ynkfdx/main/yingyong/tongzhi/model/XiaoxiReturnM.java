/*
 * Holds the tzgg_lb reply. Getters return fields as stored; items holds FormType rows and stays
 * null if it was never set.
 */
package com.garvanix.ynkfdx.main.yingyong.tongzhi.model;

import java.util.List;

/**
 * tzgg_lb 的返回：success、msg、date_time 和通知列表 items
 */
public class XiaoxiReturnM {
    private boolean success;
    private String msg;
    private String date_time;
    private List<FormType> items;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<FormType> getItems() {
        return items;
    }
}
