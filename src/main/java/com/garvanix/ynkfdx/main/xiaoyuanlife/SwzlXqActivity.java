/*
 * Lost-and-found detail screen. It inflates its layout, binds two views with ButterKnife, sets a
 * fixed title text and closes when the back icon is tapped; it loads no data.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;

/**
 *    失物招领详情
 * */
public class SwzlXqActivity extends AppCompatActivity {

    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swzl_xq);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        topTitle.setText("示例学院");
    }

    @OnClick(R.id.top_back)
    public void onViewClicked(View view) {
        finish();
    }
}
