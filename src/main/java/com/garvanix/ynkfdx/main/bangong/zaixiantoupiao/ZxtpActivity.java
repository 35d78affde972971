/*
 * Shows a paged list of voting items and opens a tapped item's page in a web view. doBusiness sets
 * up the views and requests page 1 through startConn. The pull-down and load-more callbacks go
 * through dataOption, which resets or advances index before requesting again. widgetHandle turns
 * each reply Message into list changes: it replaces the list and builds a fresh adapter, or
 * appends to the list and notifies the adapter. startProgress and stopProgress share one dialog
 * field; every reply dismisses it.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao;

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

/**
 * 在线投票
 */

public class ZxtpActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {
    @BindView(R.id.top_back)
    ImageView back;
    @BindView(R.id.top_title)
    TextView title;
    @BindView(R.id.gggl_recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.gggl_refreshlayout)
    SwipyRefreshLayout refreshlayout;

    private Bundle bundle;
    private TpglListAdapter adapter;
    /**
     * Rows bound to the current adapter; widgetHandle replaces it for page 1 and appends to it for
     * later pages.
     */
    private List<Tpgl_M> list=new ArrayList<>();
    /**
     * Holds the latest page only until it is appended to list.
     */
    private List<Tpgl_M> morelist=new ArrayList<>();
    private CustomProgressDialog progressDialog = null;
    /**
     * Page number sent with each request. Pull-down resets it to 1, load-more adds 1, and a failed
     * reply for a page above 1 takes that 1 back.
     */
    private int index = 1;
    /**
     * Codes passed to dataOption: 1 for pull-down, 2 for load-more.
     */
    private final int TOP_REFRESH=1;
    private final int BOTTOM_REFRESH=2;
    /**
     * Until a page has built the adapter, each successful reply replaces the list and builds it,
     * whatever the page number.
     */
    private boolean isfirst=true;


    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_zxtp2;
    }



    /**
     * Handles a connection reply. A what of 2 means success with the item list in obj. Any other
     * value shows the "msg" string from the data bundle and, after a load-more, steps index back
     * so that page is requested again. Both spinners are stopped for every reply.
     */
    @Override
    public void widgetHandle(Message msg) {
        stopProgress();
        bundle = new Bundle();
        // The new Bundle is replaced at once by the message data, and "msg" is read for every
        // reply, though only failures show it.
        bundle = msg.getData();
        String info = bundle.getString("msg");
        refreshlayout.setRefreshing(false);
        if (msg.what == 2) {
            if (isfirst) {
                list= (ArrayList<Tpgl_M>) msg.obj;
                showListView();
                // isfirst stays true when the first reply was empty, because showListView builds
                // no adapter for an empty list. For example, page 1 comes back empty, so adapter
                // stays null; a load-more then asks for page 2 and gets 3 items, and those still
                // take this branch and build the adapter.
                isfirst = adapter == null;
            } else if (index == 1) {
                list.clear();
                list=(ArrayList<Tpgl_M>) msg.obj;
                showListView();
            } else {
                morelist.clear();
                morelist= (ArrayList<Tpgl_M>) msg.obj;
                // Load-more appends to the same list the adapter holds, so notifying it is enough;
                // 10 rows plus a 10-item page 2 gives 20.
                list.addAll(morelist);
                adapter.notifyDataSetChanged();
            }


        } else {
            if (index > 1) {
                index--;    // 加载失败的页下次上拉重新请求
            }
            Toast.makeText(cont,info,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new adapter and click listener are made only for a non-empty list; an empty list leaves
     * whatever adapter was set before.
     */
    private void showListView() {
        if (list != null && list.size() > 0) {
            adapter = new TpglListAdapter(cont, list);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new TpglListAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The item's url is appended to a fixed portal prefix.
                    String url = "http://portal.example/mhpt/" + list.get(position).getUrl();
                    startProgress("载入中...");
                    Intent intent = new Intent(cont, TencentWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    stopProgress();
                    // The dialog is dismissed right after startActivity, and finish closes this
                    // list, so going back from the web view does not return here.
                    finish();
                }
            });
        }
    }

    @Override
    public void initParms(Bundle bundle) {

    }

    @Override
    public void initQtData() {

    }

    @Override
    public void doBusiness(Context mContext) {
        title.setText("在线投票");
        refreshlayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        startProgress("请稍后...");
        startConn();
    }

    /**
     * Sends the current page number as a string plus the user id, serialized with Gson, under the
     * "zxtp" tag; the reply goes to the handler passed here.
     */
    private void startConn() {
        Base_bean base_bean = new Base_bean();
        base_bean.setIndex(index+"");
        base_bean.setUserId(General.userId);
        new TpglConnection(new Gson().toJson(base_bean),"zxtp",handler).start();
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Every key code is reported as handled; only back does anything.
        return true;
    }

    @OnClick({R.id.top_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(int direction) {
        dataOption(TOP_REFRESH);
        // This toast appears as soon as the request starts, before any reply arrives.
        Toast.makeText(cont,"已经是最新数据",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoad(int direction) {
        dataOption(BOTTOM_REFRESH);
    }

    private void dataOption(int refreshType){
        switch (refreshType) {
            case TOP_REFRESH:
                index = 1;
                // Old rows are cleared from view before page 1 is fetched again.
                recyclerView.removeAllViews();
                startConn();
                break;
            case BOTTOM_REFRESH:
                // The page number advances before the request; widgetHandle steps it back if that
                // page fails.
                index++;
                startConn();
                break;
            default:
                break;
        }
    }

    protected void startProgress(String message) {
        // Any dialog still showing is dismissed first, so only one stays referenced in
        // progressDialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new CustomProgressDialog(cont);
        // The dialog built by the constructor is replaced by the one from createDialog.
        progressDialog = CustomProgressDialog
                .createDialog(cont);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            progressDialog.dismiss();
                        }
                        // Returning true for every key keeps back from reaching the activity while
                        // the dialog is up; back only closes the dialog.
                        return true;
                    }
                });
        progressDialog.setMessage(message);
        progressDialog.show();

    }

    protected void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
