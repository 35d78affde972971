/*
 * Runs one contact search on its own thread and reports the outcome to the given Handler as a
 * Message. When General.IsContectNet is true it sends an asynchronous GET through OkHttpUtils with
 * the search text as key; otherwise it feeds a fixed JSON sample straight into process. process
 * parses the reply into an LxrSearchBean and sets what to 2 with the bean as obj, 3 when the reply
 * says it failed, or 1 on a network or parse error. Every message sent carries its text in the
 * Bundle under msg.
 */
package com.garvanix.ynkfdx.main.tongxunlu.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.tongxunlu.bean.LxrSearchBean;
import com.garvanix.ynkfdx.util.KL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.text.MessageFormat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通讯录搜索连接
 */
public class LxrSearchConnection extends Thread {
    private String data = null;
    private Handler handler;
    /**
     * Passed to OkHttpUtils so the request can be matched by this tag later.
     */
    private Object tag;
    private boolean flag = false;
    private String msg = null;
    private String _rev = null;
    private LxrSearchBean info = null;
    private Message mesg;
    private Bundle bundle;

    public LxrSearchConnection(String json, Handler _handler, Object _tag) {
        this.data = json;
        this.handler = _handler;
        this.tag = _tag;
    }

    @Override
    public void run() {
        // Without prepare, the myLooper call at the end would return null.
        Looper.prepare();
        // The Message and Bundle are built before the request because both callbacks and process
        // write into these shared fields, so calling process before run has set them would fail.
        bundle = new Bundle();
        mesg = new Message();
        if (General.IsContectNet) {
            String _path = MessageFormat.format("http://{0}/yingxin/LoginAction.do", "campus.example");
            // Joined straight onto _path, so the action becomes a path after LoginAction.do rather
            // than a query parameter.
            String action = "/phone/txlsearch";
            OkHttpUtils.get()
                    .url(_path + action)
                    .addParams("key", data)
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
                            // An error whose text contains Socket closed sends no message, so the
                            // handler hears nothing back for that search.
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
            _rev = "{\"success\":true,\"msg\":\"数据加载成功!!\",\"items\":[" +
                    "{\"name\":\"王五\",\"zw\":\"主任\",\"phone\":\"13333333333\",\"tximg\":\"头像路径\"}," +
                    "{\"name\":\"李四\",\"zw\":\"普通员工\",\"phone\":\"13333333333\",\"tximg\":\"头像路径\"}," +
                    "{\"name\":\"赵六\",\"zw\":\"校长\",\"phone\":\"13333333333\",\"tximg\":\"头像路径\"}" +
                    "]}";
            process(_rev);
        }
        // Replies come on the main thread: run what is queued here, then let the thread end.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    public void process(String _rev) {
        KL.d(_rev);
        try {
            info = new LxrSearchBean();
            Type listType = new TypeToken<LxrSearchBean>() {
            }.getType();
            Gson gson = new Gson();
            info = gson.fromJson(_rev, listType);
            // A null parse result, such as from an empty body, throws here and lands in the catch
            // as what 1.
            flag = info.isSuccess();
            msg = info.getMsg();
            if (flag) {
                mesg.what = 2;
                bundle.putString("msg", msg);
                mesg.setData(bundle);
                mesg.obj = info;
                handler.sendMessage(mesg);
            } else {
                mesg.what = 3;
                bundle.putString("msg", msg);
                mesg.setData(bundle);
                handler.sendMessage(mesg);
            }
        } catch (Exception e) {
            mesg.what = 1;
            bundle.putString("msg", "数据解析异常");
            mesg.setData(bundle);
            handler.sendMessage(mesg);
        }
    }
}
