/*
 * Plain data holder for one contact row: name, tximage, zw and phone strings that are set from
 * outside, plus a checked flag that starts false and can be flipped with toggle or set directly.
 */
package com.garvanix.ynkfdx.main.tongxunlu.bean;

public class ChildBean {
    private boolean isChecked = false;
    private String name;
    private String tximage;
    private String zw;
    private String phone;

    /**
     * Inverts the flag, so two calls bring it back to where it started.
     */
    public void toggle() {
        isChecked = !isChecked;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getTximage() {
        return tximage;
    }
    public void setTximage(String tximage) {
        this.tximage = tximage;
    }
    public String getZw() {
        return zw;
    }
    public void setZw(String zw) {
        this.zw = zw;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
