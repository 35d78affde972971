/*
 * Worker thread that fetches the grouped contact list and reports the result to a Handler. When
 * General.IsContectNet is true it sends an OkHttpUtils GET to the LoginAction URL plus
 * Contact.txlaction, with data as the "key" parameter; otherwise it parses a built-in sample JSON.
 * process turns the text into a Txl_bean with Gson and fills and sends the single Message and
 * Bundle created in run. Because that Message can be sent only once, each instance serves one
 * request and must be started only once.
 */
package com.garvanix.ynkfdx.main.tongxunlu.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvanix.ynkfdx.general.Contact;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.tongxunlu.bean.Txl_bean;
import com.garvanix.ynkfdx.util.KL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.text.MessageFormat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分组通讯录连接
 */
public class TxlConnection extends Thread {
    /**
     * Sends one Message: what 1 for a connection or parse error, 2 for success with the whole
     * Txl_bean in obj, 3 when the server reports failure. The text is under "msg".
     */
    private String data = null;
    private Handler handler;
    private Object tag;
    /**
     * flag, msg, _rev and info are scratch values that process overwrites on each call.
     */
    private boolean flag = false;
    private String msg = null;
    private String _rev = null;
    private Txl_bean info = null;
    private Message mesg;
    private Bundle bundle;

    public TxlConnection(String json, Handler _handler, Object _tag) {
        this.data = json;
        this.handler = _handler;
        this.tag = _tag;
    }

    @Override
    public void run() {
        Looper.prepare();
        bundle = new Bundle();
        // Android throws if a Message that is already in use is sent again, so only one call to
        // process or onError may send per run.
        mesg = new Message();
        if (General.IsContectNet) {
            String _path = MessageFormat.format("http://{0}/yingxin/LoginAction.do", "campus.example");
            OkHttpUtils.get()
                    .url(_path + Contact.txlaction)
                    .addParams("key", data)
                    .tag(tag)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The body is read as a String here, and that String reaches
                            // onResponse as its Object argument.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KL.e(e);
                            // A cancelled request fails with "Socket closed"; it is skipped, so a
                            // cancelled request sends no message at all and the handler must not
                            // wait for one.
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
            _rev = "{\"success\":true,\"msg\":\"数据加载成功!!\",\"items\":[" +
                    "{\"schoolname\":\"校办公室\",\"childnum\":\"2\",\"items\":[" +
                    "{\"name\":\"王五\",\"zw\":\"主任\",\"phone\":\"13333333333\",\"tximage\":\"头像路径\"}," +
                    "{\"name\":\"李四\",\"zw\":\"普通员工\",\"phone\":\"13333333333\",\"tximage\":\"头像路径\"}]}," +
                    "{\"schoolname\":\"软件学院\",\"childnum\":\"1\",\"items\":[" +
                    "{\"name\":\"赵六\",\"zw\":\"院长\",\"phone\":\"13333333333\",\"tximage\":\"头像路径\"}]}" +
                    "]}";
            // The sample path calls process right away on this thread, so its message is sent
            // before the looper starts. Trace: success is true, so what is 2 and obj holds two
            // groups, the first with childnum "2" and two contacts.
            process(_rev);
        }
        // Replies come on the main thread: run what is queued here, then let the thread end.
        Looper.myLooper().quitSafely();
        // quitSafely was called first, so loop returns once the queued work is done; without that
        // call loop would block and the thread would never end.
        Looper.loop();
    }

    public void process(String _rev) {
        KL.d(_rev);
        try {
            info = new Txl_bean();
            // The nested List<GroupBean> and List<ChildBean> element types come from the field
            // declarations, so this plain type is enough for the whole tree.
            Type listType = new TypeToken<Txl_bean>() {
            }.getType();
            Gson gson = new Gson();
            // fromJson returns null for empty input, and the isSuccess call that follows then
            // throws, which lands in the catch and sends what 1; malformed JSON reaches the same
            // branch.
            info = gson.fromJson(_rev, listType);
            flag = info.isSuccess();
            msg = info.getMsg();
            if (flag) {
                mesg.what = 2;
                bundle.putString("msg", msg);
                mesg.setData(bundle);
                // Only the success case carries the bean; for what 3, obj stays null.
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
