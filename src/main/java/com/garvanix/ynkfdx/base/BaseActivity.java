package com.garvanix.ynkfdx.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * 带布局与注解绑定的Activity基类
 * initParms runs before super.onCreate, so a subclass may call the SimpleBaseActivity setters there.
 */
public abstract class BaseActivity extends SimpleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initParms(getIntent().getExtras());
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        ButterKnife.bind(this);
        initQtData();
        doBusiness(this);
    }

    /**
     * 初始化参数（intent 的 extras，可能为 null）
     */
    public abstract void initParms(Bundle parms);

    /**
     * 布局id
     */
    public abstract int initLayout();

    /**
     * 初始化其他数据
     */
    public abstract void initQtData();

    /**
     * 业务操作
     */
    public abstract void doBusiness(Context mContext);
}
