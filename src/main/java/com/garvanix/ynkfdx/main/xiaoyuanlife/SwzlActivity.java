/*
 * Shows a list screen with three fixed rows and an add button. Each row opens SwzlXqActivity with
 * no extras, the add button opens SwzlAddActivity, and the top back button closes this screen.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;

public class SwzlActivity extends AppCompatActivity {

    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.item1)
    LinearLayout item1;
    @BindView(R.id.item2)
    LinearLayout item2;
    @BindView(R.id.item3)
    LinearLayout item3;
    @BindView(R.id.add)
    FloatingActionButton add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swzl);
        ButterKnife.bind(this);
        topTitle.setText("示例学院");
    }

    @OnClick({R.id.top_back, R.id.add,R.id.item1,R.id.item2,R.id.item3})
    public void onViewClicked(View view) {
        // The detail intent is built on every click, including back and add, which do not use it.
        Intent intent = new Intent(this,SwzlXqActivity.class);
        // Only the ids listed in @OnClick reach this switch; a listed id without a case would do
        // nothing.
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.add:
                startActivity(new Intent(this, SwzlAddActivity.class));
                break;
            case R.id.item1:
                startActivity(intent);
                break;
            case R.id.item2:
                startActivity(intent);
                break;
            case R.id.item3:
                startActivity(intent);
                break;
        }
    }
}
