/*
 * Runs a form screen with a title, two date fields filled through ToolTime pickers, a three-entry
 * status spinner and a four-column image grid. Camera and storage permissions are requested when
 * the screen is created. Adding an image goes through TakePhoto, and the chosen, photographed,
 * cut, filtered or file-picked paths come back through onActivityResult. Some results start a
 * further step first: an album pick can go on to cutting, and a cut image can go on to a filter.
 * Every final result goes through loadAdpater, which replaces the grid's contents with the
 * returned paths and refreshes the adapter.
 */
package com.garvanix.ynkfdx.main.xinxicaiji;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.main.xinxicaiji.adapter.XxcjImgAdapter;
import com.garvanix.ynkfdx.takephoto.ChoosePhotoTools.ImageCaptureManager;
import com.garvanix.ynkfdx.takephoto.TakePhoto;
import com.garvanix.ynkfdx.takephoto.activity.CutImageActivity;
import com.garvanix.ynkfdx.takephoto.activity.ImgFliterActivity;
import com.garvanix.ynkfdx.util.ToolTime.ToolTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息采集
 */
public class XxcjActivity extends SimpleBaseActivity {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.xxcj_tj_btn)
    LinearLayout xxcjTjBtn;
    /**
     * The start and end date fields are each handed to ToolTime.ShowTime when tapped.
     */
    @BindView(R.id.sfzyxq_kssj)
    TextView sfzyxqKssj;
    @BindView(R.id.sfzyxq_jssj)
    TextView sfzyxqJssj;
    @BindView(R.id.xxcj_fbyzt_spinner)
    Spinner xxcjFbyztSpinner;
    @BindView(R.id.xxcj_fbyxx_img_recycle)
    RecyclerView xxcjFbyxxImgRecycle;

    private ToolTime tooltime;
    /**
     * Entry 0 is a "please select" placeholder, so a real choice has index 1 or 2.
     */
    private List<String> fbyztList = new ArrayList<>();
    private ArrayAdapter<String> fbyztAdapter;

    /**
     * loadAdpater clears and refills this list in place rather than reassigning it, so the list
     * object given to XxcjImgAdapter stays the one that changes.
     */
    private ArrayList<String> imagePaths = null;
    private XxcjImgAdapter imgAdapter;
    /**
     * Holds the current photo path between launching the camera and handling its result, and is
     * reused to add cut and filtered images to the gallery.
     */
    private ImageCaptureManager captureManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxcj);
        ButterKnife.bind(this);

        tooltime = new ToolTime();
        // This one instance goes to TakePhoto and is read back in onActivityResult, so it must
        // exist before any image button tap.
        captureManager = new ImageCaptureManager(this);


        topTitle.setText("信息采集");

        // 状态下拉框
        fbyztList.add("请选择");
        fbyztList.add("已服");
        fbyztList.add("未服");
        fbyztAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fbyztList);
        fbyztAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        xxcjFbyztSpinner.setAdapter(fbyztAdapter);
        xxcjFbyztSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //图片列表
        imagePaths = new ArrayList<>();
        imgAdapter = new XxcjImgAdapter(this, imagePaths);
        // Vertical scrolling is turned off, so the image grid does not scroll by itself.
        xxcjFbyxxImgRecycle.setLayoutManager(new GridLayoutManager(cont, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        xxcjFbyxxImgRecycle.setAdapter(imgAdapter);


        initPermissionForCamera();

    }

    /**
     * If any of the three permissions is missing, all three are requested together. Their results
     * arrive in this order, camera then write then read, and onRequestPermissionsResult reads them
     * by index 0 to 2.
     */
    private void initPermissionForCamera() {

        int cameraFlag = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeFlag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readFlag = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (cameraFlag != PackageManager.PERMISSION_GRANTED || writeFlag != PackageManager.PERMISSION_GRANTED
                || readFlag != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            }, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * 权限申请结果
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (REQUEST_CODE_PERMISSION == requestCode) {
            // Each result is read against its own entry in permissions, because a repeated request
            // asks for one permission only. A denied permission is asked for again
            // only when the system says a rationale should be shown, so a "don't ask again"
            // denial stops the repeats.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                if (shouldShowRequestPermissionRationale) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            permissions[0]
                    }, REQUEST_CODE_PERMISSION);
                }
            }

            // After a single-permission re-request only one result comes back, so this check and
            // the next are skipped and index 0 refers to the permission asked again.
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]);
                if (shouldShowRequestPermissionRationale) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            permissions[1]
                    }, REQUEST_CODE_PERMISSION);
                }
            }

            if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_DENIED) {
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[2]);
                if (shouldShowRequestPermissionRationale) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            permissions[2]
                    }, REQUEST_CODE_PERMISSION);
                }
            }

        }
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        // Only the back key is consumed, after finishing the activity; any other key returns
        // false.
        boolean isKey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isKey = true;
        }
        return isKey;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public void widgetHandle(Message msg) {

    }

    @OnClick({R.id.top_back, R.id.sfzyxq_kssj, R.id.sfzyxq_jssj, R.id.xxcj_fbyxx_addimg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.sfzyxq_kssj:
                // Both date fields use the same picker call and differ only in the TextView that
                // is passed.
                tooltime.ShowTime(this, 0, sfzyxqKssj);
                break;
            case R.id.sfzyxq_jssj:
                tooltime.ShowTime(this, 0, sfzyxqJssj);
                break;
            case R.id.xxcj_fbyxx_addimg:
                //跳转至自定义批处理拍照界面
                new TakePhoto(this, 1, captureManager, 6);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled step leaves the grid as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Although written first, default runs only when no case below matches, so any
                // unlisted request code is read as a "select_result" list.
                default:
                    loadAdpater(data.getStringArrayListExtra("select_result"));
                    break;

                //拍照返回
                case ImageCaptureManager.REQUEST_TAKE_PHOTO:
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        // A single-item list replaces the grid: three images shown before a photo
                        // become just the new photo.
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        loadAdpater(paths);
                    }
                    break;
                case REQUEST_ALBUM_CODE:
                    boolean isNeedCut = data.getBooleanExtra("result_img_cut",false);//是否选择图片后需要裁剪
                    boolean isNeedCutLvJing = data.getBooleanExtra("result_img_cut_lvjing",false);//裁剪后是否需要滤镜
                    // Only the first selected path goes to CutImageActivity, and the filter flag
                    // is forwarded under the key that the REQUEST_IMAGE_CUT branch reads back.
                    if(isNeedCut){
                        if(data.getStringArrayListExtra("select_result")!=null && data.getStringArrayListExtra("select_result").size()>0){
                            Intent intent = new Intent(XxcjActivity.this, CutImageActivity.class);
                            intent.putExtra("old_image_path", data.getStringArrayListExtra("select_result").get(0));
                            intent.putExtra("result_img_cut_lvjing",isNeedCutLvJing);
                            startActivityForResult(intent, REQUEST_IMAGE_CUT);
                        }
                    }else{
                        loadAdpater(data.getStringArrayListExtra("select_result"));
                    }
                    break;
                case REQUEST_PREVIEW_CODE:
                    loadAdpater(data.getStringArrayListExtra("preview_result"));
                    break;
                //裁剪返回
                case REQUEST_IMAGE_CUT:
                    ArrayList<String> cut_pathList  = new ArrayList<>();
                    cut_pathList.addAll(data.getStringArrayListExtra("cut_result_image_path"));
                    boolean isNeedLvJing = data.getBooleanExtra("result_img_cut_lvjing",false);//是否需要滤镜
                    // With the filter flag set, the first cut image goes on to ImgFliterActivity,
                    // whose result comes back as REQUEST_IMAGE_Filiter; without it, the cut images
                    // are shown now.
                    if (isNeedLvJing){
                        Intent intent_filiter = new Intent(cont,ImgFliterActivity.class);
                        intent_filiter.putExtra("imgPath", cut_pathList.get(0));
                        startActivityForResult(intent_filiter, REQUEST_IMAGE_Filiter);
                    }else{
                        // galleryAddPic takes no path, so the first cut image is first made the
                        // manager's current path.
                        captureManager.setCurrentPhotoPath(cut_pathList.get(0));
                        captureManager.galleryAddPic();
                        loadAdpater(cut_pathList);
                    }
                    break;
                //滤镜返回
                case REQUEST_IMAGE_Filiter:
                    ArrayList<String> filiter_pathList  = new ArrayList<>();
                    filiter_pathList.addAll(data.getStringArrayListExtra("filiter_imgPath"));
                    // As in the cut branch, the first filtered image becomes the current path
                    // before being added to the gallery.
                    captureManager.setCurrentPhotoPath(filiter_pathList.get(0));
                    captureManager.galleryAddPic();
                    loadAdpater(filiter_pathList);
                    break;
                case REQUEST_FILE:
                    ArrayList<String> filepathList  = new ArrayList<>();
                    filepathList.addAll(data.getStringArrayListExtra("filepathList"));
                    loadAdpater(filepathList);
                    break;
            }
        }
    }
    /**
     * Replaces rather than appends: the grid afterwards shows exactly the given paths, and an
     * empty list clears it.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        imagePaths.addAll(paths);
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Each activity-result code must be distinct so the switch routes correctly.
     * REQUEST_CODE_PERMISSION shares the value 1 with ImageCaptureManager.REQUEST_TAKE_PHOTO, but permission results
     * arrive through a separate callback.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * The album, cut and filter codes chain in that order when cutting and filtering are both
     * requested.
     */
    private static final int REQUEST_ALBUM_CODE = 11;
    private static final int REQUEST_IMAGE_CUT = 33;
    private static final int REQUEST_CODE_PERMISSION = 1;
    private static final int REQUEST_FILE = 55;
    private static final int REQUEST_IMAGE_Filiter = 44;

    /**
     * ButterKnife tells this no-argument overload apart from the View-taking handler above by its
     * parameter list, and taps on sfzyxq_xxxq_tv are routed here.
     */
    @OnClick(R.id.sfzyxq_xxxq_tv)
    public void onViewClicked() {
    }
}
