/*
 * Carries only the user id for the status poll request.
 */
package com.garvanix.ynkfdx.main.wode.dingshishuaxin;

/**
 * 报到状态轮询(bdxx)用参数类
 */
public class Reflash_Bean {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
