/*
 * Carries the user name and password for a login request, filled in through two setters.
 */
package com.garvanix.ynkfdx.login.bean;

/**
 * 登录上传参数
 */
public class LoginUpBean {
    private String uname;   //用户名
    private String upwd;    //密码

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUpwd(String upwd) {
        this.upwd = upwd;
    }
}
