/*
 * Keeps one static Stack of activities behind a lazily created singleton. Activities are pushed
 * with addActivity, removed and finished one at a time with finishActivity, or all finished and
 * cleared with finishAllActivity, which AppExit also uses.
 */
package com.garvanix.ynkfdx.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理，所有界面共用一个栈
 */
public class SimpleBaseActivityManager {
    /**
     * Holds strong references, so an activity stays in the stack until finishActivity or
     * finishAllActivity removes it.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static SimpleBaseActivityManager instance;

    private SimpleBaseActivityManager() {
    }

    public static SimpleBaseActivityManager getAppManager() {
        if (instance == null) {
            instance = new SimpleBaseActivityManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removal matches by equals, which for Activity is identity; an activity that was
            // never added leaves the stack unchanged but is still finished.
            activityStack.remove(activity);
            // isFinishing skips activities that are already closing, so finish is not requested
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop lets every entry be visited first; afterwards the stack is empty
        // even for entries that were null.
        activityStack.clear();
    }

    /**
     * 退出应用程序：关闭所有界面，不结束进程
     */
    public void AppExit(Context context) {
        // context is not used; only the tracked activities are finished, and the process keeps
        // running.
        finishAllActivity();
    }
}
