/*
 * Stand-in for com.uuzuche:lib_zxing (com.uuzuche.lib_zxing.activity.CaptureActivity), which no
 * registry serves. The camera is a device this host does not have: in place of the camera frame,
 * the activity decodes, with zxing core, the picture whose file path the system property
 * "capture.image" names. Written from the app's callers (TencentWebViewActivity and
 * YcddfkActivity, callCameraScan / onActivityResult REQUEST_SCAN): it finishes with RESULT_OK and
 * the extras result_type 1 + result_string (the decoded text), or result_type 2 when nothing
 * decodes.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    /** The system property naming the picture that stands in for the camera frame. */
    private static final String IMAGE_PROPERTY = "capture.image";
    private static final String TAG = "CaptureActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(System.getProperty(IMAGE_PROPERTY));
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        if (text != null) {
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", text);
        } else {
            bundle.putInt("result_type", 2);
        }
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * The text of the first barcode found in the picture at path, or null.
     */
    private String decode(String path) {
        if (path == null || path.isEmpty()) {
            Log.w(TAG, "no picture: system property " + IMAGE_PROPERTY + " is not set");
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.w(TAG, "cannot read picture " + path);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            Log.w(TAG, "nothing decodes in " + path + ": " + e);
            return null;
        }
    }
}
