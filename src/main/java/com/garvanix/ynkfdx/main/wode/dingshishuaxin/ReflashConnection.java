/*
 * Runs one HTTP GET on its own thread and reports the outcome to a Handler as a Message. run
 * builds the request with the JSON key, or parses a fixed reply instead when General.IsContectNet
 * is false. Both paths end in process, which decodes the reply into Refresh_M and sets what to 2
 * on success, 3 when the server reports failure and 1 on a timeout or parse error. The Message and
 * Bundle made in run are shared by the callbacks and by process, and the text for the screen
 * travels under the "msg" key.
 */
package com.garvanix.ynkfdx.main.wode.dingshishuaxin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.util.KL;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.text.MessageFormat;

import okhttp3.Call;
import okhttp3.Response;

public class ReflashConnection extends Thread {
    private String json = null;
    private Bundle bundle;
    private boolean flag = false;
    private String msg = null;
    private Handler handler;
    private Message mesg;
    private Object tag;

    public ReflashConnection(String json, Handler handler, Object tag) {
        this.json = json;
        this.handler = handler;
        this.tag = tag;
    }

    @Override
    public void run() {
        // A Looper must exist on this thread before Looper.myLooper() is called below, or that
        // call returns null.
        Looper.prepare();
        bundle = new Bundle();
        mesg = new Message();
        String path = MessageFormat.format("http://{0}/yingxin/LoginAction.do", "yxpt.example");
        String action = "bdxx";
        Logger.d("path=====" + path + "?action=" + action + "&key=" + json);
        // When offline, the network is skipped and a fixed reply goes through the same parsing
        // path.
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
                            // Reads the whole body as one string; onResponse then passes its
                            // toString to process.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KL.e(e);
                            // Errors whose text contains "Socket closed" send no Message at all,
                            // so the Handler hears nothing for them; every other error becomes
                            // what 1.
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
            String _rev = "{\"success\":true,\"msg\":\"数据加载成功\",\"bdzt\":\"1\",\"url\":\"url\",}";
            process(_rev);
        }
        // Replies come on the main thread: run what is queued here, then let the thread end.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    /**
     * json解析
     */
    public void process(String _rev){
        KL.d(_rev);
        Refresh_M info = null;
        try {
            info = new Refresh_M();
            Type listType = new TypeToken<Refresh_M>() {
            }.getType();
            Gson gson = new Gson();
            // An empty reply makes Gson return null, and the call on info below then throws into
            // the catch, giving what 1.
            info = gson.fromJson(_rev, listType);
            flag = info.isSuccess();
            msg = info.getMsg();
            if (flag) {
                mesg.obj = info;
                // The parsed Refresh_M is attached as obj only on success, so receivers can read
                // it only for what 2.
                mesg.what = 2;
            } else {
                mesg.what = 3;
            }
            bundle.putString("msg", msg);
        } catch (Exception e) {
            mesg.what = 1;
            bundle.putString("msg", "数据解析异常");
        }
        mesg.setData(bundle);
        handler.sendMessage(mesg);
    }
}
