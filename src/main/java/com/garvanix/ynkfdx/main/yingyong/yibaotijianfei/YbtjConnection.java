/*
 * Runs one request on its own thread and reports the outcome to a Handler as a single Message.
 * what is 2 with the parsed YbtjBean in obj, 3 when the reply says it failed, and 1 for a
 * connection or parse error; each carries a text under "msg" in its data. When
 * General.IsContectNet is false, the network is skipped and a fixed sample reply goes through the
 * same process method. mesg and bundle are created in run and shared with process, so process must
 * not be called before run.
 */
package com.garvanix.ynkfdx.main.yingyong.yibaotijianfei;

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

public class YbtjConnection extends Thread {
	/**
	 * Sent as the "key" query parameter.
	 */
	private String json=null;//请求参数
	private boolean flag=false;
	private String msg=null;
	private Handler handler;
	private Message mesg;
	private Bundle bundle;
	/* 标识当前请求属于哪一个Component */
	private Object tag;
	public YbtjConnection(String json, Handler _handler, Object _tag) {
		this.json=json;
		this.handler=_handler;
		this.tag=_tag;
	}

	@Override
	public void run() {
		Looper.prepare();
		bundle = new Bundle();
		mesg = new Message();
		String _path = MessageFormat.format("https://{0}/yingxin/LoginAction.do", "enrollment.example");
		String action = "ybtj";
		Logger.d("path====="+_path + "?action=" + action + "&key=" + this.json );
		if(General.IsContectNet) {
			OkHttpUtils
					.get()
					.url(_path)
					.addParams("action", action) // 添加参数
					.addParams("key", this.json) // 添加参数
					.tag(this.tag) // 标识请求
					.build()
					.execute(new Callback() {
						@Override
						public Object parseNetworkResponse(Response response, int id) throws Exception {
							return response.body().string(); // 返回请求结果
						}

						@Override
						public void onError(Call call, Exception e, int id) { // UI线程
							KL.e(e);
							// A "Socket closed" error sends no message, so the handler hears
							// nothing in that case.
							if (!e.toString().contains("Socket closed")) {
								mesg.what = 1;
								bundle.putString("msg", "服务器连接超时！");
								mesg.setData(bundle);
								handler.sendMessage(mesg);
							}
						}

						@Override
						public void onResponse(Object response, int id) {  // UI线程
							process(response.toString()); // 返回请求结果
						}
					});
		}else {
			String _rev = "{\"success\":true,\"msg\":\"数据加载成功\",\"touxiang\":\"头像路径\",\"xuehao\":\"2102123325\",\"items\":[{\"jfxm\":\"医保缴费\",\"jfxn\":\"2018第一学年\",\"jfje\":\"60.00元\",\"jfzt\":\"0\"},{\"jfxm\":\"体检缴费\",\"jfxn\":\"2018第一学年\",\"jfje\":\"60.00元\",\"jfzt\":\"1\"}]}";
			process(_rev);
		}
		// Replies come on the main thread: run what is queued here, then let the thread end.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

	public void process(String _rev) {
		KL.d(_rev);
		YbtjBean info;
		try {
			info = new YbtjBean();
			// Guava's TypeToken; getType here yields YbtjBean's type, the same as passing the
			// class to Gson.
			Type listType = new TypeToken<YbtjBean>() {}.getType();
			Gson gson = new Gson();
			info = gson.fromJson(_rev, listType);
			flag = info.isSuccess();
			msg = info.getMsg();
			if(flag){
				mesg.obj = info;
				mesg.what = 2;
			}else {
				mesg.what = 3;
			}
			// Set for success and failure alike; a reply without msg puts null.
			bundle.putString("msg", msg);
		} catch (Exception e) {
			mesg.what = 1;
			bundle.putString("msg", "数据解析异常");
		}
		mesg.setData(bundle);
		handler.sendMessage(mesg);
	}
}
