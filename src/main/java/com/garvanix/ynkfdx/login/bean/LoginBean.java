/*
 * Login response with a success flag and message, the user's profile fields, three module lists
 * and a banner list. There are only getters, so values arrive through JSON mapping.
 * @SerializedName links the JSON key rybh to userId and tximg to headimg; every other field name
 * must equal its JSON key. Gson leaves a field null when its key is absent, so callers must allow
 * a null list.
 */
package com.garvanix.ynkfdx.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录返回信息
 */
public class LoginBean {
    private boolean success;
    private String msg;
    /**
     * The Java field can be renamed freely, but the annotation value must keep matching the
     * server's key.
     */
    @SerializedName("rybh")
    private String userId;      //人员编号
    private String name;        //姓名
    private String sex;         //性别
    @SerializedName("tximg")
    private String headimg;     //头像
    private String phone;       //绑定的手机号
    private String rylx;        //人员类型
    private ArrayList<ModuleInfoModel> items1;  //校园生活模块
    private ArrayList<ModuleInfoModel> items2;  //办公平台模块
    private ArrayList<ModuleInfoModel> items3;  //迎新流程模块
    private List<ImgUri> items4;                //轮播图

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getPhone() {
        return phone;
    }

    public String getRylx() {
        return rylx;
    }

    public ArrayList<ModuleInfoModel> getItems1() {
        return items1;
    }

    public ArrayList<ModuleInfoModel> getItems2() {
        return items2;
    }

    public ArrayList<ModuleInfoModel> getItems3() {
        return items3;
    }

    public List<ImgUri> getItems4() {
        return items4;
    }

    /**
     * 轮播图地址
     */
    public static class ImgUri {
        private String uri;

        public String getUri() {
            return uri;
        }
    }
}
