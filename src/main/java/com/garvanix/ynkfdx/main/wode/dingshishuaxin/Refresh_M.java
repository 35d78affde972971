/*
 * Holds the status poll result, with a getter and setter for each of the success flag, message,
 * status code and follow-up page url. It applies no checks, so fields that are never set keep the
 * Java defaults of false or null.
 */
package com.garvanix.ynkfdx.main.wode.dingshishuaxin;

/**
 * 报到状态轮询(bdxx)返回类: bdzt 为 "1" 时已报到, url 为随后打开的页面
 */
public class Refresh_M {
    private boolean success;
    private String msg;
    private String bdzt;
    private String url;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBdzt() {
        return bdzt;
    }

    public void setBdzt(String bdzt) {
        this.bdzt = bdzt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
