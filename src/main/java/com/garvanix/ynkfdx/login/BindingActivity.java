/*
 * Drives one phone-and-code screen that works in four modes, chosen by the "from" extra: "login"
 * (bind a number after login), "modify" (change the number), "wjmm" (forgotten password) and
 * "mmxg" (change password). Tapping get_yzm sends an 11-character number to the server through
 * RegisterConnection. widgetHandle reads the reply text to tell whether the number is already
 * bound and, where the mode allows it, creates a code, sends it by SMS with a mode-specific type
 * and starts a 60-second countdown. The submit button checks the typed code with YzmYz, then
 * either opens XgmmActivity or sends a bind or modify request whose reply mHandler handles. The
 * shared General.phoneNumber, General.userId and General.yzm fields link this screen to the rest
 * of the app.
 */
package com.garvanix.ynkfdx.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.bindphone.RegisterConnection;
import com.garvanix.ynkfdx.bindphone.Register_M;
import com.garvanix.ynkfdx.bindphone.SmsUtils;
import com.garvanix.ynkfdx.bindphone.YzmYz;
import com.garvanix.ynkfdx.bindphone.Yzm_M;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.wode.XgmmActivity;
import com.garvanix.ynkfdx.util.StartProgress;
import com.garvanix.ynkfdx.util.Validate;

