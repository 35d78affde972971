/*
 * Holds the yxlccx reply and offers getters only. items is returned as stored, so it is null if it
 * was never set.
 */
package com.garvanix.ynkfdx.main.yingxinliucheng.Model;

import java.util.List;

/**
 * yxlccx 的返回：success、msg 和流程列表 items
 */
public class YxlcReturn_M {
    private boolean success;
    private String msg;
    private List<Yxlc_M> items;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<Yxlc_M> getItems() {
        return items;
    }
}
