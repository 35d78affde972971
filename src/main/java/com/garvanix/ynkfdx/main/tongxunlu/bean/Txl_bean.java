/*
 * Grouped contact response that TxlConnection parses from JSON: a success flag, a message and a
 * list of GroupBean, each group carrying its own contacts.
 */
package com.garvanix.ynkfdx.main.tongxunlu.bean;

import java.util.List;

/**
 * 分组通讯录的返回数据
 */
public class Txl_bean {
    private boolean success;
    private String msg;
    private List<GroupBean> items;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<GroupBean> getItems() {
        return items;
    }
}
