/*
 * Lets the user set a new password. It checks two matching entries, sends them with the user id
 * through SzmmConnection on a background thread, and reacts in widgetHandle to the Message that
 * thread posts to the activity's handler. The from extra picks the page title, and the tel extra
 * is passed on to the login screen after a successful change. The back key and the back arrow both
 * close the page through SimpleBaseActivityManager.
 */
package com.garvanix.ynkfdx.main.wode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.base.SimpleBaseActivityManager;
import com.garvanix.ynkfdx.login.LoginActivity;
import com.garvanix.ynkfdx.main.wode.bean.Mmxg_M;
import com.garvanix.ynkfdx.util.StartProgress;

/**
 * 修改密码
 */

public class XgmmActivity extends SimpleBaseActivity {
    @BindView(R.id.top_back)
    ImageView top_back;
    @BindView(R.id.setmm)
    EditText setmm;
    @BindView(R.id.setmm_agen)
    EditText setmm_agen;
    @BindView(R.id.binding_logbtn)
    Button binding_logbtn;
    @BindView(R.id.bind_title)
    TextView bind_title;
    @BindView(R.id.textView2)
    TextView textView2;
    private StartProgress sp;
    /**
     * tel, userId and from are read from the starting Intent in doBusiness and stay null if that
     * Intent lacks them.
     */
    private String tel = "";//电话号码
    private String userId = "";//用户ID

    private String from = "";//来源，决定页面标题


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        registerEventBus(true);

        doBusiness();
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SimpleBaseActivityManager.getAppManager().finishActivity(cont);
                return true;
        }
        return false;
    }


    @Override
    public void _onEventMainThread(AppEvent event) {

    }


    @Override
    public void widgetHandle(Message msg) {
        // what 1 is a connection or parse failure, 2 a successful change and 3 a reply with
        // success false; each stops the progress indicator and toasts the text carried under msg.
        switch (msg.what) {
            case 1:
                sp.stopProgress();
                Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                break;
            case 2: {
                sp.stopProgress();
                Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(cont, LoginActivity.class);
                // On success the login screen opens with the phone number and sign 2, and this
                // page finishes so that back does not return to it.
                intent.putExtra("tel", tel);

                //修改密码
                intent.putExtra("sign", 2);
                startActivity(intent);
                finish();
            }
            break;
            case 3:
                sp.stopProgress();
                Toast.makeText(cont, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void doBusiness() {
        sp = new StartProgress(cont);
        tel = getIntent().getStringExtra("tel");
        userId = getIntent().getStringExtra("userId");
        from = getIntent().getStringExtra("from");


        // A from other than mmxg or wjmm, including null, leaves the titles as the layout sets
        // them.
        if ("mmxg".equals(from)) {
            bind_title.setText("修改密码");
            textView2.setText("MODIFY PASSWORD");
        } else if ("wjmm".equals(from)) {
            bind_title.setText("忘记密码");
            textView2.setText("FORGET PASSWORD");
        }

        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBaseActivityManager.getAppManager().finishActivity(cont);
            }
        });
        binding_logbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setmm.getText().toString().equals("")) {
                    Toast.makeText(cont, "密码不可为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (!setmm.getText().toString().equals("") && setmm.getText().toString().length() < 6) {
                    Toast.makeText(cont, "密码位数不小于6", Toast.LENGTH_LONG).show();
                    return;
                }
                if (setmm.getText().toString().equals("")) {
                    Toast.makeText(cont, "密码不可为空", Toast.LENGTH_LONG).show();
                    return;
                }

                // Only the first field is length-checked; the second must equal it exactly, so
                // abc123 and abc123 followed by a space differ.
                if (!setmm.getText().toString().equals(setmm_agen.getText().toString())) {
                    Toast.makeText(cont, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
                    return;
                }


                Mmxg_M mmxg_m = new Mmxg_M();
                mmxg_m.setUserId(userId);
                mmxg_m.setXmm(setmm.getText().toString());
                // handler comes from SimpleBaseActivity and receives the thread's Message; TAG is
                // attached as the network request's tag.
                new SzmmConnection(new Gson().toJson(mmxg_m), handler, TAG).start();


            }
        });

    }
}
