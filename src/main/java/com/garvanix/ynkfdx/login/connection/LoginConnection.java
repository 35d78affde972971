/*
 * Sends a login request on a background thread and reports the outcome to the caller's Handler as
 * a Message. The constructor stores the request JSON, the handler and the request tag, then starts
 * the thread itself. run() either issues an HTTP GET with the JSON as the "key" parameter, or,
 * when General.IsContectNet is false, feeds a built-in reply straight to process(). process()
 * parses the reply into a LoginBean, copies profile fields into General on success, and sends a
 * message whose what code gives the result (1 error, 2 success, 3 rejected) with its text under
 * "msg". The mesg and bundle fields are shared by run(), the network callback and process().
 */
package com.garvanix.ynkfdx.login.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.garvanix.ynkfdx.base.BaseApplication;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.login.bean.LoginBean;
import com.garvanix.ynkfdx.util.KL;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.text.MessageFormat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 系统登录通讯类
 */

public class LoginConnection extends Thread {
    /**
     * Request JSON, sent unchanged as the "key" query parameter.
     */
    private String json = null;
    private Handler handler = null;
    /**
     * Created in run() before the request is built, then filled by either onError or process().
     */
    private Bundle bundle;
    private Message mesg;
    /**
     * Copies of the parsed reply's success flag and message, set in process().
     */
    private boolean flag = false;
    private String msg = null;
    /**
     * Passed to OkHttpUtils as the request tag, so the request can be identified by it.
     */
    private Object tag = null;

    /**
     * Starts the thread at once, so callers must not call start() again; a second start() throws
     * IllegalThreadStateException.
     */
    public LoginConnection(String _json, Handler _handler, Object _tag) {
        json = _json;
        handler = _handler;
        tag = _tag;
        this.start();
    }


    public void run() {
        Looper.prepare();//线程中初始化才成功
        bundle = new Bundle();
        mesg = new Message();
        // Only the base address is built here; the action and key parameters are added by the
        // request builder.
        String _path = MessageFormat.format("http://{0}/yingxin/LoginAction.do", "portal.example");//登录请求地址
        String action = "yhdl";//方法名
        // 登录参数含用户凭据，不写入日志
        Logger.d("path=====" + _path + "?action=" + action);
        System.out.print("path=====" + _path + "?action=" + action);
        Log.e("guoyang_login_path", _path + "?action=" + action);

        // When the flag is false no request is made, and the fixed reply below goes through the
        // same process() path as a server reply.
        if (General.IsContectNet) {
            OkHttpUtils.get()//
                    .url(_path)
                    .addParams("action", action)
                    .addParams("key", json)
                    .tag(tag)
                    .build()//
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Reads the whole body as text; onResponse receives this String and
                            // passes it to process().
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KL.e(e);
                            // Errors whose text contains "Socket closed" send nothing, so the
                            // handler gets no message for them; any other failure is reported as
                            // code 1 with a timeout text.
                            if (!(e.toString().contains("Socket closed"))) {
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
            // Fixed reply for offline use; its success field is true, so process() takes the
            // success branch, fills General and sends code 2.
            String _rev = "{\"success\":true,\"msg\":\"登录成功!!\",\"rybh\":\"00000001\",\"name\":\"(0001)张三\",\"sex\":\"男\",\"tximg\":\"头像路径\",\"items1\":[{\"mkId\":\"\",\"mkName\":\"学校简介\",\"dspsl\":\"4\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"报道须知\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"失物招领\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"}],\"items4\":[{\"uri\":\"http://i6.download.fd.pchome.net//g1/M00/0F/11/oYYBAFVIF1WIRsHVACNAMmDidmoAACdXAG0eBkAI0BK526.jpg\"},{\"uri\":\"http://i2.download.fd.pchome.net//g1/M00/0F/0D/ooYBAFU_B-2IBq_HAARZ5g-o6hMAACcLwNIfkMABFn-312.jpg\"},{\"uri\":\"http://4493bz.1985t.com/uploads/allimg/141024/3-141024113241.jpg\"}],\"items2\":[{\"mkId\":\"\",\"mkName\":\"通知公告\",\"dspsl\":\"3\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"在线投票\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"调查问卷\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"通讯录\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"}],\"items3\":[{\"mkId\":\"\",\"mkName\":\"通知公告\",\"dspsl\":\"4\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"信息采集\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"助学贷款申请\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"缓交学费申请\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"学宿费\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"医保体检费\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"},{\"mkId\":\"\",\"mkName\":\"报到信息\",\"dspsl\":\"0\",\"logoPath\":\"图片路径）\",\"isWebView\":false,\"webViewUrl\":\"http://192.168.10.76:8086/JiaJia/eckfsp/list.do\"}]}";
            process(_rev);
        }
        // Replies come on the main thread: run what is queued here, then let the thread end.
        Looper.myLooper().quitSafely();
        Looper.loop();//让消息开始执行

    }

    /**
     * Turns a raw reply into the Message for this login: code 2 with the raw JSON in obj when
     * success is true, code 3 when it is false, and code 1 when anything in the try throws. In
     * each case a text goes under "msg". Malformed JSON, or a reply that parses to null, throws
     * inside the try and ends in the catch.
     */
    public void process(String _rev) {
        KL.d(_rev);
        try {
            LoginBean bean = new LoginBean();
            Type listType = new TypeToken<LoginBean>() {
            }.getType();
            Gson gson = new Gson();
            bean = gson.fromJson(_rev, listType);
            //取json数据用于验证
            flag = bean.isSuccess();
            msg = bean.getMsg();
            if (flag) {
                // Profile fields are stored in the static General fields for use elsewhere; they
                // are only overwritten when the login succeeds.
                General.name = bean.getName();
                General.userId = bean.getUserId();
                General.sex = bean.getSex();
                General.phoneNumber = bean.getPhone();
                General.headimg = bean.getHeadimg();
                General.rylx = bean.getRylx();

                // Passes the user type just read from the reply to BaseApplication.setAlias, so it
                // must run after General.rylx is set.
                BaseApplication.getInstance().setAlias(General.rylx);

                // The raw reply is handed back whole, so the receiver can parse other parts of it.
                mesg.obj = _rev;
                mesg.what = 2;// 登录成功
            } else {
                mesg.what = 3;// 登录失败
            }
            bundle.putString("msg", msg);
        } catch (Exception e) {
            mesg.what = 1;
            bundle.putString("msg", "数据解析异常");//其他异常
        }
        mesg.setData(bundle);
        handler.sendMessage(mesg);
    }
}
