/*
 * Reads the login JSON that the hosting activity got under the "loginRev" intent extra, parses it
 * into a LoginBean with Gson, and shows that bean's module list in a four-column RecyclerView
 * grid. doBusiness stores the context and the JSON string, sets up the grid, sets isPrepared and
 * then calls lazyLoad itself. lazyLoad does nothing until that flag is set, because the grid and
 * the JSON are not ready before then.
 */
package com.garvanix.ynkfdx.main.yingyong;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.garvanix.ynkfdx.main.yingyong.adapter.YingyongAdapter;
import com.garvanix.ynkfdx.util.Validate;
import com.garvanix.ynkfdx.view.lunbotu.AutoScrollViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Tab fragment that reads the login JSON passed in the hosting activity's intent under "loginRev"
 * and shows its module list in a four-column grid.
 */
public class YingyongFragement extends LazyFragment {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView unbinds it, which nulls
     * the view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.yingyong_gongneng_lunbotu)
    AutoScrollViewPager yingyongGongnengLunbotu;
    @BindView(R.id.yingyong_gongneng_recyclerView)
    RecyclerView yingyongGongnengRecyclerView;

    private YingyongAdapter adapter;
    public ArrayList<ModuleInfoModel> moduleInfoList = new ArrayList<>();

    private String loginRev;

    private Context cont;

    /**
     * Set only in doBusiness after the grid is configured; lazyLoad returns early while it is
     * false.
     */
    private boolean isPrepared;


    public YingyongFragement() {
        // Required empty public constructor
    }

    @Override
    protected void lazyLoad() {
        Log.e(TAG, "lazyLoad: =============" + isPrepared);
        if (!isPrepared) {
            return;
        }

        // Replaces moduleInfoList only when the JSON passes Validate.noNull; otherwise the
        // previous list, which starts empty, is kept.
        getloginRev(loginRev);

        // getItems1 may yield null, so a null list and an empty list both leave the grid without
        // an adapter; each non-empty pass builds a fresh adapter over the current list.
        if (moduleInfoList == null || moduleInfoList.size() <= 0) {
        } else {
            adapter = new YingyongAdapter(cont, moduleInfoList);
            yingyongGongnengRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_yingyong_fragement;
    }

    @Override
    public void doBusiness(Context mContext) {

        cont = getActivity();

        loginRev = getActivity().getIntent().getStringExtra("loginRev");

        // Four spans per row, so seven modules lay out as a row of four and a row of three;
        // vertical scrolling is switched off for the grid itself.
        yingyongGongnengRecyclerView.setLayoutManager(new GridLayoutManager(cont, 4){

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        isPrepared = true;
        lazyLoad();

    }

    @Override
    public void _onEventMainThread(AppEvent appEvent) {

    }

    //json形式的数据
    private void getloginRev(String loginRev) {

        if (Validate.noNull(loginRev)) {

            LoginBean info;
            info = new LoginBean();
            // Guava's TypeToken here yields the plain LoginBean type, which Gson uses as the
            // target class.
            Type listType = new TypeToken<LoginBean>() {
            }.getType();
            Gson gson = new Gson();
            info = gson.fromJson(loginRev, listType);

            this.moduleInfoList = info.getItems1();

        }

    }

    @Override
    public boolean $onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
