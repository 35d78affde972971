/*
 * List screen whose three rows are the RelativeLayouts lb_rl, lb_rl2 and lb_rl3. Each row opens
 * SwzlXqActivity with no extras, add opens SwzlAddActivity, and top_back closes the screen.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;

public class SwzlNewActivity extends AppCompatActivity {

    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.lb_rl)
    RelativeLayout lbRl;
    @BindView(R.id.lb_rl2)
    RelativeLayout lbRl2;
    @BindView(R.id.lb_rl3)
    RelativeLayout lbRl3;
    @BindView(R.id.add)
    FloatingActionButton add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swzl_new);
        ButterKnife.bind(this);
        topTitle.setText("示例学院");
    }

    @OnClick({R.id.top_back, R.id.lb_rl, R.id.lb_rl2, R.id.lb_rl3,R.id.add})
    public void onViewClicked(View view) {
        // Built up front for the three row cases; the back and add cases do not use it.
        Intent intent = new Intent(this, SwzlXqActivity.class);
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.lb_rl:
                startActivity(intent);
                break;
            case R.id.lb_rl2:
                startActivity(intent);
                break;
            case R.id.lb_rl3:
                startActivity(intent);
                break;
            case R.id.add:
                // A separate intent is made here because add leads to a different screen from the
                // rows.
                startActivity(new Intent(this, SwzlAddActivity.class));
                break;
        }

    }
}
