/*
 * Polls the server every five seconds for the current user's state while its screen is open. Each
 * round serialises a Reflash_Bean carrying General.userId and starts a new ReflashConnection,
 * whose reply arrives at mHandler. A reply with bdzt "1" stops the polling, closes WdewmActivity
 * and may open a web page. The static exit flag is shared by all instances and is written both
 * from the screen and from the handler.
 */
package com.garvanix.ynkfdx.main.wode.dingshishuaxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.wode.erweima.WdewmActivity;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.util.Validate;

public class TokenThead extends Thread{
    /**
     * Volatile so that writes from the main thread reach the polling loop; it must be true when
     * run starts, or the loop ends at once.
     */
    public static volatile boolean  exit        =   true;
    private  String url = "";
    private  Context context;
    private Refresh_M info;
    /**
     * context must be an Activity, because run casts it to check isDestroyed; it is also the
     * request tag and starts the web page.
     */
    public TokenThead(Context context){
        this.context=context;
    }
    /**
     * Created with the object, so it is bound to the constructing thread's Looper; WdewmActivity
     * constructs this in onCreate, so replies are handled on the main thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    info=(Refresh_M)msg.obj;
                    if(Validate.noNull(info.getBdzt())&& "1".equals(info.getBdzt())){
                        exit = false;
                        WdewmActivity.sWdewmActivity.finish();
                        if(Validate.noNull(info.getUrl())){
                            url=info.getUrl()+"?userId="+ General.userId;
                            Intent intent = new Intent();
                            intent.setClass(context, TencentWebViewActivity.class);
                            intent.putExtra("url",url);
                            context.startActivity(intent);
                        }
                    }
            }
        }
    };
    @Override
    public void run() {
        // Also ends once its screen is destroyed some other way than back (rotation, the system).
        while (exit && !((Activity) context).isDestroyed()) {
            try {
                Reflash_Bean bean=new Reflash_Bean();
                bean.setUserId(General.userId);
                Gson gson=new Gson();
                String json=gson.toJson(bean);
                new ReflashConnection(json,mHandler,context).start();
                // The next request starts five seconds later without waiting for the previous
                // reply, so slow replies can overlap.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // After an interrupt it waits a further five seconds and then goes on with the
                // loop instead of leaving it.
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
