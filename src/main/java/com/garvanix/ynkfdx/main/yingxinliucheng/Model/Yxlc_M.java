/*
 * Plain holder for one step of a process: its number, name, status and description, each kept as a
 * string with a getter and setter, filled by Gson in the list request and read by the adapter.
 */
package com.garvanix.ynkfdx.main.yingxinliucheng.Model;

public class Yxlc_M {
    private String lcbh;//流程编号
    private String lcmc;//流程名称

    public String getLcbh() {
        return lcbh;
    }

    public void setLcbh(String lcbh) {
        this.lcbh = lcbh;
    }

    public String getLcmc() {
        return lcmc;
    }

    public void setLcmc(String lcmc) {
        this.lcmc = lcmc;
    }

    public String getLczt() {
        return lczt;
    }

    public void setLczt(String lczt) {
        this.lczt = lczt;
    }

    public String getLcsm() {
        return lcsm;
    }

    public void setLcsm(String lcsm) {
        this.lcsm = lcsm;
    }
    /**
     * The adapter compares this against "1" and "0" only, so "2", null or any other value is drawn
     * as a finished step.
     */
    private String lczt;   //流程状态 0 未开始 1：进行中 2：完成
    private String lcsm;//流程描述

}
