/*
 * A background thread that requests the process step list with action "yxlccx" and the given json
 * as the "key" parameter, then sends one Message to the caller's Handler. The reply is mapped by
 * Gson onto YxlcReturn_M. On success the parsed items go in Message.obj with what = 2. A
 * server-side failure gives what = 3, and a connection or parse error gives what = 1; in each case
 * the text is under "msg" in the bundle. Offline, a built-in sample reply is processed instead.
 * The shared Bundle and Message make each instance good for one run.
 */
package com.garvanix.ynkfdx.main.yingxinliucheng.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.yingxinliucheng.Model.YxlcReturn_M;
import com.garvanix.ynkfdx.util.KL;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.text.MessageFormat;

import okhttp3.Call;
import okhttp3.Response;

public class YxlcConnection extends Thread {

    private Handler handler;
    private String json = null;
    private boolean flag = false;
    private String msg = null;
    private Bundle bundle;
    private Message mesg;
    private Object tag;

    public YxlcConnection(String json, Handler _handler, Object _tag) {
        this.json = json;
        handler = _handler;
        tag = _tag;
    }

    @Override
    public void run() {
        Looper.prepare();
        bundle = new Bundle();
        mesg = new Message();
        String action = "yxlccx";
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
                            // Errors whose text contains "Socket closed" send nothing, so the
                            // handler is left waiting with no reply for this request.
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
            // The offline sample lists eight steps: six with status "2", the seventh "1" and the
            // last "0". This exercises every badge colour and the "非必选" and empty-description
            // cases in the adapter.
            String _rev = "{\"success\":\"true\",\"msg\":\"数据加载成功！\",\"items\":[{\"lcbh\":\"001\",\"lcmc\":\"个人信息完善\",\"lcsm\":\"满18岁男生需登记服兵役信息\",\"lczt\":\"2\"},{\"lcbh\":\"002\",\"lcmc\":\"绿色通道办理\",\"lcsm\":\"非必选\",\"lczt\":\"2\"},{\"lcbh\":\"003\",\"lcmc\":\"学宿费缴纳\",\"lcsm\":\"根据住宿标准缴费\",\"lczt\":\"2\"},{\"lcbh\":\"004\",\"lcmc\":\"医保体检费缴纳\",\"lcsm\":\"\",\"lczt\":\"2\"},{\"lcbh\":\"005\",\"lcmc\":\"学院报到\",\"lcsm\":\"报到后系统自动分配班级和宿舍\",\"lczt\":\"2\"},{\"lcbh\":\"006\",\"lcmc\":\"班级信息查询\",\"lcsm\":\"包括班级、宿舍、辅导员信息\",\"lczt\":\"2\"},{\"lcbh\":\"007\",\"lcmc\":\"宿舍入住\",\"lcsm\":\"\",\"lczt\":\"1\"},{\"lcbh\":\"008\",\"lcmc\":\"完成\",\"lcsm\":\"点击查看报到信息\",\"lczt\":\"0\"}]}";
            process(_rev);
        }
        // Replies come on the main thread: run what is queued here, then let the thread end.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    /**
     * This depends on bundle and mesg from run; calling it on an instance that has not run throws
     * on the null Message.
     */
    public void process(String _rev) {
        try {
            // This instance is thrown away, because fromJson returns a new object.
            YxlcReturn_M info = new  YxlcReturn_M();
            // The TypeToken resolves to the plain YxlcReturn_M class, since the type has no
            // generic parameters.
            Type listType = new TypeToken<YxlcReturn_M>() {
            }.getType();
            Gson gson = new Gson();
            // Gson returns null for empty input. The next line then throws, and the catch turns
            // that into what = 1.
            info = gson.fromJson(_rev, listType);
            flag = info.isSuccess();
            msg = info.getMsg();
            if (flag) {
                // obj is set only on success; on what = 3 the handler gets a null obj.
                mesg.obj = info.getItems();
                mesg.what = 2;
            } else {
                mesg.what = 3;
            }
            // msg is stored for both success and server failure, and is null if the reply has no
            // "msg" field.
            bundle.putString("msg", msg);
        } catch (Exception e) {
            mesg.what = 1;
            bundle.putString("msg", "数据解析异常");
        }
        mesg.setData(bundle);
        handler.sendMessage(mesg);
    }
}
