/*
 * Shows the report information screen: it sets its layout, binds the title view and sets the title
 * text. The hardware back key, through widgetOnKey, and the top back button both close the
 * activity with finish.
 */
package com.garvanix.ynkfdx.main.yingyong.baodaoxinxi;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;

public class BdxxActivity extends SimpleBaseActivity {

    @BindView(R.id.top_title)
    TextView topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdxx);
        ButterKnife.bind(this);
        topTitle.setText("报到信息");
    }

    @Override
    public void _onEventMainThread(AppEvent appEvent) {

    }

    @Override
    public void widgetHandle(Message msg) {

    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        // Only the back key is consumed; every other key returns false and is left unhandled here.
        boolean result = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                finish();
                result = true;
                break;
        }

        return result;
    }

    @OnClick(R.id.top_back)
    public void onViewClicked() {
        finish();
    }
}
