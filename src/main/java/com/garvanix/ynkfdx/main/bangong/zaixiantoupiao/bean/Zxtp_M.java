/*
 * Candidate record whose avatar path, name and xueyuan come from the constructor. code has no
 * setter or constructor parameter, so it stays null on objects built with this constructor and
 * gets a value only if the object is filled some other way.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean;

/**
 * 投票候选人：头像、姓名、学院，code 为提交投票时的编码
 */
public class Zxtp_M {
    private String touxiang_path;
    private String name;
    private String xueyuan;
    private String code;

    public Zxtp_M(String touxiang_path, String name, String xueyuan) {
        this.touxiang_path = touxiang_path;
        this.name = name;
        this.xueyuan = xueyuan;
    }

    public String getTouxiang_path() {
        return touxiang_path;
    }

    public String getName() {
        return name;
    }

    public String getXueyuan() {
        return xueyuan;
    }

    public String getCode() {
        return code;
    }
}
