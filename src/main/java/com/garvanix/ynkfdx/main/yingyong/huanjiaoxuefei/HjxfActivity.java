/*
 * Screen for a tuition deferral request: the user picks a due date, enters an amount capped at
 * 5000, ticks a confirmation box and attaches images. doBusiness wires the widgets after
 * ButterKnife binding. The image flow runs through onActivityResult, which may chain into crop and
 * filter screens before loadAdpater replaces the shown list. imagePaths is the list XxcjImgAdapter
 * was built on, so it is refilled in place for the grid to update.
 */
package com.garvanix.ynkfdx.main.yingyong.huanjiaoxuefei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.base.SimpleBaseActivityManager;
import com.garvanix.ynkfdx.main.xinxicaiji.adapter.XxcjImgAdapter;
import com.garvanix.ynkfdx.takephoto.ChoosePhotoTools.ImageCaptureManager;
import com.garvanix.ynkfdx.takephoto.TakePhoto;
import com.garvanix.ynkfdx.takephoto.activity.CutImageActivity;
import com.garvanix.ynkfdx.takephoto.activity.ImgFliterActivity;
import com.garvanix.ynkfdx.util.ToolTime.ToolTime;
import com.garvanix.ynkfdx.util.Validate;

import java.util.ArrayList;

//缓交学费申请
public class HjxfActivity extends SimpleBaseActivity {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_back)
    ImageView top_back;
    @BindView(R.id.hjxf_dqrq)
    EditText hjxf_dqrq;
    @BindView(R.id.hjxf_hjje)
    EditText hjxfHjje;
    @BindView(R.id.hjxf_true)
    CheckBox hjxf_true;
    @BindView(R.id.warn_text)
    TextView warn_text;
    @BindView(R.id.xxcj_fbyxx_addimg)
    LinearLayout xxcj_fbyxx_addimg;
    @BindView(R.id.xxcj_fbyxx_img_recycle)
    RecyclerView xxcjFbyxxImgRecycle;
    ToolTime tooltime = new ToolTime();
    private XxcjImgAdapter imgAdapter;

    /**
     * Keeps the path of the photo being captured, cropped or filtered between calls; the photo,
     * crop and filter branches read or set it before adding the file to the gallery.
     */
    private ImageCaptureManager captureManager = new ImageCaptureManager(this);

    /**
     * Created in doBusiness and shared with imgAdapter; loadAdpater refills it in place.
     */
    private ArrayList<String> imagePaths = null;

    /**
     * Request codes matched in onActivityResult, besides ImageCaptureManager.REQUEST_TAKE_PHOTO.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    private static final int REQUEST_IMAGE_CUT = 33;
    private static final int REQUEST_ALBUM_CODE = 11;
    private static final int REQUEST_IMAGE_Filiter = 44;
    private static final int REQUEST_FILE = 55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjxf);
        ButterKnife.bind(this);
        registerEventBus(true);
        doBusiness();
    }


    @Override
    public void _onEventMainThread(AppEvent appEvent) {

    }

    @Override
    public void widgetHandle(Message msg) {

    }

    private void doBusiness() {

        topTitle.setText("缓交学费申请");

        imagePaths = new ArrayList<>();
        imgAdapter = new XxcjImgAdapter(cont, imagePaths);

        // Three images per row; nested scrolling is off, so the grid does not take part in a
        // parent's nested scroll.
        xxcjFbyxxImgRecycle.setLayoutManager(new GridLayoutManager(cont, 3));
        xxcjFbyxxImgRecycle.setNestedScrollingEnabled(false);
        xxcjFbyxxImgRecycle.setAdapter(imgAdapter);

        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen through the activity manager, the same way the back key does
                // in widgetOnKey.
                SimpleBaseActivityManager.getAppManager().finishActivity(cont);
            }
        });
        hjxf_dqrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出日期
                tooltime.ShowTime(cont, 0, hjxf_dqrq);
            }
        });

        xxcj_fbyxx_addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new TakePhoto(cont, 1, captureManager, 6);

            }
        });

        warn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the warning text toggles the confirmation box, so the text acts as the
                // checkbox's label.
                if (hjxf_true.isChecked()) {

                    hjxf_true.setChecked(false);
                } else {
                    hjxf_true.setChecked(true);
                }

            }
        });

        hjxfHjje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty input counts as "0", which parses to 0.0; so does a number still being
                // typed, such as ".".
                String hjsqje = Validate.isNullTodefault(hjxfHjje.getText().toString(), "0");

                // Stays 0 when parsing fails, so such input is never capped.
                double hjsqjedb = 0;
                try {
                    hjsqjedb = Double.parseDouble(hjsqje);
                } catch (NumberFormatException e) {
                }

                //应缴金额初始值
                if (hjsqjedb > 5000) {
                    Snackbar.make(hjxfHjje, "缓交申请金额不能大于应缴金额！", Snackbar.LENGTH_LONG).show();
                    hjxfHjje.setText("5000");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results are ignored, and every branch below reads the returned intent.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case ImageCaptureManager.REQUEST_TAKE_PHOTO:

                    // A captured photo is added to the gallery and then shown alone, replacing any
                    // earlier selection.
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        loadAdpater(paths);
                    }

                    break;
                case REQUEST_ALBUM_CODE:
                    //是否需要进行图片剪切

                    boolean isNeedCut = intent.getBooleanExtra("result_img_cut", false);
                    boolean isNeedCutLvJing = intent.getBooleanExtra("result_img_cut_lvjing", false);

                    // Cropping handles only the first selected image. The crop screen is told
                    // whether a filter step should follow, and its result comes back as
                    // REQUEST_IMAGE_CUT.
                    if (isNeedCut) {
                        if (intent.getStringArrayListExtra("select_result") != null && intent.getStringArrayListExtra("select_result").size() > 0) {

                            Intent intent_cut = new Intent(HjxfActivity.this, CutImageActivity.class);
                            intent_cut.putExtra("old_image_path", intent.getStringArrayListExtra("select_result").get(0));
                            intent_cut.putExtra("result_img_cut_lvjing", isNeedCutLvJing);
                            startActivityForResult(intent_cut, REQUEST_IMAGE_CUT);
                        }
                    } else {
                        // Without cropping, the whole selection replaces the shown images.
                        loadAdpater(intent.getStringArrayListExtra("select_result"));
                    }
                    break;
                case REQUEST_PREVIEW_CODE:
                    // The preview screen's returned list replaces the current one.
                    loadAdpater(intent.getStringArrayListExtra("preview_result"));

                    break;

                case REQUEST_IMAGE_CUT:

                    ArrayList<String> cut_pathList = new ArrayList<>();
                    cut_pathList.addAll(intent.getStringArrayListExtra("cut_result_image_path"));


                    boolean isNeedLvJing = intent.getBooleanExtra("result_img_cut_lvjing", false);

                    // With the filter flag, only the first cropped image goes on to the filter
                    // screen, whose result arrives as REQUEST_IMAGE_Filiter. Otherwise that image
                    // is recorded as the current photo, added to the gallery and shown.
                    if (isNeedLvJing) {
                        Intent intent_filiter = new Intent(cont, ImgFliterActivity.class);
                        intent_filiter.putExtra("imgPath", cut_pathList.get(0));
                        startActivityForResult(intent_filiter, REQUEST_IMAGE_Filiter);
                    } else {
                        captureManager.setCurrentPhotoPath(cut_pathList.get(0));
                        captureManager.galleryAddPic();
                        loadAdpater(cut_pathList);
                    }

                    break;
                case REQUEST_IMAGE_Filiter:
                    ArrayList<String> filiter_pathList = new ArrayList<>();
                    filiter_pathList.addAll(intent.getStringArrayListExtra("filiter_imgPath"));
                    // Same finishing steps as an unfiltered crop: record the first path, add it to
                    // the gallery, and show the list.
                    captureManager.setCurrentPhotoPath(filiter_pathList.get(0));
                    captureManager.galleryAddPic();
                    loadAdpater(filiter_pathList);
                    break;
                case REQUEST_FILE:
                    ArrayList<String> filepathList = new ArrayList<>();
                    filepathList.addAll(intent.getStringArrayListExtra("filepathList"));
                    loadAdpater(filepathList);

                    break;
                default:
                    // Any other request code is handled as an album-style result under
                    // "select_result".
                    loadAdpater(intent.getStringArrayListExtra("select_result"));
                    break;
            }
        }
    }

    /**
     * Replaces rather than appends: after picking 2 images and then taking 1 photo, the grid shows
     * only the photo.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        //用户选择的图片集合
        imagePaths.addAll(paths);
        imgAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {

        boolean result = false;

        // Only the back key is consumed, closing the screen through the activity manager; other
        // keys return false.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                SimpleBaseActivityManager.getAppManager().finishActivity(cont);

                result = true;
                break;
        }
        return result;
    }
}
