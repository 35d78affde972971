/*
 * Multi-select image list. On start it walks all of external storage recursively for files with
 * the listed extensions and shows their paths in a multiple-choice list. Checked rows are capped
 * at maxnum, which defaults to 6. Done returns the checked paths in list order, plus both checkbox
 * states, as RESULT_OK. The back key finishes without setting a result.
 */
package com.garvanix.ynkfdx.takephoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册：列出外部存储里的图片，最多选 "maxnum" 张，完成后以 "select_result" 返回（TakePhoto 的请求码 11），
 * 并带回是否裁剪 "result_img_cut"、裁剪后是否滤镜 "result_img_cut_lvjing"
 */
public class ImagePickerActivity extends SimpleBaseActivity {
    /**
     * FileUtils.listFiles matches extensions case-sensitively, so the upper-case forms are listed
     * explicitly; mixed case such as "Jpg" is not matched.
     */
    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "JPG", "JPEG", "PNG"};
    @BindView(R.id.image_picker_list)
    ListView imagePickerList;
    @BindView(R.id.image_picker_cut)
    CheckBox imagePickerCut;
    @BindView(R.id.image_picker_lvjing)
    CheckBox imagePickerLvjing;
    /**
     * Index i in this list is row i in the ListView. onViewClicked relies on this when it maps
     * checked positions back to paths.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private int maxnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        ButterKnife.bind(this);
        maxnum = getIntent().getIntExtra("maxnum", 6);
        for (File file : FileUtils.listFiles(Environment.getExternalStorageDirectory(), IMAGE_TYPES, true)) {
            paths.add(file.getAbsolutePath());
        }
        imagePickerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        imagePickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // By the time this runs, the tap has already checked the row, so going over maxnum
                // means this tap was one too many and the row is unchecked again. With maxnum 6,
                // the seventh tap raises the count to 7 and is undone.
                if (imagePickerList.getCheckedItemCount() > maxnum) {
                    imagePickerList.setItemChecked(position, false);
                    Toast.makeText(cont, "最多选择" + maxnum + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.image_picker_done)
    public void onViewClicked() {
        ArrayList<String> selected = new ArrayList<>();
        // get(i) returns false for rows that were never touched, so only checked rows are copied.
        SparseBooleanArray checked = imagePickerList.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                selected.add(paths.get(i));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", selected);
        data.putExtra("result_img_cut", imagePickerCut.isChecked());
        data.putExtra("result_img_cut_lvjing", imagePickerLvjing.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public void widgetHandle(Message msg) {

    }
}
