/*
 * Filter screen. It decodes "imgPath" with CutImageActivity's downscaling helper, draws it through
 * a zero-saturation color matrix into a new bitmap, and shows the result. On done it saves that
 * bitmap with the shared saveImage helper under the FILTER_ prefix and returns the path in a
 * one-item list. Back, from the top bar or the key, ends without a result.
 */
package com.garvanix.ynkfdx.takephoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;

import java.util.ArrayList;

/**
 * 图片滤镜：把 "imgPath" 的图片做成黑白，完成后写成新文件，以 "filiter_imgPath" 返回
 */
public class ImgFliterActivity extends SimpleBaseActivity {
    @BindView(R.id.image_edit_title)
    TextView imageEditTitle;
    @BindView(R.id.image_edit_img)
    ImageView imageEditImg;
    private Bitmap filterBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_image_edit);
        ButterKnife.bind(this);
        imageEditTitle.setText("黑白滤镜");
        Bitmap source = CutImageActivity.decodeImage(getIntent().getStringExtra("imgPath"));
        if (source == null) {
            Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
            // finish() does not stop onCreate, so the return prevents drawing a null bitmap.
            finish();
            return;
        }
        // 饱和度为0即黑白
        ColorMatrix matrix = new ColorMatrix();
        // Zero saturation sets red, green and blue to the same weighted sum of the three and keeps
        // alpha, so pure red (255,0,0) becomes about (54,54,54).
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // A new ARGB_8888 bitmap of the same size is needed because BitmapFactory's result is
        // immutable and cannot be drawn into.
        filterBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(filterBitmap).drawBitmap(source, 0, 0, paint);
        imageEditImg.setImageBitmap(filterBitmap);
    }

    @OnClick({R.id.image_edit_back, R.id.image_edit_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_edit_back:
                finish();
                break;
            case R.id.image_edit_done:
                String path = CutImageActivity.saveImage(this, filterBitmap, "FILTER_");
                // On failure the screen stays open, so done can be tapped again.
                if (path == null) {
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(path);
                Intent data = new Intent();
                data.putStringArrayListExtra("filiter_imgPath", pathList);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
