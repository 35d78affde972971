/*
 * Shows the office-platform menu as a four-column grid built from the login reply. doBusiness
 * reads the "loginRev" extra from the host activity's intent, sets up the grid and marks the views
 * ready. lazyLoad then parses that reply with Gson, takes its items2 list and, if that list is
 * non-empty, creates the adapter. A tap opens a web view for modules flagged as web views, and
 * otherwise picks an activity by module name. Views are bound with ButterKnife in onCreateView and
 * unbound in onDestroyView.
 */
package com.garvanix.ynkfdx.main.bangong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.LazyFragment;
import com.garvanix.ynkfdx.login.bean.LoginBean;
import com.garvanix.ynkfdx.login.bean.ModuleInfoModel;
import com.garvanix.ynkfdx.main.bangong.diaochawenjuan.DcwjActivity;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.ZxtpActivity;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.util.Validate;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Description: 办公平台主页
 */

public class BangongFragment extends LazyFragment {

    // 控件加载状态
    private boolean isPrepared;

    private Context cont;
    Unbinder unbinder;

    @BindView(R.id.fragment_bangong_recycle)
    RecyclerView fragmentBangongRecycle;
    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;

    private BangongAdapter adapter;   //适配器
    /**
     * Replaced by the parsed items2 list, which may be null; the adapter and the click handler
     * both read this same list.
     */
    public ArrayList<ModuleInfoModel> moduleInfoList = new ArrayList<>();
    /**
     * Raw login reply JSON taken from the activity intent; it is null when the extra is absent.
     */
    private String loginRev;

    @Override
    public int initLayout() {
        return R.layout.fragment_bangong;
    }

    @Override
    public void doBusiness(Context mContext) {
        cont = getActivity();

        topBack.setVisibility(View.INVISIBLE);
        topTitle.setText("办公平台");

        loginRev = getActivity().getIntent().getStringExtra("loginRev");
        // Four cells per row; vertical scrolling is turned off, so the grid never scrolls by
        // itself.
        fragmentBangongRecycle.setLayoutManager(new GridLayoutManager(cont, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Set before calling lazyLoad, so the guard there passes once the views are bound.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Parses only when Validate.noNull accepts the text; otherwise moduleInfoList keeps its
     * previous contents. A reply without items2 sets the list to null.
     */
    private void getloginRev(String _rev) {
        if (Validate.noNull(_rev)) {
            LoginBean bean = new LoginBean();
            Type listType = new TypeToken<LoginBean>() {
            }.getType();
            Gson gson = new Gson();
            bean = gson.fromJson(_rev, listType);

            moduleInfoList = bean.getItems2();
        }
    }

    //按模块名称区分功能
    private void initView() {
        // The adapter gets the same list object, so position p in the adapter is entry p here.
        adapter = new BangongAdapter(cont, moduleInfoList);
        fragmentBangongRecycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BangongAdapter.GnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent x5webviewIntent;
                ModuleInfoModel module = moduleInfoList.get(position);
                // The flag is checked first; name matching applies only to modules not flagged as
                // web views.
                if (module.isWebView()) {
                    x5webviewIntent = new Intent();
                    x5webviewIntent.setClass(getActivity(), TencentWebViewActivity.class);
                    x5webviewIntent.putExtra("url", module.getWebViewUrl());
                    getActivity().startActivity(x5webviewIntent);
                } else if ("通知公告".equals(module.getMkName())) {
                    x5webviewIntent = new Intent();
                    x5webviewIntent.setClass(getActivity(), TencentWebViewActivity.class);
                    x5webviewIntent.putExtra("url", module.getWebViewUrl());
                    getActivity().startActivity(x5webviewIntent);
                } else if ("在线投票".equals(module.getMkName())) {
                    startActivity(new Intent(getActivity(), ZxtpActivity.class));
                } else if ("问卷调查".equals(module.getMkName()) || "调查问卷".equals(module.getMkName())) {
                    startActivity(new Intent(getActivity(), DcwjActivity.class));
                } else if ("通讯录".equals(module.getMkName())) {
                    startActivity(new Intent(getActivity(), Txl_Activity.class));
                }


            }
        });
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public boolean $onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returns false, so key events are not consumed here.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        Log.e(TAG, "lazyLoad: =============" + isPrepared);
        // Does nothing until doBusiness has run; each later call parses the reply again and sets a
        // new adapter when the list is non-empty.
        if (isPrepared) {
            getloginRev(loginRev);
            if (moduleInfoList != null && moduleInfoList.size() > 0) {
                initView();
            }
        }
    }

}
