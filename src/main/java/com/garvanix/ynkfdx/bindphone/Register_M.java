/*
 * Write-only parameter holder for phone, userId and mm; each field is set through its own setter
 * and stays null if that setter is never called.
 */
package com.garvanix.ynkfdx.bindphone;

/**
 * 手机号校验/绑定/修改的上传参数
 */
public class Register_M {
    private String phone;   //手机号
    private String userId;  //用户id
    private String mm;      //密码（修改手机号时）

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }
}
