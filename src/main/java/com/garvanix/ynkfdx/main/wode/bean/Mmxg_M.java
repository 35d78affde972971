/*
 * Plain holder for the three string values used when changing a password: jmm, xmm and userId.
 * Each field starts null, and the setters store values as given, with no checks.
 */
package com.garvanix.ynkfdx.main.wode.bean;

/**
 * 密码修改用参数类
 */
public class Mmxg_M {
    private String jmm;
    private String userId;
    private String xmm;

    public String getJmm() {
        return jmm;
    }

    public void setJmm(String jmm) {
        this.jmm = jmm;
    }

    public String getXmm() {
        return xmm;
    }

    public void setXmm(String xmm) {
        this.xmm = xmm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
