/*
 * Shows a page made of an auto-scrolling image banner above a four-column grid of function
 * modules, both filled from the login JSON that the host activity carries as the "loginRev" intent
 * extra. onCreateView binds the views, doBusiness reads the extra, sets up the grid and marks the
 * fragment prepared, and lazyLoad then parses the JSON and builds both adapters when modules
 * exist. Tapping a module opens TencentWebViewActivity with the module URL, with the user id
 * appended unless the module is flagged as a web view.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.LazyFragment;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.login.bean.LoginBean;
import com.garvanix.ynkfdx.login.bean.ModuleInfoModel;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.util.ListUtils;
import com.garvanix.ynkfdx.util.Validate;
import com.garvanix.ynkfdx.view.lunbotu.AutoScrollViewPager;
import com.garvanix.ynkfdx.view.lunbotu.ImagePagerAdapter;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class XiaoyuanLifeFragment extends LazyFragment {


    @BindView(R.id.xiaoyuan_gongneng_recyclerView)
    RecyclerView xiaoyuanGongnengRecyclerView;
    @BindView(R.id.xiaoyuan_gongneng_lunbotu)
    AutoScrollViewPager xiaoyuanGongnengLunbotu;
    Unbinder unbinder;
    private XiaoyuanLifeAdapter adapter;

    private String loginRev;
    private Context cont;
    /**
     * getloginRev replaces this list wholesale, and the click listener looks entries up by grid
     * position, so it must stay the list the grid adapter was built from.
     */
    public ArrayList<ModuleInfoModel> moduleInfoList = new ArrayList<>();
    private List<LoginBean.ImgUri> uriList = new ArrayList<>();
    /**
     * Set only in doBusiness, after the views are bound and loginRev is read; until then lazyLoad
     * does nothing.
     */
    private boolean isPrepared;

    @Override
    public int initLayout() {
        return R.layout.fragment_xiaoyuan_life;
    }

    @Override
    public void doBusiness(Context mContext) {
        cont = getActivity();
        // getStringExtra gives null when the extra is absent, and getloginRev then leaves both
        // lists as they were.
        loginRev = getActivity().getIntent().getStringExtra("loginRev");

        // Vertical scrolling is turned off, so the grid does not scroll by itself inside the page.
        xiaoyuanGongnengRecyclerView.setLayoutManager(new GridLayoutManager(cont, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        isPrepared=true;

        lazyLoad();
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    /**
     * Parses the JSON into a LoginBean with Gson, using a Guava TypeToken for the target type,
     * then takes items1 as the module list and items4 as the banner images.
     */
    private void getloginRev(String loginRev) {

        if (Validate.noNull(loginRev)) {
            LoginBean info = new LoginBean();
            Type listType = new TypeToken<LoginBean>(){}.getType();
            Gson gson = new Gson();
            info = gson.fromJson(loginRev, listType);
            moduleInfoList = info.getItems1();
            uriList = info.getItems4();
        }
    }

    private void initView() {

        xiaoyuanGongnengLunbotu.setAdapter(new ImagePagerAdapter(getActivity(), uriList).setInfiniteLoop(true));
        xiaoyuanGongnengLunbotu.setInterval(4000);
        // start auto scroll
        xiaoyuanGongnengLunbotu.startAutoScroll();
        // set current item
        if (ListUtils.getSize(uriList) > 0) {
            // Starts deep in the int range at a multiple of the image count, so the looping banner
            // can be swiped far both ways; with 4 images, 1073741823 - 1073741823 % 4 =
            // 1073741820.
            xiaoyuanGongnengLunbotu.setCurrentItem(Integer.MAX_VALUE / 2
                    - Integer.MAX_VALUE / 2 % ListUtils.getSize(uriList));
        }
        adapter = new XiaoyuanLifeAdapter(cont, moduleInfoList);
        xiaoyuanGongnengRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new XiaoyuanLifeAdapter.GnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter was built from.
                ModuleInfoModel module = moduleInfoList.get(position);
                if(module.isWebView()){
                    //直接打开外部链接,不拼接参数
                    Intent x5webviewIntent = new Intent();
                    x5webviewIntent.setClass(getActivity(), TencentWebViewActivity.class);
                    x5webviewIntent.putExtra("url",module.getWebViewUrl());
                    getActivity().startActivity(x5webviewIntent);

                }else {
                    //拼接用户参数后打开
                    String url=module.getWebViewUrl()+"?userId="+ General.userId;
                    Logger     .d("url==="+url);
                    Intent intent=new Intent(getActivity(), TencentWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("name",module.getMkName());
                    getActivity().startActivity(intent);
                }

            }
        });

    }
    @Override
    public boolean $onKey(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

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
        // The binding clears its target after one unbind, so a second call would throw
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        Log.e(TAG, "lazyLoad: ============="+isPrepared );

        // Each prepared call parses the JSON again and rebuilds both adapters.
        if (isPrepared ) {

            getloginRev(loginRev);
            // If the module list is null or empty, neither the banner nor the grid is set up, even
            // when images were parsed.
            if (moduleInfoList!=null&&moduleInfoList.size()>0){

                initView();
            }

        }
    }

}
