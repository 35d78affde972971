/*
 * Vote detail response holder with a success flag, a message, the candidate items and the tpnr
 * text, all readable only through getters.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean;

import java.util.List;

/**
 * 投票详情的返回数据：候选人列表和投票内容
 */
public class Zxtp_return {
    private boolean success;
    private String msg;
    private List<Zxtp_M> items;
    private String tpnr;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<Zxtp_M> getItems() {
        return items;
    }

    public String getTpnr() {
        return tpnr;
    }
}
