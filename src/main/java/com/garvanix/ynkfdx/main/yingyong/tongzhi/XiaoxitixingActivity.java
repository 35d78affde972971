/*
 * Lists notices for the current user. onCreate binds views, and initView builds the progress
 * indicator and an adapter over the shared list. It then shows progress and starts
 * XiaoxitixingConnection on its own thread with the user id as JSON. widgetHandle reads the what
 * codes that the connection sends. Code 2 appends the returned FormType items to the list the
 * adapter reads and refreshes the view. Any other code shows the notice text and a Snackbar.
 * Tapping any row opens XiangqingActivity.
 */
package com.garvanix.ynkfdx.main.yingyong.tongzhi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.Base_bean;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.yingyong.tongzhi.adapter.FormTypeAdapter;
import com.garvanix.ynkfdx.main.yingyong.tongzhi.connection.XiaoxitixingConnection;
import com.garvanix.ynkfdx.main.yingyong.tongzhi.model.FormType;
import com.garvanix.ynkfdx.util.StartProgress;

import java.util.ArrayList;
import java.util.List;

public class XiaoxitixingActivity extends SimpleBaseActivity {
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.xiaoxitixing_recycle)
    RecyclerView xiaoxitixingRecycle;
    @BindView(R.id.notice)
    TextView notice;
    /**
     * The adapter keeps this same list reference, so items added here appear after
     * notifyDataSetChanged.
     */
    private List<FormType> list = new ArrayList<>();
    private FormTypeAdapter adapter;
    private StartProgress startProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxitixing);
        ButterKnife.bind(this);
        topTitle.setText("通知公告");
        initView();
        // initView must run first, since it creates startProgress.
        startProgress.startProgress();
        startConn();
    }

    public void initView() {
        startProgress = new StartProgress(this);
        xiaoxitixingRecycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FormTypeAdapter(this, list);
        adapter.setOnItemClickListener(new FormTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // No row position or id is put in the intent, so every row opens the same detail
                // screen.
                Intent intent = new Intent();
                intent.setClass(cont, XiangqingActivity.class);
                XiaoxitixingActivity.this.startActivity(intent);
            }
        });
        xiaoxitixingRecycle.setAdapter(adapter);
    }

    public void startConn() {
        Base_bean bean = new Base_bean();
        // The request key is a Base_bean carrying only rybh, set to the logged-in user id and
        // serialized by Gson.
        bean.setRybh(General.userId);
        String key = new Gson().toJson(bean);
        new XiaoxitixingConnection(key, handler, "XiaoxitixingActivity").start();
    }


    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            XiaoxitixingActivity.this.finish();
            return true;
        }
        return false;
    }


    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public void widgetHandle(Message msg) {
        // 关闭读条
        startProgress.stopProgress();

        if (msg.what == 2) {
            // On code 2, obj holds the parsed item list. Items are appended, so a second
            // successful load would add them again after the first batch.
            list.addAll((List<FormType>) msg.obj);
            adapter.notifyDataSetChanged();
            notice.setVisibility(View.GONE);
        } else {
            notice.setVisibility(View.VISIBLE);
            // Codes 1 and 3 arrive here. If the bundle has no non-null msg, the fixed fallback
            // text is shown.
            Snackbar.make(topTitle, msg.getData().getString("msg", "数据加载异常！"), Snackbar.LENGTH_LONG).show();
        }
    }


    @OnClick(R.id.top_back)
    public void onViewClicked() {
        finish();
    }
}
