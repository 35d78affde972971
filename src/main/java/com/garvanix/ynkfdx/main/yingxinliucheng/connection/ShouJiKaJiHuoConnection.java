/*
 * A background thread that sends the "kajihuo" request, with the given json as the "key"
 * parameter, and reports the outcome to the caller's Handler as one Message. what is 1 for a
 * connection error or unreadable reply, 2 for success and 3 for a server-reported failure. In each
 * of these cases the text goes in the bundle under "msg". When General.IsContectNet is false, a
 * built-in success reply is processed instead of calling the network. The Bundle and Message are
 * created once per run and reused, so each instance is meant to be started once.
 */
package com.garvanix.ynkfdx.main.yingxinliucheng.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.util.KL;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.MessageFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ShouJiKaJiHuoConnection extends Thread {

    private Handler handler;
    private String json = null;
    private boolean flag = false;
    private String msg = null;
    private Bundle bundle;
    private Message mesg;
    private Object tag;
    public ShouJiKaJiHuoConnection(String json, Handler _handler, Object _tag) {
        this.json = json;
        handler = _handler;
        tag=_tag;
    }
    @Override
    public void run() {
        // Looper.prepare must come before Looper.loop at the end of run; the thread has no Looper
        // of its own until this call.
        Looper.prepare();
        bundle = new Bundle();
        mesg = new Message();
        String action = "kajihuo";
        String path = MessageFormat.format("http://{0}/yingxin/LoginAction.do", "portal.example");
        Logger.d("path=====" + path + "?action=" + action);
        System.out.print("path=====" + path + "?action=" + action);
        if (General.IsContectNet) {
            OkHttpUtils
                    .get()
                    .url(path)
                    .addParams("action", action)
                    .addParams("key", json)
                  .tag(tag)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KL.e(e);
                            // Errors whose text contains "Socket closed" are dropped, and the
                            // handler then receives no message at all for this request.
                            if (!e.toString().contains("Socket closed")) {
                                mesg.what = 1;
                                bundle.putString("msg", "服务器连接超时！");
                                mesg.setData(bundle);
                                handler.sendMessage(mesg);
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            process(response.toString());
                        }
                    });
        } else {
            // Here "success" is the string "true"; JSONObject.getBoolean accepts the strings
            // "true" and "false" as well as real booleans, so this reply takes the what = 2 path.
            String _rev = "{\"success\":\"true\",\"msg\":\"数据加载成功！\"}";
            process(_rev);
        }
        // Replies come on the main thread: run what is queued here, then let the thread end.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
    /**
     * This relies on bundle and mesg created in run, so calling it before run starts throws on the
     * null Message.
     */
    public void process(String _rev) {
        try {
            JSONObject jo = new JSONObject(_rev);
            // A missing "success" or "msg" key, or a value that is not a boolean, throws here and
            // falls through to what = 1.
            flag = jo.getBoolean("success");
            msg = jo.getString("msg");
            if (flag) {
                mesg.what = 2;
                bundle.putString("msg", msg);
            } else {
                mesg.what = 3;
                bundle.putString("msg", msg);
            }
        } catch (Exception e) {
            mesg.what = 1;
            bundle.putString("msg", "数据解析异常");
        }
        mesg.setData(bundle);
        handler.sendMessage(mesg);
    }
}
