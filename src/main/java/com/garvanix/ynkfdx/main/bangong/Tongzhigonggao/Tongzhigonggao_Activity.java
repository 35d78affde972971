/*
 * Opens a detail screen for one of three fixed notices. Each tap on item1, item2 or item3 empties
 * the shared list field, adds the single hard-coded Tongzhi_M for that row, and sends the list to
 * Tongzhi_sq_Activity as the serializable extra "data", so the receiver always gets a one-element
 * list. No notice text comes from outside this class.
 */
package com.garvanix.ynkfdx.main.bangong.Tongzhigonggao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.main.bangong.Tongzhigonggao.bean.Tongzhi_M;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tongzhigonggao_Activity extends AppCompatActivity {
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

    /**
     * Reused across clicks and cleared before each add, so earlier taps never leave entries
     * behind.
     */
    private List<Tongzhi_M> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongzhigonggao);
        ButterKnife.bind(this);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitle.setText("通知公告");
    }

    @OnClick({R.id.item1, R.id.item2, R.id.item3})
    public void onViewClicked(View view) {
        // The target screen is the same for all three rows; only the list content differs.
        Intent intent = new Intent(this,Tongzhi_sq_Activity.class);
        switch (view.getId()) {
            case R.id.item1:
                list.clear();
                list.add(new Tongzhi_M("关于App上线使用通知","超级管理员","2018-05-14","新上线了一款App，大家用一用，看一看效果。"));
                break;
            case R.id.item2:
                list.clear();
                list.add(new Tongzhi_M("全体师生注重学习高效的学习方法","校长","2018-05-15","学习效率很重要，大家想一想怎么做。"));
                break;
            case R.id.item3:
                list.clear();
                list.add(new Tongzhi_M("关于加强宿舍卫生检查通知","甄宿管","2018-05-16","为了迎接上级检查，宿舍卫生好好弄一弄。"));
                break;
        }
        // The cast works because the field holds an ArrayList, which implements Serializable.
        intent.putExtra("data",(Serializable)list);
        startActivity(intent);
    }
}
