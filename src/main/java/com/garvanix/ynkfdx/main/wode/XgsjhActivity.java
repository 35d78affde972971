/*
 * Shows the change-phone-number layout and only handles leaving it: the back arrow and the back
 * key both close the page through SimpleBaseActivityManager, while the event and message handlers
 * do nothing.
 */
package com.garvanix.ynkfdx.main.wode;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.base.SimpleBaseActivityManager;

/**
 * 重设手机号
 */

public class XgsjhActivity extends SimpleBaseActivity {
    @BindView(R.id.top_back)
    ImageView top_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xgsjh);
        ButterKnife.bind(this);
        registerEventBus(true);

        doBusiness();
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        // Returns true for the back key so the default back handling does not also run; other keys
        // return false.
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

    }

    private void doBusiness() {


        // top_back is bound by ButterKnife in onCreate, so doBusiness must run after that binding.
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBaseActivityManager.getAppManager().finishActivity(cont);
            }
        });

    }
}
