/*
 * Sends a set-password request on a worker thread and reports the outcome to a Handler as a
 * Message. Its what is 1 for a connection or parse failure, 2 when the reply's success is true and
 * 3 when it is false, and the text sits under the msg key of the data Bundle. The caller's JSON
 * goes as the key query parameter, with action szmm. When General.IsContectNet is false, no
 * request is made and a fixed success reply is processed instead.
 */
package com.garvanix.ynkfdx.main.wode;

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

public class SzmmConnection extends Thread {
    private String json;//参数
    private boolean flag = false;
    private Handler handler = null;
    /**
     * message and bundle are created once per run and filled by either onError or process,
     * whichever the outcome reaches.
     */
    private Message message;
    private Bundle bundle;
    private Object tag;
    private String msg = null;
    private String _rev = null;

    public SzmmConnection(String json, Handler _handler, Object _tag) {
        this.json = json;
        this.handler = _handler;
        this.tag = _tag;
    }

    @Override
    public void run() {
        Looper.prepare();
        bundle = new Bundle();
        message = new Message();
        String _path = MessageFormat.format("http://{0}/yingxin/LoginAction.do", "portal.example");
        final String action = "szmm";
        // 参数中含有新密码，不写入日志
        Logger.d("path=====" + _path + "?action=" + action);
        if (General.IsContectNet) {
            OkHttpUtils
                    .get()
                    .url(_path)
                    .addParams("action", action)
                    .addParams("key", json)
                    .tag(this.tag)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KL.e(e);
                            // Errors whose text contains Socket closed send no Message, so the
                            // Handler hears nothing for them.
                            if(!e.toString().contains("Socket closed")){
                                message.what = 1;
                                bundle.putString("msg", "服务器连接超时！");
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }


                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            process(response.toString());
                        }
                    });
        } else {
            // Traced through process, success true gives what 2, with 密码修改成功! as the msg.
            _rev = "{success:true,msg:密码修改成功!}";
            process(_rev);

        }


        // Replies come on the main thread: run what is queued here, then let the thread end.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    public void process(String _rev) {
        try {
            KL.json(_rev);
            JSONObject jo = new JSONObject(_rev);
            // A reply without success or msg throws here and falls to the catch, which sends what
            // 1 and replaces msg with a fixed text.
            flag = jo.getBoolean("success");
            msg = jo.getString("msg");

            if (flag) {
                message.what = 2;
            } else {
                message.what = 3;
            }
        } catch (Exception e) {
            message.what = 1;
            msg = "服务器传参异常！";
        }
        bundle.putString("msg", msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
