/*
 * Sign-in screen with fixed content. It binds its views, sets the title, and closes on either the
 * top back icon or the hardware back key. The event and message callbacks it overrides do nothing.
 */
package com.garvanix.ynkfdx.main.yingyong.qiandao;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;

/**
 * 签到页面，内容固定
 */
public class QiandaoActivity extends SimpleBaseActivity {

    @BindView(R.id.top_back)
    ImageView back;
    @BindView(R.id.top_title)
    TextView title;
    @BindView(R.id.qd_text)
    TextView qdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao);
        ButterKnife.bind(this);
        title.setText("签到");
    }

    @OnClick(R.id.top_back)
    public void onClick1() {
        finish();
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        // After finishing, returning true reports the back key as handled. Any other key returns
        // false and is left to other handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public void widgetHandle(Message msg) {

    }
}
