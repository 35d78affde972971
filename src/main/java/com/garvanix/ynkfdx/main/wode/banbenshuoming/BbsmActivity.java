/*
 * Shows a screen with a title and a vertical list of two fixed text lines. onCreate binds the
 * views, fills the list and then hands it to a BbsmAdapter on a linear layout manager. The back
 * key and the top back button both close the screen.
 */
package com.garvanix.ynkfdx.main.wode.banbenshuoming;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BbsmActivity extends SimpleBaseActivity {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.bbsm_recycle)
    RecyclerView bbsmRecycle;
    private BbsmAdapter adapter;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbsm);
        ButterKnife.bind(this);
        topTitle.setText("版本说明");
        // The list is filled before the adapter is built, so the first layout already shows both
        // lines.
        list.add("第一版功能需求实现");
        list.add("功能模块有:学校简介，报到须知，失物招领，迎新流程");
        bbsmRecycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BbsmAdapter(this, list);
        bbsmRecycle.setAdapter(adapter);
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent keyEvent) {
        // Returns true for every key, not just back, so this screen consumes every key event it
        // receives; only back closes it.
        if (keyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
        }
        return true;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public void widgetHandle(Message mesg) {

    }


    @OnClick(R.id.top_back)
    public void onViewClicked() {
        this.finish();
    }
}
