/*
 * Fetches the notice list on a background thread and delivers the result to a Handler as one
 * Message. run prepares a Looper and creates the Message and Bundle that both callbacks and
 * process fill in. When General.IsContectNet is true, it sends an OkHttpUtils GET with action and
 * key parameters. Otherwise it parses a built-in sample reply. process sets what to 2 with the
 * items as obj on success, 3 on a reported failure, or 1 on a parse error. Network errors other
 * than a closed socket send what 1 with a timeout text.
 */
package com.garvanix.ynkfdx.main.yingyong.tongzhi.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvanix.ynkfdx.general.Contact;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.yingyong.tongzhi.model.XiaoxiReturnM;
import com.garvanix.ynkfdx.util.KL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.text.MessageFormat;

import okhttp3.Call;
import okhttp3.Response;

// 继承Thread
public class XiaoxitixingConnection extends Thread {
    /**
     * mesg and bundle are created in run and shared by onError and process. tag is attached to the
     * request so OkHttpUtils can identify it.
     */
    private Handler handler;
    private String json = null;
    private Message mesg;
    private Bundle bundle;
    private boolean flag = false;
    private String msg = null;
    private Object tag;

    // 构造器
    public XiaoxitixingConnection(String _json, Handler _handler, Object _tag) {
        json = _json;
        this.handler = _handler;
        this.tag = _tag;
    }

    @Override
    public void run() {
        // 创建Looper对象
        Looper.prepare();
        bundle = new Bundle();
        mesg = new Message();
        String action = "tzgg_lb";
        // MessageFormat substitutes the host name into the address pattern from Contact. action
        // and key are added as query parameters, not into this path.
        String path = MessageFormat.format(Contact.format_zhongzhuan, "portal.example");
        System.out.print("path=====" + path + action + "?key=" + json);
        if (General.IsContectNet) {
            OkHttpUtils.get().url(path).addParams("action", action).addParams("key", json).tag(tag).build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The body is read once as a string and passed to onResponse as its
                            // response object.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KL.e(e);
                            // Errors whose text contains "Socket closed" send no message at all,
                            // so the caller gets no reply in that case.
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
            // Offline sample reply with three items whose zt values 1, 2 and 3 cover each badge
            // variant in the adapter.
            String _rev = "{\"success\":\"true\",\"msg\":\"列表数据加载成功！\",\"date_time\":\"2016-08-27&2016-08-30\",\"items\":[{\"bh\":\"001\",\"mc\":\"工作主题今天第一个主题第一个主题第一个主题第一个主题第一个主题第一个主题\",\"sj\":\"2016-07-21\",\"zt\":\"1\"},{\"bh\":\"002\",\"mc\":\"工作主题今天第二个主题第二个主题第二个主题第二个主题第二个主题第二个主题\",\"sj\":\"2016-07-21\",\"zt\":\"2\"},{\"bh\":\"003\",\"mc\":\"工作主题今天第三个主题第三个主题第三个主题第三个主题第三个主题第三个主题\",\"sj\":\"2016-07-21\",\"zt\":\"3\"}]}";
            process(_rev);
        }
        // Replies come on the main thread: run what is queued here, then let the thread end.
        Looper.myLooper().quitSafely();
        // Calling quitSafely before loop lets loop return once the messages already queued are
        // handled.
        Looper.loop();

    }

    /**
     * 描述：处理返回json串
     *
     * @param _rev
     */
    public void process(String _rev) {
        KL.d(_rev);
        try {
            XiaoxiReturnM info = new XiaoxiReturnM();
            Type listType = new TypeToken<XiaoxiReturnM>() {
            }.getType();
            Gson gson = new Gson();
            // For an empty reply string, Gson returns null. The next line then throws, and the
            // catch reports what 1.
            info = gson.fromJson(_rev, listType);
            flag = info.isSuccess();
            msg = info.getMsg();
            if (flag) {
                mesg.obj = info.getItems();
                mesg.what = 2;
            } else {
                mesg.what = 3;
            }
            // msg may be null if the reply omits it. The activity then falls back to its default
            // text.
            bundle.putString("msg", msg);

        } catch (Exception e) {
            mesg.what = 1;
            bundle.putString("msg", "数据解析异常");
        }
        mesg.setData(bundle);
        // The Message is sent only once per run through this path.
        handler.sendMessage(mesg);
    }

}
