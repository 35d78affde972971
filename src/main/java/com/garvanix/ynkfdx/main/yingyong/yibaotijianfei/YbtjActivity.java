/*
 * Shows the student's name, number and photo along with the medical insurance and check-up fee
 * rows; both pay buttons open the same web page. onCreate reads the "url" extra and starts
 * YbtjConnection with the user id as JSON. The reply arrives in widgetHandle: what 2 carries a
 * YbtjBean, and any other value carries an error text that is shown in a Snackbar. Each fee item
 * goes to a row according to whether its item name contains 医保 or 体检.
 */
package com.garvanix.ynkfdx.main.yingyong.yibaotijianfei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.yingyong.bean.Yingyong_M;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.view.RoundImageView;

/**
 * 医保体检费缴纳：显示学生信息和医保、体检两项缴费，缴费按钮打开医保体检费模块的网页
 */
public class YbtjActivity extends SimpleBaseActivity {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_back)
    ImageView top_back;
    @BindView(R.id.round_touxiang)
    RoundImageView round_touxiang;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_xuehao)
    TextView tv_xuehao;
    @BindView(R.id.tv_yibao_jiaofeixiangmu)
    TextView tv_yibao_jiaofeixiangmu;
    @BindView(R.id.tv_yibao_jiaofeixuenian)
    TextView tv_yibao_jiaofeixuenian;
    @BindView(R.id.tv_yibao_jiaofeijine)
    TextView tv_yibao_jiaofeijine;
    @BindView(R.id.tv_tijian_jiaofeixiangmu)
    TextView tv_tijian_jiaofeixiangmu;
    @BindView(R.id.tv_tijian_jiaofeixuenian)
    TextView tv_tijian_jiaofeixuenian;
    @BindView(R.id.tv_tijian_jiaofeijine)
    TextView tv_tijian_jiaofeijine;
    @BindView(R.id.btn_yibao_jiaofei)
    Button btn_yibao_jiaofei;
    @BindView(R.id.btn_tijian_jiaofei)
    Button btn_tijian_jiaofei;
    @BindView(R.id.top_right_img)
    ImageView topRightImg;
    @BindView(R.id.top_right_txt)
    TextView topRightTxt;
    @BindView(R.id.tv_ycdd)
    TextView tvYcdd;

    // 医保体检费模块的网页，由迎新流程传入
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybtj);
        ButterKnife.bind(this);
        topTitle.setText("医保体检费");
        // Read once here. If the extra is absent, url stays null, and the pay buttons pass that
        // null on.
        url = getIntent().getStringExtra("url");
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //异常订单
        tvYcdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(YcddfkActivity.class);
            }
        });
        // The name comes from the shared General state right away. The number, photo and fees wait
        // for the network reply.
        tv_name.setText(General.name);
        startConn();
    }

    private void startConn() {
        Yingyong_M yingyong_m = new Yingyong_M();
        yingyong_m.setUserId(General.userId);
        String json = new Gson().toJson(yingyong_m);
        // handler and TAG are not declared in this class, so they come from SimpleBaseActivity.
        // The what code and obj of the reply are read in widgetHandle below.
        new YbtjConnection(json, handler, TAG).start();
    }

    @Override
    public void widgetHandle(Message msg) {
        // Only what == 2 counts as success. Every other value is treated as a failure and must
        // carry a "msg" string in its data Bundle.
        if (msg.what == 2) {
            YbtjBean bean = (YbtjBean) msg.obj;
            tv_xuehao.setText("学号：" + bean.getXuehao());
            // The icon_logon drawable shows while the photo loads and if loading fails.
            Glide.with(cont)
                    .load(bean.getTouxiang()).apply(new RequestOptions().fitCenter().placeholder(R.drawable.icon_logon).error(R.drawable.icon_logon))
                    .into(round_touxiang);
            // 医保 is checked first, so an item containing both words fills the insurance row. Items
            // matching neither word are ignored, and a later item for the same row overwrites the
            // earlier one.
            for (YbtjBean.YbtjList item : bean.getItems()) {
                if (item.getJfxm().contains("医保")) {
                    showItem(item, tv_yibao_jiaofeixiangmu, tv_yibao_jiaofeixuenian, tv_yibao_jiaofeijine, btn_yibao_jiaofei);
                } else if (item.getJfxm().contains("体检")) {
                    showItem(item, tv_tijian_jiaofeixiangmu, tv_tijian_jiaofeixuenian, tv_tijian_jiaofeijine, btn_tijian_jiaofei);
                }
            }
        } else {
            Snackbar.make(topTitle, msg.getData().getString("msg"), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * 缴费状态 1：已缴费，按钮不可点；其他：可缴费
     */
    private void showItem(YbtjBean.YbtjList item, TextView xiangmu, TextView xuenian, TextView jine, Button button) {
        xiangmu.setText(item.getJfxm());
        xuenian.setText(item.getJfxn());
        jine.setText(item.getJfje());
        // "1".equals also copes with a null status, which falls to the payable branch.
        if ("1".equals(item.getJfzt())) {
            button.setEnabled(false);
            button.setText("已缴费");
        } else {
            // Each branch sets both the enabled state and the text, so a later call fully replaces
            // what an earlier call set on the same button.
            button.setEnabled(true);
            button.setText("缴费");
        }
    }

    @OnClick({R.id.btn_yibao_jiaofei, R.id.btn_tijian_jiaofei})
    public void onClick(View view) {
        // Both buttons open the same url, and nothing here tells the page which button was
        // pressed.
        Intent intent = new Intent(cont, TencentWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }
}
