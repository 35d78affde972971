/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UmengNotificationClickHandler), which no
 * registry serves. Written from the app's caller (SimpleBaseActivity.notificationClickHandler),
 * which overrides dealWithCustomAction.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Handles a tap on a pushed notification.
 */
public class UmengNotificationClickHandler {

    /**
     * A tap on a message with a custom action; by default nothing happens.
     */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
