/*
 * Response holder for a flat contact list with a success flag, a message and ChildBean items,
 * readable only through getters.
 */
package com.garvanix.ynkfdx.main.tongxunlu.bean;

import java.util.List;

/**
 * 通讯录搜索/列表的返回数据
 */
public class LxrSearchBean {
    private boolean success;
    private String msg;
    private List<ChildBean> items;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<ChildBean> getItems() {
        return items;
    }
}
