/*
 * Sends the caller's JSON to the server's zxtpsq action on a worker thread and reports the reply
 * to the caller's Handler as one Message. The constructor stores the JSON and the Handler; start()
 * runs run(), which issues an HTTP GET with the JSON as the key parameter or, when
 * General.IsContectNet is false, feeds a fixed sample reply into the same parsing step. process()
 * decodes the reply into a Zxtp_return with Gson and fills the shared mesg and bundle fields.
 * Receivers read what: 1 for a connection or parse error, 2 for success with the whole decoded
 * object in obj, 3 for a failure the server reported, each with text under "msg".
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean.Zxtp_return;
import com.garvanix.ynkfdx.util.KL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.text.MessageFormat;

import okhttp3.Call;
import okhttp3.Response;

/**提交的网络连接
 */
public class Zxtp_connection extends Thread {
        private Handler handler;
        private Message mesg;
        private Bundle bundle;
        private String data = null;
        private boolean flag = false;
        private String msg = null;
        private String _rev = null;
        private Zxtp_return info = null;

        public Zxtp_connection(String json, Handler _handler) {
            data = json;
            handler = _handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            // A single Bundle and Message serve the whole run; whichever path finishes fills them
            // and sends them.
            bundle = new Bundle();
            mesg = new Message();
            if (General.IsContectNet) {
                String _path = MessageFormat.format("http://{0}/yingxin/LoginAction.do", "portal.example");
                String action ="zxtpsq";

                // The logged URL matches the request, because addParams appends &key= after the
                // action already in the query string.
                Log.e("URI_path: ", _path + "?action="+action+"&key=" + data);
                OkHttpUtils
                        .get()
                        .url(_path + "?action="+action)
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
                                // An error whose text contains "Socket closed" sends nothing, so
                                // the Handler gets no reply for that request; any other error
                                // arrives as what 1.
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
                // 本地 模拟网络数据
                _rev = "{\"success\": \"true\",\"msg\": \"提交成功!\",\"items\": [{\"touxiang_path\": \"http://pic.qiantucdn.com/58pic/13/19/84/92x58PIC5aN_1024.jpg!/fw/1024/watermark/url/L3dhdGVybWFyay12MS4zLnBuZw==/align/center/crop/0x1024a0a0\",\n"
                        + "\"name\": \"张三\",\"xueyuan\": \"软件学院\",\"code\": \"0001\"},{\"touxiang_path\": \"http://pic.qiantucdn.com/58pic/13/19/84/92x58PIC5aN_1024.jpg!/fw/1024/watermark/url/L3dhdGVybWFyay12MS4zLnBuZw==/align/center/crop/0x1024a0a0\",\n"
                        + "\"name\": \"李四\",\"xueyuan\": \"体育学院\",\"code\": \"0002\"}],\"tpnr\": \"为充分发挥导师教书育人的作用，展示我校导师的良好形象，促进师生的和谐发展，提高创新人才培养质量，自2018年启动“我最喜爱的导师”评选系列活动，通过广大学生的积极参与，评选出大学生喜爱的优秀导师代表，为我校大学生教育的科学发展做出贡献。\"\n}";
                 // The sample passes through process() exactly like a server reply, so offline
                 // runs still exercise the decoding and message path.
                 process(_rev);
            }
            // Replies come on the main thread: run what is queued here, then let the thread end.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

        public void process(String _rev) {
            KL.d(_rev);
            try {
                info = new Zxtp_return();
                Type listType = new TypeToken<Zxtp_return>() {
                }.getType();
                Gson gson = new Gson();
                // If the reply is empty, Gson yields null, the next line throws
                // NullPointerException and the catch reports what 1 with the parse-error text.
                info = gson.fromJson(_rev, listType);
                flag = info.isSuccess();
                msg = info.getMsg();
                if (flag) {
                    mesg.what = 2;
                    bundle.putString("msg", msg);
                    mesg.setData(bundle);
                    // The whole decoded Zxtp_return goes in obj, not just a part of it, so the
                    // receiver casts obj back to that type.
                    mesg.obj =info;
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
