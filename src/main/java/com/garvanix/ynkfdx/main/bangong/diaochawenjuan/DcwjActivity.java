/*
 * Shows a paged list of survey entries and opens the chosen one in a web view. doBusiness starts
 * the first request, and startConn posts the current page number and General.userId as JSON to
 * TpglConnection with the type "wjdc". Replies are handled in widgetHandle. Pull-down resets the
 * page to 1 and reloads, pull-up asks for the next page and appends it, and a failed reply rolls
 * the page back. The list, the page index and the isfirst flag are shared by these paths, so the
 * order in which they are updated matters.
 */
package com.garvanix.ynkfdx.main.bangong.diaochawenjuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.BaseActivity;
import com.garvanix.ynkfdx.base.Base_bean;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.adapter.TpglListAdapter;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean.Tpgl_M;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.connection.TpglConnection;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.util.CustomProgressDialog;
import com.garvanix.ynkfdx.util.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DcwjActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    @BindView(R.id.top_back)
    ImageView back;
    @BindView(R.id.top_title)
    TextView title;
    @BindView(R.id.gggl_recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.gggl_refreshlayout)
    SwipyRefreshLayout refreshlayout;


    private List<Tpgl_M> list = new ArrayList<>();
    private List<Tpgl_M> morelist = new ArrayList<>();
    private TpglListAdapter adapter;
    private Bundle bundle;
    private CustomProgressDialog progressDialog = null;

    /**
     * One-based page number sent with each request.
     */
    private int index = 1;
    private final int TOP_REFRESH = 1;              //下拉刷新标识
    private final int BOTTOM_REFRESH = 2;           //上拉刷新标识
    /**
     * True until a first non-empty page has built the adapter.
     */
    private boolean isfirst = true;                 //第一次刷新数据


    @Override
    public void _onEventMainThread(AppEvent appEvent) {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_dcwj2;
    }

    @Override
    public void widgetHandle(Message msg) {
        // The progress dialog and the refresh spinner are both stopped on success and on failure
        // alike.
        stopProgress();
        bundle = new Bundle();
        bundle = msg.getData();
        // The "msg" text is used only for the failure toast.
        String info = bundle.getString("msg");
        refreshlayout.setRefreshing(false);
        if (msg.what == 2) {
            if (isfirst) {
                // Replaces the list outright; showListView then builds a new adapter on it.
                list = (ArrayList<Tpgl_M>) msg.obj;
                showListView();
                // An empty first page builds no adapter: the next reply is taken as the first.
                isfirst = adapter == null;
            } else {
                //下拉刷新
                if (index == 1) {
                    // Pull-down after the first load: the old list is emptied and the reply
                    // becomes the new backing list with a fresh adapter.
                    list.clear();
                    list = (ArrayList<Tpgl_M>) msg.obj;
                    showListView();
                    //上拉刷新
                } else {
                    morelist.clear();
                    morelist = (ArrayList<Tpgl_M>) msg.obj;
                    // Pull-up: the page is appended to the list the adapter already holds, then
                    // the adapter is told to redraw; for example, two pages of ten entries each
                    // give twenty rows.
                    list.addAll(morelist);
                    adapter.notifyDataSetChanged();
                }

            }

        } else {
            // Page 1 is never decremented, so a failed pull-down leaves index at 1.
            if (index > 1) {
                index--;    // 加载失败的页下次上拉重新请求
            }
            Toast.makeText(cont, info, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 显示列表
     */
    private void showListView() {
        // A null or empty page leaves the current adapter, if any, in place.
        if (list != null && list.size() > 0) {
            adapter = new TpglListAdapter(cont, list);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new TpglListAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The row's url is relative and is joined to a fixed base address.
                    String url = "http://portal.example/mhpt/" + list.get(position).getUrl();
                    startProgress("载入中...");
                    Intent intent = new Intent(cont, TencentWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    stopProgress();

                    // This screen closes once the web view starts, so Back from the page does not
                    // return to the list.
                    finish();
                }
            });
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initQtData() {

    }

    @Override
    public void doBusiness(Context mContext) {
        title.setText("问卷调查");
        refreshlayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        startProgress("请稍后...");
        startConn();
    }

    /**
     * 发起网络请求
     */
    private void startConn() {
        Base_bean base_bean = new Base_bean();
        base_bean.setIndex(index + "");
        base_bean.setUserId(General.userId);
        // The request body is the Base_bean serialized by Gson, with the index sent as a string.
        new TpglConnection(new Gson().toJson(base_bean), "wjdc", handler).start();
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        // Every key is reported as handled; only Back has an effect, closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    @OnClick({R.id.top_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(int direction) {
        // The toast appears as soon as the reload starts, before any reply arrives.
        dataOption(TOP_REFRESH);
        Toast.makeText(cont, "已经是最新数据", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoad(int direction) {
        dataOption(BOTTOM_REFRESH);
    }

    private void dataOption(int option) {
        switch (option) {
            case TOP_REFRESH:
                index = 1;
                // Removes the current row views right away while page 1 is requested again.
                recyclerView.removeAllViews();
                startConn();
                break;
            case BOTTOM_REFRESH:
                // Incremented before the request; widgetHandle steps it back if the load fails.
                index++;
                startConn();
                break;
        }
    }


    /**
     * 提示刷新条
     */
    protected void startProgress(String str) {
        // Any dialog already showing is closed first, so only one is up at a time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new CustomProgressDialog(cont);
        // The dialog built on the line above is replaced by the one createDialog returns.
        progressDialog = CustomProgressDialog.createDialog(cont);
        progressDialog.setCanceledOnTouchOutside(false);
        //点击返回按钮的时候加载框消失
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener consumes every key; Back only closes the dialog and does not reach
                // the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    progressDialog.dismiss();
                }
                return true;
            }
        });
        progressDialog.setMessage(str);
        progressDialog.show();
    }


    /**
     * 取消提示条
     */
    protected void stopProgress() {
        // Does nothing if no dialog has been created yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
