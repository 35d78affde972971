/*
 * Runs the login screen: it fills the boxes with the saved user name and password, asks for
 * runtime permissions, and on the first launch checks for an app update on a background thread.
 * updatehandler then either shows the update dialog or logs in on its own when both saved values
 * are present. Every login path goes through startLoginAction, which sends the user_name and
 * user_pwd fields as JSON through LoginConnection. widgetHandle treats a message with what 2 as
 * success: it saves the credentials and posts to mainHandler, which opens MainActivity or
 * BindingActivity depending on General.phoneNumber.
 */
package com.garvanix.ynkfdx.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivityManager;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.login.bean.LoginUpBean;
import com.garvanix.ynkfdx.login.connection.LoginConnection;
import com.garvanix.ynkfdx.update.UpdateInfo;
import com.garvanix.ynkfdx.update.UpdateInfoService;
import com.garvanix.ynkfdx.util.NetWorkUtils;
import com.garvanix.ynkfdx.util.StartProgress;
import com.garvanix.ynkfdx.util.Validate;
import com.garvanix.ynkfdx.view.ClearEditText;
import com.orhanobut.logger.Logger;

public class LoginActivity extends SimpleBaseActivity
{
    /**
     * Holds the private prefs file "LOGIN_UINFO" with keys LOGIN_USN and LOGIN_PWD. It is assigned
     * in doBusiness, so it is null before that runs.
     */
    private SharedPreferences sp; //登陆人信息
    private StartProgress startProgress;    //登陆进度框
    /**
     * All four permissions are requested together, but doBusiness only checks the first two before
     * asking.
     */
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * user_name and user_pwd are filled from prefs in doBusiness and overwritten from the edit
     * boxes on a login click, and every login path reads them.
     */
    private String user_name;   //输入框--用户名
    private String user_pwd;    //输入框--密码
    private String tel_value1; //通知推送service，手机凭证
    /**
     * Taken from the "sign" intent extra, defaulting to 0; a value of 2 clears the password box in
     * doBusiness.
     */
    private int sign;   //修改密码返回
    /**
     * Set from msg.obj in widgetHandle before mainHandler runs, then forwarded to the next screen
     * as the "loginRev" extra.
     */
    private String loginRev = "";   //登录返回的json
    @BindView(R.id.login_edt_username)
    ClearEditText loginEdtUsername; //用户名
    @BindView(R.id.login_edt_pwd)
    ClearEditText loginEdtPwd;  //密码
    @BindView(R.id.login_wjmm)
    TextView loginWjmm; //忘记密码
    @BindView(R.id.login_logbtn)
    Button loginLogbtn; //登陆按钮
    @BindView(R.id.login_version)
    TextView loginVersion;//版本号
    @BindView(R.id.login_icon_eye_close)
    ImageView loginIconEyeClose;
    @BindView(R.id.login_icon_eye_open)
    ImageView loginIconEyeOpen;
    public UpdateInfo info;    //版本更新
    private UpdateInfoService updateInfoService;    //版本更新
    private Handler updatehandler;  //版本更新
    private ProgressDialog updateprogressDialog;    //版本更新进度
    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that creates the
     * activity. It ignores the message contents.
     */
    private Handler mainHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Intent intent = new Intent();
            if(Validate.noNull(General.phoneNumber)){
                intent.setClass(cont, MainActivity.class);
                intent.putExtra("loginRev", loginRev);
                intent.putExtra("sign", 2);
                startActivity(intent);
            } else {
                intent.setClass(cont, BindingActivity.class);
                intent.putExtra("from", "login");
                intent.putExtra("loginRev", loginRev);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tel_value1 = getIntent().getStringExtra("tel");
        sign = getIntent().getIntExtra("sign", 0);
        // Must come before doBusiness, which writes to the bound views loginVersion,
        // loginEdtUsername and loginEdtPwd.
        ButterKnife.bind(this);
        registerEventBus(true);
        doBusiness(this);
    }

    @Override
    public void widgetHandle(Message msg)   //登陆返回信息处理
    {
        // The progress shown by startLoginAction is stopped for both success and failure.
        startProgress.stopProgress();
        if(msg.what == 2)
        {
            // commit() writes synchronously, so the next doBusiness reads these values back into
            // the boxes and may log in on its own.
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("LOGIN_USN", user_name);
            edit.putString("LOGIN_PWD", user_pwd);
            edit.commit();
            General.uname = user_name;
            // String concatenation turns a null obj into the text "null" rather than leaving
            // loginRev null.
            loginRev = msg.obj + "";
            mainHandler.sendEmptyMessage(0);
        }else {
            // On failure the text comes from the "msg" entry of the message Bundle, with "" used
            // when Validate.isNullTodefault rejects it.
            Snackbar.make(loginLogbtn, Validate.isNullTodefault(msg.getData().getString("msg"),""), Snackbar.LENGTH_LONG).show();
        }
    }

