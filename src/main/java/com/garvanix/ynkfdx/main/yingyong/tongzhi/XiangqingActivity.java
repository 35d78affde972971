/*
 * Shows the detail screen for one notice. onCreate inflates the layout and binds views with
 * ButterKnife. It then registers for events, and doBusiness wires the back arrow and fills the
 * text view with fixed HTML content. The back key and the back arrow both close the screen through
 * the shared activity manager. The event and message hooks do nothing.
 */
package com.garvanix.ynkfdx.main.yingyong.tongzhi;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.base.SimpleBaseActivityManager;

/**
 * 描述：通告详情activity
 */
public class XiangqingActivity extends SimpleBaseActivity {

    @BindView(R.id.textview)
    TextView textview;
    @BindView(R.id.top_back)
    ImageView top_back;
    @BindView(R.id.top_title)
    TextView topTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangqing);
        // Binding must come before doBusiness and the title text, because both use the bound
        // fields, which stay null until this call.
        ButterKnife.bind(this);
        registerEventBus(true);// 注册event bus
        doBusiness();
        topTitle.setText("通知公告详情");
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the manager's finishActivity is the
                // only close path for it.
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

    }

    private void doBusiness() {
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBaseActivityManager.getAppManager().finishActivity(cont);
            }
        });
        // The content is a constant string, so every notice opened from the list shows the same
        // text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("国务院关于支持深圳前海深港现代服务业<br/>合作区开发开放有关政策的批复<br/>国函〔2012〕58 号<br/><br/><br/><br/><br/><br/><br/><br/>支持在CEPA框架下适当降低香港金融企业在前海设立机构和开展金融业务的准入条件。");
        // Html.fromHtml turns each <br/> into a line break, so the run of eight breaks leaves a
        // visible gap before the last paragraph.
        textview.setText(Html.fromHtml(buffer.toString()));

    }
}
