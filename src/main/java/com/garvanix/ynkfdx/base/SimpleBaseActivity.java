/*
 * Base for the app's activities. Subclasses set window, orientation and click options, and this
 * onCreate applies them, logs each lifecycle step, and hooks the activity into a main-thread
 * message handler, an EventBus subscription and push-notification handlers. Messages, key presses
 * and bus events are handed to abstract methods that each subclass implements. Pushes with builder
 * id 1 carry a url, which is passed to an open web-view activity or opened in a new one when
 * tapped. Other ids get the default notification and refresh MainActivity's message fragment.
 */
package com.garvanix.ynkfdx.base;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.util.KL;
import com.orhanobut.logger.Logger;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class SimpleBaseActivity extends AppCompatActivity {
    /**
     * onCreate reads the full-screen, status-bar and landscape flags, so subclasses must set them
     * before calling super.onCreate or the flags have no effect.
     */
    private boolean isSetStatusBar = false;
    private boolean allowFullScreen = false;
    private boolean allowScreenLandSpace = false;
    private boolean allowQuickClick = false;
    private boolean allowRegister = false;
    /**
     * getClass() returns the runtime subclass, so the logs name the concrete activity rather than
     * this base class.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * The handler is bound to the main looper, so widgetHandle runs on the UI thread whichever
     * thread sends the message.
     */
    protected UIHandler handler = new UIHandler(Looper.getMainLooper());
    /**
     * This is the activity itself; it is the OkHttp cancel tag in onDestroy and the context the
     * push handlers inspect and start from.
     */
    public Activity cont = SimpleBaseActivity.this;

    private interface IHandler {
        void handleMessage(Message msg);
    }

    private class UIHandler extends Handler {
        public UIHandler(Looper looper) {
            super(looper);
        }

        public IHandler ihandler;

        public void setHandler(IHandler _ihandler) {
            ihandler = _ihandler;
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives before setHandler has run in onCreate finds ihandler null and
            // gets only the default handling.
            super.handleMessage(msg);
            if (ihandler != null)
                ihandler.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        $Log(TAG + "        ------------------> Activity:onCreat <------------------");
        KL.i("        -----> 当前所在类:" + TAG + " <-----");
        if (allowFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The no-title feature must be requested before a content view is set, so subclasses
            // should set their layout only after super.onCreate.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (isSetStatusBar)
            steepStatusBar();
        // Orientation is always pinned: landscape when allowed, otherwise portrait.
        if (allowScreenLandSpace) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        SimpleBaseActivityManager.getAppManager().addActivity(this);
        // Connects the UI handler to widgetHandle before any message can be processed.
        setHandler();
        // Each onCreate and onResume installs this activity's message and click handlers on the
        // PushAgent, so pushes reach the activity in front, not one already finished.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public PushAgent mPushAgent;

    @Override
    protected void onStart() {
        super.onStart();
        $Log(TAG + "        ------------------> Activity:onStart <------------------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        $Log(TAG + "        ------------------> Activity:onResume <------------------");
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        $Log(TAG + "        ------------------> Activity:onPause <------------------");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        $Log(TAG + "        ------------------> Activity:onRestart <------------------");
    }

    @Override
    protected void onStop() {
        super.onStop();
        $Log(TAG + "        ------------------> Activity:onStop<------------------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        $Log(TAG + "        ------------------> Activity:onDestroy()<------------------");
        // Unregisters only when registerEventBus(true) registered this activity, which keeps the
        // two calls paired.
        if (allowRegister)
            EventBus.getDefault().unregister(this);
        // Cancels OkHttp requests that were tagged with this activity, so pending calls for this
        // screen are dropped.
        OkHttpUtils.getInstance().cancelTag(cont);
    }

    private void steepStatusBar() {
        // The translucent bar flags exist only from KitKat on; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // With a null bundle the activity is started without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle,
                                       int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void setAllowFullScreen(boolean allowFullScreen) {
        this.allowFullScreen = allowFullScreen;
    }

    public void setSteepStatusBar(boolean isSetStatusBar) {
        this.isSetStatusBar = isSetStatusBar;
    }

    public void setScreenRoate(boolean allowScreenLandSpace) {
        this.allowScreenLandSpace = allowScreenLandSpace;
    }

    public void setAllowQuickClick(boolean allowQuickClick) {
        this.allowQuickClick = allowQuickClick;
    }

    protected void $Log(String msg) {
        android.util.Log.i(BaseApplication.APP_NAME, msg);
    }

    private long lastClick = 0L;

    public boolean fastClick() {
        // Clicks are throttled unless quick clicks are allowed, and lastClick moves only on an
        // accepted click. For example, if a click at 5000 ms is accepted, one at 5800 ms gives 800
        // <= 1000 and returns false, and one at 6001 ms gives 1001 and returns true. The first
        // click always passes because lastClick starts at 0.
        if (!allowQuickClick) {
            if (System.currentTimeMillis() - lastClick <= 1000) {
                return false;
            }
            lastClick = System.currentTimeMillis();
        }
        return true;
    }

    private void setHandler() {
        handler.setHandler(new IHandler() {
            @Override
            public void handleMessage(Message msg) {
                widgetHandle(msg);
            }
        });
    }

    public abstract void widgetHandle(Message msg);

    public abstract boolean widgetOnKey(int keyCode, KeyEvent e);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // The subclass decides the whole result, because super.onKeyDown is not called; keys such
        // as back are handled only if widgetOnKey handles them.
        return widgetOnKey(keyCode, e);
    }

    // EventBus 监听
    public void registerEventBus(boolean _allowRegister) {
        // The flag is kept so that onDestroy and eventBusPost know whether this activity
        // subscribed.
        allowRegister = _allowRegister;
        if (allowRegister)
            EventBus.getDefault().register(this);
    }

    public void eventBusPost(String receiver, Object obj) {
        // Posting depends on this activity's own registration. The events are sticky, so EventBus
        // keeps the last one and delivers it to subscribers that register later.
        if (allowRegister)
            AppEvent.post(receiver, obj);
    }

    /**
     * Every AppEvent reaches this subscriber whatever its receiver; picking events by getReceiver
     * is left to _onEventMainThread.
     */
    @Subscribe
    public void onEventMainThread(AppEvent bean) {
        _onEventMainThread(bean);
    }

    public abstract void _onEventMainThread(AppEvent bean);

    UmengMessageHandler messageHandler = new UmengMessageHandler() {
        /**
         * 通知的回调方法（通知送达时会回调）
         */
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            Logger.json(String.valueOf(msg));
            Notification n;
            Logger.d("getNotification==============================" + msg.builder_id);
            Map<String, String> extra = msg.extra;
            // builder_id chooses the path: 1 builds a custom notification around the url extra,
            // and any other id gets the default notification.
            switch (msg.builder_id) {
                case 1:
                    Logger.d("getNotification==============================" + SimpleBaseActivity.this.cont.getClass().getSimpleName());
                    Logger.d("getNotification==============================" + new Gson().toJson(msg.extra.get("url")));
                    // The check compares the simple class name of cont, the activity whose handler
                    // is installed. If that activity is the web view, the pushed url replaces the
                    // url extra in its intent.
                    if (SimpleBaseActivity.this.cont.getClass().getSimpleName().equals("TencentWebViewActivity")) {
                        Logger.d("getNotification==============================" + new Gson().toJson(msg.extra));
                        ((TencentWebViewActivity) SimpleBaseActivity.this.cont).getIntent().putExtra("url", extra.get("url"));
                    } else {
                        Logger.d("getNotification==============================");
                    }

                    // Builds an auto-cancelling notification from the push's text, title and
                    // ticker, with all default sound, vibration and light.
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setSmallIcon(getSmallIconId(context, msg))
                            .setContentText(msg.text)
                            .setContentTitle(msg.title)
                            .setTicker(msg.ticker)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true);
                    n = builder.getNotification();

                    break;
                default:
                    // When the handling activity is MainActivity, its message fragment is
                    // refreshed before the default notification is built.
                    if (SimpleBaseActivity.this.cont.getClass().getSimpleName().equals("MainActivity")) {
                        Log.e(SimpleBaseActivity.this.TAG, "getNotification:000 ");
                        ((MainActivity) SimpleBaseActivity.this.cont).refreshMessageFragmrnt();
                    }
                    n = super.getNotification(context, msg);
                    break;
            }
            return n;
        }
    };

    // 点击反馈
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            Logger.d("getNotification=============================" + msg.builder_id);
            Map<String, String> extra = msg.extra;
            Logger.d("getNotification=================================" + extra.get("url"));
            // Tapping a builder_id 1 notification opens the web view with the pushed url and a
            // fixed title; other ids do nothing here.
            switch (msg.builder_id) {
                case 1:
                    // The web view is started from this activity, the one whose click handler is
                    // currently installed on the PushAgent.
                    Intent intent = new Intent(SimpleBaseActivity.this.cont, TencentWebViewActivity.class);
                    intent.putExtra("url", extra.get("url"));
                    intent.putExtra("title", "公文详情");
                    SimpleBaseActivity.this.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
