package com.garvanix.ynkfdx.main.yingyong.tongzhi.model;

/**
 * 通知公告的一行
 */
public class FormType {
    private String bh;//编号
    private String mc;//名称
    private String sj;//时间
    private String zt;//类型 1：其他 2：学院 3：宿管审核

    public String getMc() {
        return mc;
    }

    public String getSj() {
        return sj;
    }

    public String getZt() {
        return zt;
    }
}
