/*
 * Response holder with a success flag, a message and a list of Tpgl_M items, readable only through
 * getters.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean;

import java.util.List;

/**
 * 投票/问卷列表的返回数据
 */
public class TpglBean {
    private boolean success;
    private String msg;
    private List<Tpgl_M> items;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<Tpgl_M> getItems() {
        return items;
    }
}
