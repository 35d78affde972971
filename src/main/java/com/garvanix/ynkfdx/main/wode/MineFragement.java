/*
 * Shows the signed-in user's name and avatar from the shared General values, and routes each row
 * of the page to its screen. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView, so doBusiness and onClick rely on the views bound in between. Logging out asks
 * for confirmation, blanks the stored password, opens the login screen and finishes the main
 * activity. Each other row fills one Intent and starts an activity.
 */
package com.garvanix.ynkfdx.main.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.BaseFragement;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.login.BindingActivity;
import com.garvanix.ynkfdx.login.LoginActivity;
import com.garvanix.ynkfdx.main.wode.banbenshuoming.BbsmActivity;
import com.garvanix.ynkfdx.main.wode.erweima.WdewmActivity;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.util.dialog.AlertDialog;
import com.garvanix.ynkfdx.view.RoundImageView;

/**
 * 我的页面的Fragement
 */

public class MineFragement extends BaseFragement {
    /**
     * Set from getActivity in doBusiness and used as the context for Glide, the dialog and several
     * Intents, so it is null until doBusiness runs.
     */
    private Context cont;
    Unbinder unbinder;
    @BindView(R.id.round_touxiang)
    RoundImageView round_touxiang;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.login_img_logbtn)
    Button login_img_logbtn;

    @Override
    public int initLayout() {
        return R.layout.fragment_mine_fragement;
    }

    @Override
    public void doBusiness(Context mContext) {
        cont = getActivity();

        //注册事件总线
        registerEventBus(true);

        name.setText(General.name);
        // Glide shows the login icon while the avatar loads and again if loading fails.
        Glide.with(cont)
                .load(General.headimg).apply(new RequestOptions().fitCenter().placeholder(R.drawable.icon_logon).error(R.drawable.icon_logon))
                .into(round_touxiang);

    }


    @Override
    public void _onEventMainThread(AppEvent event) {
        if ("isgx".equals(event.getReceiver())) {

        }
    }


    @Override
    public boolean $onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to its default handling.
        return false;
    }

    @OnClick({R.id.grxx_layout, R.id.xgmm_layout, R.id.xgsjh_layout, R.id.wdewm_layout, R.id.zxkf_layout, R.id.bbsm_layout, R.id.login_img_logbtn})
    public void onClick(View view) {
        // One Intent is made per click; each case sets its target class and extras, and the logout
        // listener captures it to use when confirmed.
        Intent intent = new Intent();
        switch (view.getId()) {
            //退出登录
            case R.id.login_img_logbtn:
                AlertDialog dialog = new AlertDialog(cont)
                        .builder().setTitle("提示");
                dialog.setMsg("您确定要退出当前账号吗？");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Only the saved password is blanked, so other entries of LOGIN_UINFO
                            // stay; commit writes synchronously before the login screen opens.
                            SharedPreferences sp = getActivity().getSharedPreferences("LOGIN_UINFO", getActivity().MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("LOGIN_PWD", "");
                            edit.commit();
                        } catch (Exception e) {

                        }


                        // Navigation goes ahead even if clearing the preference threw, because
                        // that exception is swallowed; finishing the static MainActivity.activity
                        // closes the main screen behind the login screen.
                        intent.setClass(cont, LoginActivity.class);
                        startActivity(intent);
                        MainActivity.activity.finish();
                    }
                });
                // The cancel listener does nothing itself.
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                dialog.show();
                break;
            //个人信息
            case R.id.grxx_layout:
                intent.setClass(getActivity(), TencentWebViewActivity.class);
                // The current General.userId is appended as the userId query parameter of the page
                // address.
                intent.putExtra("url", "http://portal.example/yingxin/yidongkaifaerbu_phone/grxx.jsp?userId=" + General.userId);
                startActivity(intent);
                break;
            //修改密码
            case R.id.xgmm_layout:
                intent.setClass(cont, BindingActivity.class);
                // The value mmxg is the one XgmmActivity checks to title its page 修改密码; here it is
                // sent to BindingActivity.
                intent.putExtra("from", "mmxg");
                startActivity(intent);
                break;
            //修改手机号
            case R.id.xgsjh_layout:
                intent.setClass(getActivity(), BindingActivity.class);
                intent.putExtra("from", "modify");//通过intent传from的参数，修改ui
                startActivity(intent);
                break;
            //我的二维码
            case R.id.wdewm_layout:
                intent.setClass(getActivity(), WdewmActivity.class);
                intent.putExtra("from", "mine");
                intent.putExtra("tsy", "请将条形码或二维码出示给学院老师，以便完成学院报到流程！");
                startActivity(intent);
                break;
            //在线客服
            case R.id.zxkf_layout:
                intent.setClass(getActivity(), TencentWebViewActivity.class);
                // The from extra carries the page label and url carries the chat page address,
                // both for the web view activity.
                intent.putExtra("from", "在线客服");
                intent.putExtra("url", "https://cschat-ccs.aliyun.com/h5portal.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID");
                startActivity(intent);
                break;
            //版本说明
            case R.id.bbsm_layout:
                intent.setClass(cont, BbsmActivity.class);
                startActivity(intent);
                break;


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow the superclass inflation because the views live in the view it
        // returns; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so code running after this must not touch
        // round_touxiang, name or login_img_logbtn.
        unbinder.unbind();
    }

}
