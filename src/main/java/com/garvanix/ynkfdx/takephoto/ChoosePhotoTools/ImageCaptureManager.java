/*
 * Prepares a camera capture. It creates a time-named JPEG file in the app's external Pictures
 * directory, builds an ACTION_IMAGE_CAPTURE intent aimed at that file, and keeps the file's path.
 * dispatchTakePictureIntent must run before galleryAddPic or getCurrentPhotoPath have a path to
 * work with.
 */
package com.garvanix.ynkfdx.takephoto.ChoosePhotoTools;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 拍照管理：为相机准备照片文件，记住当前照片路径，并把照片加入相册
 */
public class ImageCaptureManager {

    // 拍照返回的请求码，调用方的 onActivityResult 按此请求码处理
    public static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Set each time a file is created; null until then.
     */
    private String mCurrentPhotoPath;
    private Context mContext;

    public ImageCaptureManager(Context mContext) {
        this.mContext = mContext;
    }

    private File createImageFile() throws IOException {
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Fails when external storage is unavailable, in which case getExternalFilesDir returns
        // null, or when the directory cannot be created.
        if (storageDir == null || (!storageDir.exists() && !storageDir.mkdirs())) {
            throw new IOException("no picture dir");
        }
        // The current millisecond count gives each call made in a different millisecond its own
        // file name.
        File image = new File(storageDir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 相机拍照的Intent，照片写入新建的文件
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = createImageFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", photoFile);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return takePictureIntent;
    }

    /**
     * 通知媒体库扫描当前照片
     */
    public void galleryAddPic() {
        // There is nothing to scan before a photo file has been created.
        if (mCurrentPhotoPath == null) {
            return;
        }
        MediaScannerConnection.scanFile(mContext, new String[]{mCurrentPhotoPath}, null, null);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void setCurrentPhotoPath(String mCurrentPhotoPath) {
        this.mCurrentPhotoPath = mCurrentPhotoPath;
    }
}