public class BindingActivity extends SimpleBaseActivity {
    @BindView(R.id.chongfa_ll)
    LinearLayout chongfa_ll;
    @BindView(R.id.top_back)
    ImageView top_back;
    @BindView(R.id.bind_title)
    TextView bind_title;
    @BindView(R.id.get_yzm)
    TextView get_yzm;
    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.yzm)
    EditText input_yzm;
    @BindView(R.id.edt_mm)
    EditText edt_mm;
    @BindView(R.id.binding_logbtn)
    Button binding_logbtn;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.tv_chongfa)
    TextView tv_chongfa;

    private StartProgress sp;
    private String loginRev = "";
    private Handler mHandler;
    private Handler countdownHandler;
    private String from;
    private String tel_num;
    private String userId = "";
    /**
     * A single 60 s timer that ticks every 1 s, shared by the first send and every resend; while
     * it runs, get_yzm shows the remaining time instead of its idle label.
     */
    private MyCount count = new MyCount(60000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        ButterKnife.bind(this);
        registerEventBus(true);
        doBusiness();
        // Clears any code left in the shared General.yzm from an earlier visit; the same reset is
        // repeated on success and on every way out of the screen.
        General.yzm = null;
    }

    private void doBusiness() {
        sp = new StartProgress(this);
        // loginRev is used here only to pass it on to MainActivity in login mode.
        loginRev = getIntent().getStringExtra("loginRev");
        from = getIntent().getStringExtra("from");
        // An unknown or missing "from" keeps the layout's default texts, and most later branches
        // do nothing for it.
        if ("login".equals(from)) {
            bind_title.setText("绑定手机号");
            textView2.setText("BINDING PHONE NUMBER");
            binding_logbtn.setText("绑    定");
        } else if ("mmxg".equals(from)) {
            bind_title.setText("修改密码");
            textView2.setText("MODIFY PASSWORD");
            binding_logbtn.setText("下 一 步");
        } else if ("wjmm".equals(from)) {
            bind_title.setText("忘记密码");
            textView2.setText("FORGET PASSWORD");
            binding_logbtn.setText("下 一 步");
        } else if ("modify".equals(from)) {
            bind_title.setText("修改手机号码");
            textView2.setText("CHANGE THE PHONE NUMBER");
            binding_logbtn.setText("修    改");
            // Only modify mode shows the password box, and the submit step requires it to be
            // filled in that mode.
            edt_mm.setVisibility(View.VISIBLE);
        }

        // Posting an empty message here runs count.start() on the thread the handler was created
        // on, which is the main thread because this runs from onCreate.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                count.start();
            }
        };
        // Receives the messages of the RegisterConnection requests made by the submit button. It
        // always stops the progress indicator first and shows the server's "msg" text; on what 2
        // it may also leave the screen.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                sp.stopProgress();
                switch (msg.what) {
                    case 1:
                        Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                        General.yzm = null;

                        // After a successful result, login mode goes on to MainActivity with the
                        // saved loginRev and modify mode closes the screen; the other modes stay.
                        if ("login".equals(from)) {
                            //跳转主页
                            Intent intent = new Intent(BindingActivity.this, MainActivity.class);
                            intent.putExtra("loginRev", loginRev);
                            startActivity(intent);
                            finish();
                        } else if ("modify".equals(from)) {
                            finish();
                        }
                        break;
                    case 3:
                        Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        // The back key repeats the top_back logic: login continues to MainActivity, wjmm returns
        // to LoginActivity and anything else just finishes. Returning true consumes the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                General.yzm = null;
                if ("login".equals(from)) {
                    Intent intent = new Intent(BindingActivity.this, MainActivity.class);
                    intent.putExtra("loginRev", loginRev);
                    startActivity(intent);
                    finish();
                } else if ("wjmm".equals(from)) {
                    Intent intent = new Intent(BindingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                return true;
        }
        return false;
    }

    @Override
    public void _onEventMainThread(AppEvent appEvent) {

    }

    @Override
    public void widgetHandle(Message msg) {
        switch (msg.what) {
            case 1:
                sp.stopProgress();
                Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                break;
            case 2:
                sp.stopProgress();
                // msg.obj is cast to String, so the sender must place the user id there as a
                // String; this id is later passed to XgmmActivity.
                userId = (String) msg.obj;
                // tel_num is captured at reply time and is the number the submit step verifies, so
                // editing the field afterwards does not change it.
                tel_num = phoneNumber.getText().toString();
                String tel = tel_num;


                // The reply text picks the branch. Text containing "已被绑定" stops login and modify
                // with a toast, and text containing "没有绑定" stops wjmm and mmxg.
                if (msg.getData().getString("msg").contains("已被绑定")
                        && ("login".equals(from) || "modify".equals(from))) {
                    Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                } else if (msg.getData().getString("msg").contains("没有绑定")
                        && ("wjmm".equals(from) || "mmxg".equals(from))) {
                    Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                } else if (msg.getData().getString("msg").contains("没有绑定")) {
                    if ("login".equals(from)) {
                        // Saved globally so the resend button can reuse the same number later.
                        General.phoneNumber = tel;
                        //发送验证码
                        String code = SmsUtils.createYZM();
                        new YzmYz().sendSms(3, tel, code);
                        countdownHandler.sendEmptyMessage(0);
                    } else if ("modify".equals(from)) {
                        General.phoneNumber = tel;

                        String code = SmsUtils.createYZM();
                        new YzmYz().sendSms(4, tel, code);
                        countdownHandler.sendEmptyMessage(0);
                    }
                } else {
                    if ("wjmm".equals(from)) {
                        General.phoneNumber = tel;
                        //发送验证码
                        String code = SmsUtils.createYZM();
                        new YzmYz().sendSms(5, tel, code);
                        countdownHandler.sendEmptyMessage(0);
                    } else if ("mmxg".equals(from)) {
                        General.phoneNumber = tel;
                        //发送验证码
                        String code = SmsUtils.createYZM();
                        new YzmYz().sendSms(2, tel, code);
                        countdownHandler.sendEmptyMessage(0);
                    }
                }

                break;
            case 3:
                sp.stopProgress();
                Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.top_back, R.id.get_yzm, R.id.binding_logbtn, R.id.tv_chongfa})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                General.yzm = null;
                if ("login".equals(from)) {
                    Intent intent = new Intent(BindingActivity.this, MainActivity.class);
                    intent.putExtra("loginRev", loginRev);
                    startActivity(intent);
                    finish();
                } else if ("wjmm".equals(from)) {
                    Intent intent = new Intent(BindingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.get_yzm:
                // Acting only while the label shows its idle text blocks new requests during the
                // countdown; onFinish restores that text.
                if ("获取验证码".equals(get_yzm.getText().toString())) {
                    // Only emptiness and a length of exactly 11 are checked here; shorter or
                    // longer input gets the wrong-length toast, and empty input gets its own
                    // toast.
                    if (!phoneNumber.getText().toString().equals("") && phoneNumber.getText().toString().length() == 11) {
                        //验证是否绑定过
                        Register_M register_m = new Register_M();
                        register_m.setPhone(phoneNumber.getText().toString());
                        String json = new Gson().toJson(register_m);
                        // The reply goes to the inherited handler, not mHandler, with request code
                        // 1.
                        RegisterConnection re = new RegisterConnection(json,handler,1,TAG);
                        sp.startProgress();
                        re.start();
                    } else if (!phoneNumber.getText().toString().equals("")) {
                        Toast.makeText(cont, "手机号码位数不对", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(cont, "手机号码不能为空", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_chongfa:
                // Resend uses General.phoneNumber saved at the first send, not the current text
                // field, with the same SMS type per mode as widgetHandle.
                if ("login".equals(from)) {
                    //发送验证码  3
                    String yzm = SmsUtils.createYZM();
                    new YzmYz().sendSms(3, General.phoneNumber, yzm);
                    countdownHandler.sendEmptyMessage(0);
                } else if ("modify".equals(from)) {
                    //发送验证码  4
                    String yzm = SmsUtils.createYZM();
                    new YzmYz().sendSms(4, General.phoneNumber, yzm);
                    countdownHandler.sendEmptyMessage(0);

                } else if ("wjmm".equals(from)) {
                    //发送验证码  5
                    String yzm = SmsUtils.createYZM();
                    new YzmYz().sendSms(5, General.phoneNumber, yzm);
                    countdownHandler.sendEmptyMessage(0);

                } else if ("mmxg".equals(from)) {
                    //发送验证码  2
                    String yzm = SmsUtils.createYZM();
                    new YzmYz().sendSms(2, General.phoneNumber, yzm);
                    countdownHandler.sendEmptyMessage(0);

                }
                count.start();
                // Hiding the resend row keeps it out of reach until onFinish shows it again at the
                // end of the countdown.
                chongfa_ll.setVisibility(View.GONE);
                Toast.makeText(cont, "验证码重新发送成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.binding_logbtn:
                Yzm_M yzm = new Yzm_M();
                yzm.setCode(input_yzm.getText().toString());
                // tel_num is set only in widgetHandle, so it holds the number from the last
                // code-request reply.
                yzm.setPhone(tel_num);
                if (new YzmYz().Yzmyz(yzm)) {
                // The password modes move on to XgmmActivity with the number, the server's userId
                // and the mode, and this screen closes.
                if ("wjmm".equals(from) || "mmxg".equals(from)) {
                        General.yzm = null;
                        Intent intent = new Intent(cont, XgmmActivity.class);
                        intent.putExtra("tel", tel_num);
                        intent.putExtra("userId", userId);
                        intent.putExtra("from", from);
                        startActivity(intent);
                        finish();
                    } else {
                        if ("login".equals(from)) {
                            //绑定用户
                            Register_M register_m = new Register_M();
                            register_m.setPhone(tel_num);
                            register_m.setUserId(General.userId);
                            String json = new Gson().toJson(register_m);
                            // Sends a bind request with the phone and the logged-in
                            // General.userId, code 2, to mHandler; its what 2 reply is what moves
                            // login mode on to MainActivity.
                            new RegisterConnection(json, mHandler, 2, TAG).start();

                        } else if ("modify".equals(from)) {
                            //修改
                            if (Validate.noNull(edt_mm.getText().toString())){
                                Register_M register_m = new Register_M();
                                register_m.setPhone(tel_num);
                                register_m.setUserId(General.userId);
                                register_m.setMm(edt_mm.getText().toString());
                                String json = new Gson().toJson(register_m);
                                new RegisterConnection(json, mHandler, 3, TAG).start();
                            } else {
                                Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } else {
                    Toast.makeText(cont, "验证码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                }


                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching this screen's views after it is
        // destroyed.
        count.cancel();
        super.onDestroy();
    }

    /**
     * Updates the get_yzm label during the wait and makes requesting a code possible again when
     * the time runs out.
     */
    class MyCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            chongfa_ll.setVisibility(View.VISIBLE);
            get_yzm.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the seconds left, taken modulo 60 and padded to two digits: 7400 ms gives 7
            // and shows 07, and 45000 ms shows 45; exactly 60000 would show 00.
            String time_info = String.valueOf(millisUntilFinished / 1000 % 60);//得到秒
            if ((millisUntilFinished / 1000 % 60) < 10) {
                time_info = "0" + time_info;
            }
            get_yzm.setText("剩余时间" + time_info);
        }
    }

}
