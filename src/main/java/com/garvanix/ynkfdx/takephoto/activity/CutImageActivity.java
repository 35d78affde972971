/*
 * Crop screen. It decodes "old_image_path" with downscaling, cuts the largest centred square, and
 * shows it. On done it saves the square as a JPEG and returns its path in a one-item list, passing
 * the lvjing flag through. ImgFliterActivity also calls decodeImage and saveImage, so changes to
 * either helper affect both screens.
 */
package com.garvanix.ynkfdx.takephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 裁剪图片：取 "old_image_path" 的中间正方形，完成后写成新文件，
 * 以 "cut_result_image_path" 返回，并把 "result_img_cut_lvjing"（是否再进滤镜）原样带回
 */
public class CutImageActivity extends SimpleBaseActivity {
    @BindView(R.id.image_edit_title)
    TextView imageEditTitle;
    @BindView(R.id.image_edit_img)
    ImageView imageEditImg;
    private Bitmap cutBitmap;
    /**
     * This screen does not use the flag except to copy it into the result.
     */
    private boolean isNeedLvJing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_image_edit);
        ButterKnife.bind(this);
        imageEditTitle.setText("裁剪图片");
        isNeedLvJing = getIntent().getBooleanExtra("result_img_cut_lvjing", false);
        Bitmap source = decodeImage(getIntent().getStringExtra("old_image_path"));
        if (source == null) {
            Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
            // finish() only schedules closing, so the return is what keeps the crop code from
            // running on a null bitmap.
            finish();
            return;
        }
        // 中间的正方形
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square on the longer side; a decoded 2000x1500 image gives size
        // 1500, x offset 250 and y offset 0.
        cutBitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        imageEditImg.setImageBitmap(cutBitmap);
    }

    @OnClick({R.id.image_edit_back, R.id.image_edit_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_edit_back:
                finish();
                break;
            case R.id.image_edit_done:
                String path = saveImage(this, cutBitmap, "CUT_");
                // On failure the screen stays open, so done can be tapped again or back used.
                if (path == null) {
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(path);
                Intent data = new Intent();
                data.putStringArrayListExtra("cut_result_image_path", pathList);
                data.putExtra("result_img_cut_lvjing", isNeedLvJing);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * 读取图片，长边缩到 2048 像素以内
     */
    static Bitmap decodeImage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side divided by it is at most 2048, using
        // integer division. For a 5000 px side, 5000/1 and 5000/2 = 2500 are too large, so the
        // loop stops at 4, giving 1250. An unreadable file leaves the sizes at -1, so the loop
        // does not run.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, and both callers treat that as an image
        // that cannot be opened.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片存成 jpg（应用的图片目录），返回路径；失败返回 null
     */
    static String saveImage(Context context, Bitmap bitmap, String prefix) {
        // Falls back to internal storage when external storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result is ignored. If the directory is still missing, opening the stream throws and
        // null is returned.
        dir.mkdirs();
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // finally closes the stream even if compress throws. An IOException from close
                // also leads to null.
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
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
