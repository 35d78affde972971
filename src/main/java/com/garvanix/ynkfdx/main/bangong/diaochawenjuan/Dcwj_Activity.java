/*
 * Shows a survey form with a back arrow and a submit label in the top bar. Submitting shows a
 * saved message and closes the screen; the code reads no input from the form.
 */
package com.garvanix.ynkfdx.main.bangong.diaochawenjuan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvanix.ynkfdx.R;

public class Dcwj_Activity extends AppCompatActivity {
    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_txt)
    TextView topRightTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcwj);
        ButterKnife.bind(this);
        // The back arrow closes the screen with no confirmation.
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitle.setText("调查问卷");
        topTitle.setVisibility(View.VISIBLE);
        topRightTxt.setText("提交");
        topRightTxt.setVisibility(View.VISIBLE);
        topRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown before finish, so it stays on screen after the activity
                // closes.
                Toast.makeText(Dcwj_Activity.this,"保存成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