    public void doBusiness(Context mContext)    //初始化数据、赋值
    {
        startProgress = new StartProgress(this);
        sp = getSharedPreferences("LOGIN_UINFO", MODE_PRIVATE);
        //----android6.0以上需动态获取读写权限---------------------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            int audioPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            if (storagePermission != PackageManager.PERMISSION_GRANTED || audioPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }
        //----------------------------------------------------------------------

        //-------------版本说明----------------------。
        try{
            PackageManager packageManager = cont.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(cont.getPackageName(), 0);
            loginVersion.setText("版本号: V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        // Missing keys give "", which later keeps updatehandler from logging in on its own.
        user_name = sp.getString("LOGIN_USN", "");
        user_pwd = sp.getString("LOGIN_PWD", "");
        loginEdtUsername.setText(user_name);
        loginEdtPwd.setText(user_pwd);

        // Only the password box is cleared; user_pwd still holds the stored value read above.
        if(sign == 2){
            loginEdtPwd.setText("");
        }
        // This handler receives the message sent by checkup whether the fetch worked or failed. It
        // is also passed to downLoadFile, so messages from the download arrive here too.
        updatehandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (updateInfoService.isNeedUpdate()) {
                    showUpdateDialog();
                } else {
                    if(Validate.noNull(user_name)&&Validate.noNull(user_pwd)){
                        startLoginAction();
                    }
                }
            }
        };
        // 检查新版本
        if(General.isfirst){
            checkup();
            General.isfirst = false;
        }
    }

    /**
     * Shows the progress dialog and serializes a LoginUpBean built from the current fields with
     * Gson. The request is handed to LoginConnection along with the handler and TAG, and the
     * connection object is not kept. The progress is stopped in widgetHandle.
     */
    public void startLoginAction(){ //启动登陆
        startProgress.startProgress();
        LoginUpBean loginupload = new LoginUpBean();
        loginupload.setUname(user_name);
        loginupload.setUpwd(user_pwd);
        String loginInfo = new Gson().toJson(loginupload);
        new LoginConnection(loginInfo, handler, TAG);
    }

    @Override
    public void _onEventMainThread(AppEvent bean)
    {
        if (LoginActivity.class.getSimpleName().equals(bean.getReceiver()))
        {
        }
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent keyEvent)  //物理返回按键
    {
        // The back key exits the whole app through AppExit instead of just closing this screen.
        // The method returns true for every key code, not only BACK.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            SimpleBaseActivityManager.getAppManager().AppExit(cont);
        }
        return true;
    }

    /**
     * login_edt_pwd is bound here but has no case in the switch, so clicking it does nothing.
     */
    @OnClick({R.id.login_edt_pwd, R.id.login_icon_eye_close, R.id.login_icon_eye_open, R.id.login_logbtn, R.id.login_wjmm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_icon_eye_close:     //密码可见
                loginIconEyeClose.setVisibility(View.GONE);
                loginIconEyeOpen.setVisibility(View.VISIBLE);
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod below masks it again.
                loginEdtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            case R.id.login_icon_eye_open:      //密码不可见
                loginIconEyeClose.setVisibility(View.VISIBLE);
                loginIconEyeOpen.setVisibility(View.GONE);
                loginEdtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case R.id.login_logbtn: //登陆
                user_name = loginEdtUsername.getText().toString();
                user_pwd = loginEdtPwd.getText().toString();
                // Both fields must pass before the network check, so an empty field never reaches
                // startLoginAction.
                if (Validate.isNull(user_name) || Validate.isNull(user_pwd)) {
                    Snackbar.make(view, "账号或密码不能为空", Snackbar.LENGTH_SHORT).show();
                } else {
                    if(NetWorkUtils.isNetworkConnected(cont)){
                        startLoginAction();
                    }else {
                        Snackbar.make(view, "网络未连接", Snackbar.LENGTH_LONG)
                                .setAction("打开网络", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .setActionTextColor(Color.WHITE)
                                .show();
                    }
                }
                break;
            case R.id.login_wjmm:
                // Forgot-password opens BindingActivity with from "wjmm" and, unlike the
                // mainHandler route, leaves this activity open.
                Intent intent = new Intent();
                intent.setClass(cont, BindingActivity.class);
                intent.putExtra("from", "wjmm");
                startActivity(intent);
                break;
        }
    }

    private void checkup() {    // 检查更新
        // 如果有更新就提示
        new Thread() {
            @Override
            public void run() {
                try {
                    // updateInfoService is assigned on this thread and read by updatehandler after
                    // the message arrives.
                    updateInfoService = new UpdateInfoService(cont);
                    info = updateInfoService.getUpDateInfo();
                    Logger.d("info=======" + info);
                    updatehandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    updatehandler.sendEmptyMessage(0);  // 取不到版本信息时照常自动登录
                }
            }
        }.start();
    }

    public void showUpdateDialog() {    // 显示更新提示
        // setCancelable(false) makes the user pick one of the two buttons. Only "取消" continues to
        // the automatic login; the positive button downloads or shows a toast and does not log in.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // info comes from checkup and is non-null here only because updatehandler reaches this
        // dialog after the update service reported that an update is needed.
        builder.setTitle("请升级APP至版本: " + info.getVersion());
        builder.setMessage(info.getDescription());
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {    // 更新
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The download needs external storage to be mounted; otherwise only the toast is
                // shown.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    downFile(info.getUrl());
                } else {
                    Toast.makeText(cont, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {    // 稍后更新
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(Validate.noNull(user_name)&&Validate.noNull(user_pwd)){
                    startLoginAction();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Shows a horizontal progress dialog starting at 0 and passes it, together with updatehandler,
     * to downLoadFile. The service is created here if checkup never set it.
     */
    void downFile(String url) { //下载更新app
        updateprogressDialog = new ProgressDialog(this);
        updateprogressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updateprogressDialog.setTitle("正在下载");
        updateprogressDialog.setMessage("请稍候...");
        updateprogressDialog.setProgress(0);
        updateprogressDialog.show();
        if(updateInfoService == null){
            updateInfoService = new UpdateInfoService(this);
        }
        updateInfoService.downLoadFile(url, updateprogressDialog, updatehandler);
    }
}
