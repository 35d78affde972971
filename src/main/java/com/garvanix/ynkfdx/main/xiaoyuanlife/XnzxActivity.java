/*
 * Shows the activity_xnzx layout on creation and holds no state or handlers of its own.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garvanix.ynkfdx.R;

/**
 *    校内资讯
 * */
public class XnzxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xnzx);
    }
}
