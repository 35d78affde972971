/*
 * Detail screen for one notice. It inflates activity_tongzhi_sq, binds the views with ButterKnife,
 * makes the back icon finish the activity and sets a fixed title. It then reads a serialized
 * List<Tongzhi_M> from the "data" extra and shows the first entry's title, author, date and
 * indented content.
 */
package com.garvanix.ynkfdx.main.bangong.Tongzhigonggao;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.main.bangong.Tongzhigonggao.bean.Tongzhi_M;

import java.util.List;

/**
 * 通知详情：显示通知公告列表传来的那条通知（标题、发布人、日期、正文）
 */
public class Tongzhi_sq_Activity extends AppCompatActivity {
    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.tongzhi_title)
    TextView tongzhiTitle;
    @BindView(R.id.tongzhi_author)
    TextView tongzhiAuthor;
    @BindView(R.id.tongzhi_date)
    TextView tongzhiDate;
    @BindView(R.id.tongzhi_content)
    TextView tongzhiContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongzhi_sq);
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // layout that is already set.
        ButterKnife.bind(this);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitle.setText("通知公告");

        // 列表只放了点中的那一条通知
        List<Tongzhi_M> list = (List<Tongzhi_M>) getIntent().getSerializableExtra("data");
        // A missing or empty extra skips the fill, and the four text views keep whatever the
        // layout gives them.
        if (list != null && list.size() > 0) {
            // Only index 0 is read; any further entries in the list are ignored.
            Tongzhi_M tongzhi = list.get(0);
            tongzhiTitle.setText(tongzhi.getTitle());
            tongzhiAuthor.setText(tongzhi.getAuthor());
            tongzhiDate.setText(tongzhi.getDate());
            // 首行缩进两格
            tongzhiContent.setText("\u3000\u3000" + tongzhi.getContent());
        }
    }
}
