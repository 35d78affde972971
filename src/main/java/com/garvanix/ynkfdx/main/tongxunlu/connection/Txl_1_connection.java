/*
 * Loads the contact list on its own thread and hands the outcome to a Handler as a Message. With
 * General.IsContectNet true it sends an asynchronous GET through OkHttpUtils, naming the action in
 * the query string and passing data as key; otherwise a fixed three-entry JSON sample goes
 * straight to process. process parses with Gson into an LxrSearchBean and sends what 2 with the
 * item list as obj, 3 when success is false, or 1 on a network or parse error, with the text under
 * msg in the Bundle. Unlike the search connection, obj carries only the items, not the whole bean.
 */
package com.garvanix.ynkfdx.main.tongxunlu.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.tongxunlu.bean.ChildBean;
import com.garvanix.ynkfdx.main.tongxunlu.bean.LxrSearchBean;
import com.garvanix.ynkfdx.util.KL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通讯录连接
 */
public class Txl_1_connection extends Thread {
    private String data = null;
    private Handler handler;
    private boolean flag = false;
    private String msg = null;
    private String _rev = null;
    private LxrSearchBean info = null;
    private Message mesg;
    private Bundle bundle;
    /**
     * Starts empty; on success it is replaced by the parsed items, the same list that is sent as
     * obj.
     */
    private List<ChildBean> list = new ArrayList<ChildBean>();

    public Txl_1_connection(String json, Handler _handler) {
        this.data = json;
        this.handler = _handler;
    }

    @Override
    public void run() {
        // Needed before the myLooper call at the end, which would otherwise return null.
        Looper.prepare();
        bundle = new Bundle();
        mesg = new Message();
        if (General.IsContectNet) {
            String _path = MessageFormat.format("http://{0}/yingxin/LoginAction.do", "campus.example");
            String action = "txllb";
            // Logs the full request URL, key included, at error level.
            Log.e("URI_path: ", _path + "?action=" + action + "&key=" + data);
            OkHttpUtils.get()
                    .url(_path + "?action=" + action)
                    .addParams("key", data)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KL.e(e);
                            // Errors mentioning Socket closed are dropped without a message, so
                            // the handler may never hear back.
                            if (!e.toString().contains("Socket closed")) {
                                mesg.what = 1;
                                bundle.putString("msg", "服务器连接超时！");
                                mesg.setData(bundle);
                                handler.sendMessage(mesg);
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // In this branch process runs on the callback's thread, while in the
                            // offline branch it runs on this worker thread.
                            process(response.toString());
                        }
                    });
        } else {
            _rev = "{\"success\":true,\"msg\":\"数据加载成功!!\",\"items\":[" +
                    "{\"name\":\"王五\",\"phone\":\"13333333333\",\"tximage\":\"http://pic.qiantucdn.com/58pic/13/19/84/92x58PIC5aN_1024.jpg!/fw/1024/watermark/url/L3dhdGVybWFyay12MS4zLnBuZw==/align/center/crop/0x1024a0a0\"}," +
                    "{\"name\":\"李四\",\"phone\":\"13333333333\",\"tximage\":\"http://pic.qiantucdn.com/58pic/13/19/84/92x58PIC5aN_1024.jpg!/fw/1024/watermark/url/L3dhdGVybWFyay12MS4zLnBuZw==/align/center/crop/0x1024a0a0\"}," +
                    "{\"name\":\"赵六\",\"phone\":\"13333333333\",\"tximage\":\"http://pic.qiantucdn.com/58pic/13/19/84/92x58PIC5aN_1024.jpg!/fw/1024/watermark/url/L3dhdGVybWFyay12MS4zLnBuZw==/align/center/crop/0x1024a0a0\"}" +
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
            // An empty body makes fromJson return null, so isSuccess throws and the catch sends
            // what 1.
            flag = info.isSuccess();
            msg = info.getMsg();
            if (flag) {
                mesg.what = 2;
                bundle.putString("msg", msg);
                mesg.setData(bundle);
                // The list object itself is sent, not a copy, so the receiver and this field share
                // it.
                list = info.getItems();
                mesg.obj = list;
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
