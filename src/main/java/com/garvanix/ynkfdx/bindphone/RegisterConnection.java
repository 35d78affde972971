/*
 * Checks, binds or changes a phone number on a background thread, picking the server action from a
 * numeric code given to the constructor, and reports the outcome to the caller's Handler as one
 * Message. run() sends the request with OkHttpUtils when General.IsContectNet is set, or else
 * feeds a fixed reply straight into process(). The request and its callbacks share the bundle and
 * mesg fields that run() creates. process() parses the reply, fills that Message and sends it, so
 * it expects run() to have created them first.
 */
package com.garvanix.ynkfdx.bindphone;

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

import org.json.JSONObject;

public class RegisterConnection extends Thread {
    private String data;
    private Bundle bundle;
    private MainBean info;
    private boolean flag = false;
    private String msg = null;
    private String rev = null;
    private Handler handler;
    private Message mesg;
    private Object tag;
    private int sign = 0;
    private String action;

    public RegisterConnection(String data, Handler handler, int sig, Object tag) {
        this.data = data;
        this.handler = handler;
        this.tag = tag;
        this.sign = sig;
        // Codes 1, 2 and 3 map to checkphone, bindphone and modifyphone; any other code leaves
        // action null.
        if (sig == 1) {
            action = "checkphone";
        } else if (sig == 2) {
            action = "bindphone";
        } else if (sig == 3) {
            action = "modifyphone";
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        bundle = new Bundle();
        mesg = new Message();
        String path = MessageFormat.format("http://{0}/yingxin/LoginAction.do", "campus.example");
        String URLBuf = "?action=" + action + "&key=" + data;
        Logger.d("path=====" + path + URLBuf);
        if (General.IsContectNet) {
            // The call is tagged with the caller's tag, and data is sent as the key parameter.
            OkHttpUtils.get().url(path).addParams("action", action).addParams("key", data).tag(tag).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    KL.e(e);
                    // An error whose text contains "Socket closed" sends no message, so the
                    // handler never hears about that request.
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
            // Without a network, code 1 gets a "number already bound" reply and every other code
            // gets a "bound successfully" reply, both carrying userId 00001.
            if (sign == 1) {
                rev = "{success:true,msg:该手机号已被绑定,userId:00001}";
            } else {
                rev = "{success:true,msg:手机号绑定成功,userId:00001}";
            }
            process(rev);
        }
        // Replies come on the main thread: run what is queued here, then let the thread end.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    /**
     * Fills the shared Message from the reply: what is 2 with the userId in obj when success is
     * true, 3 when it is false, and 1 with a parse-error text if any step throws. The reply's msg
     * text always goes into the bundle under "msg".
     */
    public void process(String rev) {
        KL.d(rev);
        try {
            // The reply is read twice: JSONObject for success and msg, and Gson into MainBean for
            // the userId.
            JSONObject jo = new JSONObject(rev);
            flag = jo.getBoolean("success");
            msg = jo.getString("msg");
            Type type = new TypeToken<MainBean>() {
            }.getType();
            Gson gson = new Gson();
            info = gson.fromJson(rev, type);
            if (flag) {
                mesg.what = 2;
                mesg.obj = info.getUserId();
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
