/*
 * Read-only list entry made of name, xueyuan and url, with no setters or constructor arguments to
 * fill them.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean;

/**
 * 投票/问卷列表的一项：名称、所属学院，url 为门户下的相对地址
 */
public class Tpgl_M {
    private String name;
    private String xueyuan;
    private String url;

    public String getName() {
        return name;
    }

    public String getXueyuan() {
        return xueyuan;
    }

    public String getUrl() {
        return url;
    }
}
