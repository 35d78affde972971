/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), which no registry serves. There
 * is no push server here: the agent only keeps what the app gives it (the handlers each activity
 * installs in SimpleBaseActivity.onCreate and onResume, the alias BaseApplication sets at login),
 * and hands it back through getMessageHandler, getNotificationClickHandler and getAlias, which is
 * how a pushed message is delivered to the app.
 */
package com.umeng.message;

import android.content.Context;

/**
 * The one push agent of the process.
 */
public class PushAgent {
    private static PushAgent instance;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private String alias;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Marks an app start for the push statistics; without a push server there is nothing to
     * report.
     */
    public void onAppStart() {
    }

    /**
     * The handler that builds the notification of an arriving message; the last one set wins.
     */
    public synchronized void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public synchronized UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * The handler for taps on a notification; the last one set wins.
     */
    public synchronized void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public synchronized UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * The alias messages are addressed to (the app sets the user's type, rylx).
     */
    public synchronized void setAlias(String alias) {
        this.alias = alias;
    }

    public synchronized String getAlias() {
        return alias;
    }
}
