/*
 * Starts image selection from the constructor. Type 3 launches the camera, type 0 opens
 * ImagePickerActivity, type 1 shows an action sheet offering both, and any other type does
 * nothing. Results go to the caller's activity. The camera path uses the caller's
 * ImageCaptureManager, which keeps the photo path for reading once the result arrives.
 */
package com.garvanix.ynkfdx.takephoto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.garvanix.ynkfdx.takephoto.ChoosePhotoTools.ImageCaptureManager;
import com.garvanix.ynkfdx.tencent_webview.ActionSheetDialog;

import java.io.IOException;

/**
 * 选取图片：type 3 相机拍照，type 0 从相册选择（最多 max 张），type 1 弹出菜单两者任选
 * 结果回到调用页面的 onActivityResult：拍照为请求码 1，相册为请求码 11（"select_result"）
 */
public class TakePhoto {

    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_SHEET = 1;
    private static final int TYPE_CAMERA = 3;
    // 相册（ImagePickerActivity）返回，与调用方的 REQUEST_ALBUM_CODE 相同
    private static final int REQUEST_ALBUM = 11;

    public TakePhoto(final Activity activity, int type, final ImageCaptureManager captureManager, final int max) {
        switch (type) {
            case TYPE_CAMERA:
                // This runs during construction, so creating the object is what starts the flow;
                // the instance does not need to be kept.
                takePhoto(activity, captureManager);
                break;
            case TYPE_ALBUM:
                pickFromAlbum(activity, max);
                break;
            case TYPE_SHEET:
                // activity, captureManager and max are final so the sheet's listeners can still
                // use them when tapped later.
                new ActionSheetDialog(activity).builder()
                        .addSheetItem("手机拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                takePhoto(activity, captureManager);
                            }
                        }).addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                pickFromAlbum(activity, max);
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    private static void takePhoto(Activity activity, ImageCaptureManager captureManager) {
        try {
            activity.startActivityForResult(captureManager.dispatchTakePictureIntent(),
                    ImageCaptureManager.REQUEST_TAKE_PHOTO);
        } catch (IOException | ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    private static void pickFromAlbum(Activity activity, int max) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        // In ImagePickerActivity, maxnum caps the selection and falls back to 6 when absent; here
        // it is always set.
        intent.putExtra("maxnum", max);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }
}
