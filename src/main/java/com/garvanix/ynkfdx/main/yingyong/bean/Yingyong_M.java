/*
 * Carries one user id. YbtjActivity fills it from General.userId and turns it into JSON with Gson.
 */
package com.garvanix.ynkfdx.main.yingyong.bean;

/**
 * 按用户查询用参数类
 */
public class Yingyong_M {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
