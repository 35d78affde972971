/*
 * Form screen with a title and a text field, fxdd; onCreate binds the views and sets the title
 * text.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;

public class SwzlAddActivity extends AppCompatActivity {

    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.fxdd)
    EditText fxdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swzl_add);
        ButterKnife.bind(this);
        topTitle.setText("示例学院");
    }

    @OnClick({R.id.top_back, R.id.ts})
    public void onViewClicked(View view) {
        // top_back closes this screen and returns to whichever screen started it.
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.ts:
                break;
        }
    }
}
