package com.garvanix.ynkfdx.base;

import android.app.Application;

import com.garvanix.ynkfdx.general.General;
import com.umeng.message.PushAgent;

/**
 * 应用入口，保存全局实例
 */
public class BaseApplication extends Application {
    // Log tag shared by the activities
    public static final String APP_NAME = "ynkfdx";

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A fresh start: the login screen checks for an update once, then logs in automatically
        General.isfirst = true;
    }

    /**
     * 设置推送别名（登录后按人员类型）
     */
    public void setAlias(String alias) {
        PushAgent.getInstance(this).setAlias(alias);
    }
}
