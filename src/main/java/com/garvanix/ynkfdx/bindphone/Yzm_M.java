/*
 * Mutable pair of the entered verification code and phone number, both strings that stay null
 * until they are set.
 */
package com.garvanix.ynkfdx.bindphone;

/**
 * 输入的验证码与手机号
 */
public class Yzm_M {
    private String code;
    private String phone;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
