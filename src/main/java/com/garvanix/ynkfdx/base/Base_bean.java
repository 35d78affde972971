/*
 * Request parameter holder for page index, user id and rybh, all kept as strings and only
 * settable, with each left null until its setter is called.
 */
package com.garvanix.ynkfdx.base;

/**
 * 通用请求参数：页码、用户id、人员编号
 */
public class Base_bean {
    private String index;
    private String userId;
    private String rybh;

    public void setIndex(String index) {
        this.index = index;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRybh(String rybh) {
        this.rybh = rybh;
    }
}
