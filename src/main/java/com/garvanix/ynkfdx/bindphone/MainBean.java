/*
 * Holds a single userId string, readable only through its getter.
 */
package com.garvanix.ynkfdx.bindphone;

/**
 * 手机号接口返回的用户id
 */
public class MainBean {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
