/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UmengMessageHandler), which no registry
 * serves. Written from the app's caller (SimpleBaseActivity.messageHandler), which overrides
 * getNotification and calls getSmallIconId and super.getNotification.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Builds the notification shown when a message arrives.
 */
public class UmengMessageHandler {

    /**
     * The default notification: the message's title, text and ticker, the app's icon, cancelled
     * when tapped.
     */
    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(getSmallIconId(context, msg))
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setAutoCancel(true);
        return builder.build();
    }

    /**
     * The app's icon, or the system chat icon when the app has none.
     */
    public int getSmallIconId(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }
}
