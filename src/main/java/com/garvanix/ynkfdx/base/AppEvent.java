/*
 * Wraps a receiver string and a data object into a read-only event and posts it as a sticky
 * EventBus event; post is the only way to build one.
 */
package com.garvanix.ynkfdx.base;

import org.greenrobot.eventbus.EventBus;

public class AppEvent {
    private String receiver;
    private Object data;

    private AppEvent(){
        throw new UnsupportedOperationException("禁止无参构造");
    }

    private AppEvent(String receiver,Object data){
        this.receiver=receiver;
        this.data=data;
    }

    public Object getData(){
        return data;
    }

    public String getReceiver(){
        return receiver;
    }

    public static void post(String receiver,Object data){
        EventBus.getDefault().postSticky(new AppEvent(receiver,data));
    }
}
