/*
 * Shows one vote's text with its candidates in a three-column grid and submits the chosen
 * candidate. onCreate binds the views and requests the vote details. handler fills the text and
 * grid, and each tap stores the tapped item's code. The submit text sends that code, with the
 * response arriving in tj_handler, which closes the screen on success. Both requests use
 * Zxtp_connection with a JSON body built by hand.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.adapter.Zxtp_adapter;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean.Zxtp_M;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean.Zxtp_return;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.connection.Zxtp_connection;

import java.util.ArrayList;
import java.util.List;

public class Zxtp_Activity extends AppCompatActivity {

    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_txt)
    TextView topRightTxt;
    @BindView(R.id.tv_neirong)
    TextView tvNeirong;
    @BindView(R.id.recycler_toupiao)
    RecyclerView recyclerToupiao;
    private Zxtp_adapter adapter=null;
    private List<Zxtp_M> list=new ArrayList<>();
    private Zxtp_return zxtp_return;
    /**
     * Stays null until a candidate is tapped; submit checks it.
     */
    private String code =null;//选中人选的编码

    /**
     * A what of 2 carries a Zxtp_return in obj with the vote text and candidates; any other value
     * only shows the "msg" string from the data.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==2){
                zxtp_return= (Zxtp_return) msg.obj;
                list=zxtp_return.getItems();
                // Two ideographic spaces indent the first line of the vote text.
                tvNeirong.setText("\u3000\u3000"+zxtp_return.getTpnr());
                adapter=new Zxtp_adapter(Zxtp_Activity.this,list);
                recyclerToupiao.setAdapter(adapter);
                adapter.SetOnClickListener(new Zxtp_adapter.MyItemClickListener() {
                    @Override
                    public void setOnclick(View v, int position) {
                        // The adapter marks the tapped position, and that item's code becomes the
                        // value submitted.
                        adapter.setSelected(position);
                        code=list.get(position).getCode();
                    }
                });
            }else{
                Toast.makeText(Zxtp_Activity.this, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Both outcomes show the server's "msg" string; only success (what 2) closes the screen, so a
     * failed submit can be retried.
     */
    private Handler tj_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what==2){
                Toast.makeText(Zxtp_Activity.this, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(Zxtp_Activity.this, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxtp);
        ButterKnife.bind(this);
        // Candidates are laid out three per row.
        recyclerToupiao.setLayoutManager(new GridLayoutManager(this,3));
        topTitle.setVisibility(View.VISIBLE);
        topTitle.setText("在线投票");
        topRightTxt.setVisibility(View.VISIBLE);
        topRightTxt.setText("提交");
        startcon();

    }

    /**
     * 测试数据
     */
    private void deal_data(){
        Zxtp_M zxtp_m1 = new Zxtp_M("","张甲","大学英语");
        Zxtp_M zxtp_m2 = new Zxtp_M("","赵乙","管理学");
        Zxtp_M zxtp_m3 = new Zxtp_M("","周丙","会计学");
        Zxtp_M zxtp_m4 = new Zxtp_M("","吴丁","财务管理");
        Zxtp_M zxtp_m5 = new Zxtp_M("","郑戊","信息管理系统");
        Zxtp_M zxtp_m6 = new Zxtp_M("","冯己","电子商务");

        list.add(zxtp_m1);
        list.add(zxtp_m2);
        list.add(zxtp_m3);
        list.add(zxtp_m4);
        list.add(zxtp_m5);
        list.add(zxtp_m6);

    }

    /**
     * 获取投票详情
     */
    private void startcon() {
        // The body holds only the user id.
        String content = "{\"userId\":\""+ General.userId+"\"}";
        Zxtp_connection zxtp_connection = new Zxtp_connection(content,handler);
        Log.e("startcon: ",content );
        zxtp_connection.start();

    }

    /**
     * 提交投票
     */
    private void startcon_tj() {
        // code is non-null here because onViewClicked calls this only after a candidate has been
        // chosen.
        String content = "{\"userId\": \""+General.userId+"\", \"code\": \""+code+"\"}";
        Zxtp_connection zxtp_connection = new Zxtp_connection(content,tj_handler);
        Log.e("startcon_tj: ",content );
        zxtp_connection.start();
    }

    @OnClick({R.id.top_back, R.id.top_right_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_txt:
                // Submitting without a choice only shows a prompt and sends nothing.
                if (code==null){
                    Toast.makeText(this, "请选择支持的人选", Toast.LENGTH_SHORT).show();
                }else{
                    startcon_tj();
                }

                break;
        }
    }
}
