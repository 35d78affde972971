/*
 * Hosts a Tencent X5 WebView page and bridges it to native features. The launching Intent's "url"
 * extra picks the page, and its "name" and "from" extras pick the header mode. Page script calls
 * the WebViewInterface object, registered as "webviewInterface", to show toasts, set the title,
 * offer a phone call, close the screen, start a QR scan, and preset fileType, maxnum and
 * typeArray. When the page opens a file input, MyWebChromeClient stores its callback and
 * promptDialog offers camera, album or file picker. onActivityResult routes the picked paths,
 * sometimes through crop and filter screens, to sendToFileChooser, which answers the stored
 * callback once. Scan and location results reach the page as calls to global JavaScript functions.
 */
package com.garvanix.ynkfdx.tencent_webview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.choosefile.ChooseFileActivity;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.yingxinliucheng.connection.ShouJiKaJiHuoConnection;
import com.garvanix.ynkfdx.main.yingyong.bean.Yingyong_M;
import com.garvanix.ynkfdx.takephoto.ChoosePhotoTools.ImageCaptureManager;
import com.garvanix.ynkfdx.takephoto.TakePhoto;
import com.garvanix.ynkfdx.takephoto.activity.CutImageActivity;
import com.garvanix.ynkfdx.takephoto.activity.ImgFliterActivity;
import com.garvanix.ynkfdx.util.Validate;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Relies on SimpleBaseActivity for cont, used below as this activity, and for TAG, used as the log
 * tag; widgetOnKey, widgetHandle and _onEventMainThread are its hooks.
 */
public class TencentWebViewActivity extends SimpleBaseActivity {

    @BindView(R.id.x5webview)
    X5WebView x5webview;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_txt)
    TextView topAdd;
    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    @BindView(R.id.tencent_web_view)
    LinearLayout tencentWebView;
    private MyWebChromeClient mWebChromeClient;
    private WebViewClient webViewClient;
    /**
     * Pending multi-file callback from onShowFileChooser; it is answered once and then nulled by
     * sendToFileChooser or cancelFilePathCallback, so a later chooser starts with no stale
     * callback.
     */
    public ValueCallback mFilePathCallback;
    /**
     * Handler passed to ShouJiKaJiHuoConnection as the channel for its reply messages; it is built
     * in onCreate, so it is bound to the main thread's looper.
     */
    private Handler tjhandler;
    private WebViewInterface webviewInterface;
    private String name = "";
    /**
     * Picks the chooser menu in promptDialog: 1 gives camera and album items, any other value
     * gives the file picker; it stays 0 until the page calls chooseFileType.
     */
    private int fileType;
    /**
     * Passed as the "typeArray" extra to ChooseFileActivity; it is null until chooseFileType sets
     * it.
     */
    private String[] typeArray;
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Request codes must differ from each other and from ImageCaptureManager.REQUEST_TAKE_PHOTO,
     * since onActivityResult tells results apart only by this number.
     */
    private static final int REQUEST_IMAGE_CUT = 0x21;
    private static final int REQUEST_IMAGE_Filiter = 0x2c;
    private static final int REQUEST_PREVIEW_CODE = 0x16;
    private static final int REQUEST_ALBUM_CODE = 0x0b;
    private static final int REQUEST_FILE = 0x37;
    private static final int REQUEST_SCAN = 0x6e;
    private static final int REQUEST_LOCATION = 0x6f;
    private static final int REQUEST_LOCATIONSETTING = 0x70;
    private static int CODE_FOR_CALL_PERMISSION;
    /**
     * Reused buffer for sendToFileChooser; it is cleared on every delivery, so it holds only the
     * latest pick.
     */
    private ArrayList<String> imagePaths = null;
    private ImageCaptureManager captureManager;
    /**
     * Upper count passed to the album picker and to ChooseFileActivity; chooseFileType replaces
     * any value of zero or below with this default of 6.
     */
    private int maxnum = 6;
    /**
     * Pending callback from the older single-file openFileChooser path; like mFilePathCallback, it
     * is nulled after one answer.
     */
    public ValueCallback mSingleFileCallback;
    public String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_web_view);
        ButterKnife.bind(this);
        //腾讯web
        from = Validate.isNullTodefault(getIntent().getStringExtra("from"), "");
        // With "from" equal to "在线客服", the right-hand header text becomes a "帮助中心" button.
        // Clicking it hides the button and loads a fixed help page in the same WebView; the back
        // handlers show the button again.
        if ("在线客服".equals(from)) {
            topAdd.setVisibility(View.VISIBLE);
            topAdd.setText("帮助中心");
            topAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    topAdd.setVisibility(View.GONE);
                    x5webview.loadUrl("https://help-ccs.aliyun.com/h5help.htm?tntInstId=YOUR_TNT_INST_ID&helpCode=SCE_00002353");
                }
            });
        } else {
            topAdd.setVisibility(View.GONE);
        }
        tjhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                }
            }
        };
        // "name" picks the header mode. "校园一卡通" hides the whole top bar. "手机卡认证" keeps the bar,
        // sets its title, starts ShouJiKaJiHuoConnection with the user id as JSON, and shows a
        // one-button intro dialog.
        name = Validate.isNullTodefault(getIntent().getStringExtra("name"), "");
        if ("校园一卡通".equals(name)) {
            top_layout.setVisibility(View.GONE);
        } else {
            top_layout.setVisibility(View.VISIBLE);
            if ("手机卡认证".equals(name)) {
                Yingyong_M yingyong_m = new Yingyong_M();
                yingyong_m.setUserId(General.userId);
                // Gson serializes a Yingyong_M whose only field set here is userId, taken from
                // General.userId.
                String json = new Gson().toJson(yingyong_m);
                new ShouJiKaJiHuoConnection(json, tjhandler, TAG).start();
                topTitle.setText("手机卡认证");
                showDialog("功能简介：\n" +
                        "一卡通是校园生活的重要组成部分，为方便广大师生，我校一卡通以手机为载体，将一卡通功能集成到手机电话卡（SIM卡）中，能够实现消费、考勤、门禁等多种应用。\n" +
                        "集成一卡通功能的手机卡为专用SIM卡，电话卡需经过运营商实名认证、一卡通激活后方可使用。本链接可提供中国移动手机卡在线实名认证。", "认证激活");
            }
        }
        // initHardwareAccelerate sets the window flag before init loads the URL; the camera and
        // storage permission request comes last, after the page load has been started.
        initHardwareAccelerate();
        init();
        initPermissionForCamera();
    }

    /**
     * Wires the chrome client, the script bridge and the URL client to the WebView before calling
     * loadUrl, so the first page already uses them; the download listener is attached last.
     */
    public void init() {
        webviewInterface = new WebViewInterface();
        captureManager = new ImageCaptureManager(this);
        mWebChromeClient = new MyWebChromeClient();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        x5webview.setWebChromeClient(mWebChromeClient);
        // The name "webviewInterface" becomes a global object in page script, so the page calls,
        // for example, webviewInterface.setTitle("x") to reach the annotated methods below.
        x5webview.addJavascriptInterface(webviewInterface, "webviewInterface");
        // getX5WebViewExtension can return null, so the scrollbar setting is applied only when the
        // extension is present.
        IX5WebViewExtension ix5 = x5webview.getX5WebViewExtension();
        if (ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        }
        // http and https URLs return false and stay inside the WebView. Any other scheme, such as
        // tel:, is handed to an ACTION_VIEW Intent, and true is returned so the WebView does not
        // try to load it. A "应用未安装" toast shows when no app resolves the Intent.
        webViewClient = new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String
                    url) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    return false;
                } else {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (in.resolveActivity(getPackageManager()) == null) {
                        // The toast is posted through the view so it runs on the view's UI thread.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TencentWebViewActivity.this, "应用未安装", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // NEW_TASK with RESET_TASK_IF_NEEDED opens the handling app in its own
                        // task instead of stacking it on this one.
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(in);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
                return true;
            }
        };
        x5webview.setWebViewClient(webViewClient);
        // A missing "url" extra becomes the empty string, so loadUrl never receives null.
        String url = Validate.isNullTodefault(getIntent().getStringExtra("url"), "");
        Logger.d("finalurl===" + url);
        x5webview.loadUrl(url);
        x5webview.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Build.VERSION.SDK is a string, so it is parsed. Hardware acceleration is requested at
     * HONEYCOMB or later, and a parse or window error is swallowed, leaving the window unchanged.
     */
    private void initHardwareAccelerate() {
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors the back key: it steps back in web history and retitles the header from the current
     * history item, or finishes the activity when there is no history.
     */
    @OnClick(R.id.top_left_txt)
    public void onViewClicked() {
        // The help button hid itself when clicked; while its text is still "帮助中心", going back
        // makes it visible again.
        if ("帮助中心".equals(topAdd.getText().toString())) {
            topAdd.setVisibility(View.VISIBLE);

        }
        if (x5webview != null && x5webview.canGoBack()) {
            x5webview.goBack();
            WebBackForwardList mWebBackForwardList = x5webview.copyBackForwardList();
            WebHistoryItem mCurrentItem = mWebBackForwardList.getCurrentItem();
            if (mCurrentItem != null) {
                topTitle.setText(mCurrentItem.getTitle());
            }
        } else {
            finish();
        }
    }

    /**
     * Methods here are called by page script, not by the UI thread. Those that change views post
     * the change with runOnUiThread.
     */
    public class WebViewInterface {
        /**
         * 展示toast提示
         *
         * @param msg
         */
        @JavascriptInterface
        public void showtoast(final String msg) {
            runOnUiThread(new Runnable() {  // 网页接口在后台线程被调用
                @Override
                public void run() {
                    Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * 设置页面title
         *
         * @param title
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            // The title set here can later be replaced by MyWebChromeClient.onReceivedTitle when a
            // new page reports its own title.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topTitle.setText(title);
                }
            });
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void showInfo(final double phone) {
            // The page passes the number as a JS number, so it arrives as a double.
            // BigDecimal.toPlainString keeps it in digit form: 12345678901.0 prints as
            // "1.2345678901E10" with Double.toString but as "12345678901" here. Leading zeros
            // cannot survive this conversion.
            Logger.d("phone============" + phone);
            BigDecimal bd = new BigDecimal(phone);
            Logger.d("phone============" + bd.toPlainString());
            final AlertDialog.Builder builder = new AlertDialog.Builder(cont).setTitle("提示")
                    .setMessage("确定拨打对方电话么？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                        /**
                         *在点击确定按钮后执行
                         * @param dialog
                         * @param which
                         */
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            System.out.println("拨打的电话号码是：" + bd.toPlainString());
                            intent.setData(Uri.parse("tel:" + bd.toPlainString()));
                            // ACTION_CALL needs CALL_PHONE. Without that permission, this click
                            // only requests it and places no call.
                            if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(cont, new String[]{Manifest.permission.CALL_PHONE}, CODE_FOR_CALL_PERMISSION);
                            } else {
                                cont.startActivity(intent);
                            }
                        }
                    }).setNegativeButton("取消",//添加取消按钮
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            // The dialog is built on the bridge thread, but show() is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        }

        /**
         * 选择文件类型，file 和图片
         *
         * @param fileType
         */
        @JavascriptInterface
        public void chooseFileType(int fileType, int maxnum, String[] typeArray) {
            // Stores settings read by the next promptDialog, so the page must call this before
            // opening its file input. For example, a maxnum of 0 or -3 stores 6 and a maxnum of 9
            // stores 9; a fileType of 1 switches the menu to camera and album.
            TencentWebViewActivity.this.fileType = fileType;
            TencentWebViewActivity.this.maxnum = maxnum <= 0 ? 6 : maxnum;
            TencentWebViewActivity.this.typeArray = typeArray;
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void closeWindow() {
            Log.e(TAG, "finish: ");
            // finish is called straight from the bridge thread, without runOnUiThread.
            cont.finish();
        }

        /**
         * 调起二维码扫描
         */
        @JavascriptInterface
        public void callCameraScan() {
            // The scan result comes back in onActivityResult under REQUEST_SCAN and is passed to
            // the page's onCameraScanResult function.
            Intent intent = new Intent(TencentWebViewActivity.this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_SCAN);
        }

        @JavascriptInterface
        public void callLocation(boolean canClick, String btn_text, String qdsj) {
        }

        @JavascriptInterface
        public void callLocationSetting(String default_jd, String default_wd) {
        }

    }

    /**
     * Sends page titles to the header and takes both file-chooser entry points, the older
     * single-Uri one and the newer Uri-array one.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            Log.e(TAG, "onReceivedTitle: " + title);
            topTitle.setText(title);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Log.d(TAG, "openFileChooser: 被调用几次？");
            // Only one callback is stored here. The menu comes from the fileType preset by
            // chooseFileType, not from acceptType.
            mSingleFileCallback = valueCallback;
            promptDialog(fileType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(TAG, "onShowFileChooser: 被调用几次？");
            // fileChooserParams is not read; the preset fileType alone decides the menu.
            mFilePathCallback = filePathCallback;
            promptDialog(fileType);
            // Returning true tells the WebView that this activity will answer filePathCallback,
            // which it later does through sendToFileChooser or cancelFilePathCallback.
            return true;
        }
    }

    public void promptDialog(int filetype) {
        // Back presses and outside touches do not dismiss the sheet. The listener registered
        // through setOnClickListener is the path that answers the page with null.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        if (filetype == 1) {
            actionSheetDialog.addSheetItem("手机拍照", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The camera item passes 1 as the last argument, while the album item passes
                    // maxnum; both hand the shared captureManager to TakePhoto.
                    new TakePhoto(TencentWebViewActivity.this, 3, captureManager, 1);
                }
            }).addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    new TakePhoto(TencentWebViewActivity.this, 0, captureManager, maxnum);
                }
            });
        } else {
            // Every fileType other than 1 opens ChooseFileActivity with typeArray and maxnum; its
            // paths come back under REQUEST_FILE in the "filepathList" extra.
            actionSheetDialog.addSheetItem("选择文件", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent fileIntent = new Intent();
                    fileIntent.setClass(TencentWebViewActivity.this, ChooseFileActivity.class);
                    fileIntent.putExtra("typeArray", typeArray);
                    fileIntent.putExtra("maxnum", maxnum);
                    startActivityForResult(fileIntent, REQUEST_FILE);
                }
            });
        }
        actionSheetDialog.show();
        actionSheetDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Answers the pending callback with null, so the page learns the pick was
                // cancelled.
                cancelFilePathCallback(null);
            }
        });
    }

    public void cancelFilePathCallback(String path) {
        if (path != null) {
            Uri uri = Uri.fromFile(new File(path));
            if (mSingleFileCallback != null) {
                mSingleFileCallback.onReceiveValue(uri);
                mSingleFileCallback = null;
            } else if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(new Uri[]{uri});
                mFilePathCallback = null;
            }
        } else {
            cancelFilePathCallback();
        }
    }

    /**
     * Answers null to whichever callback is pending and clears it. With no pending callback, this
     * does nothing.
     */
    private void cancelFilePathCallback() {
        if (mSingleFileCallback != null) {
            mSingleFileCallback.onReceiveValue(null);
            mSingleFileCallback = null;
        } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * 检测权限
     */
    private void initPermissionForCamera() {
        // The three permissions are asked only when camera or write storage is missing; read
        // storage rides along in the same request. The answers arrive in
        // onRequestPermissionsResult.
        int cameraFlag = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeFlag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (cameraFlag != PackageManager.PERMISSION_GRANTED || writeFlag != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }
                    , REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the first three results in order. For each denied one, it asks for that single
        // permission again only while the system still wants a rationale shown; after a "don't ask
        // again" choice, the rationale check is false and the loop stops. An empty grantResults
        // array, from an interrupted request, does nothing.
        if (REQUEST_CODE_PERMISSION == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Should we show an explanation?
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[0]);
                if (showRationale) {
                    ActivityCompat.requestPermissions(this, new String[]{permissions[0]},
                            REQUEST_CODE_PERMISSION);
                }
            }
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                // Should we show an explanation?
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[1]);
                if (showRationale) {
                    ActivityCompat.requestPermissions(this, new String[]{permissions[1]},
                            REQUEST_CODE_PERMISSION);
                }
            }
            if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_DENIED) {
                // Should we show an explanation?
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[2]);
                if (showRationale) {
                    ActivityCompat.requestPermissions(this, new String[]{permissions[2]},
                            REQUEST_CODE_PERMISSION);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not RESULT_OK, from any request, answers a pending file callback with
        // null.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // 拍照返回
                case ImageCaptureManager.REQUEST_TAKE_PHOTO:
                    // The captured photo is added to the gallery and delivered as a one-item list.
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        sendToFileChooser(paths);
                    }
                    break;
                case REQUEST_PREVIEW_CODE:
                    sendToFileChooser(data.getStringArrayListExtra("preview_result"));
                    break;
                case REQUEST_ALBUM_CODE:
                    // When the album reports the "result_img_cut" flag, only the first selected
                    // path goes to CutImageActivity, with the filter flag passed along. If the
                    // flag is set but nothing was selected, no answer is sent yet.
                    boolean is_cut_after_takephoto = data.getBooleanExtra("result_img_cut", false);
                    boolean is_filiter_after_cut = data.getBooleanExtra("result_img_cut_lvjing", false);
                    if (is_cut_after_takephoto) {
                        if (data.getStringArrayListExtra("select_result") != null && data.getStringArrayListExtra("select_result").size() > 0) {
                            Intent intent = new Intent(TencentWebViewActivity.this, CutImageActivity.class);
                            intent.putExtra("old_image_path", data.getStringArrayListExtra("select_result").get(0));
                            intent.putExtra("result_img_cut_lvjing", is_filiter_after_cut);
                            startActivityForResult(intent, REQUEST_IMAGE_CUT);
                        }
                    } else {
                        sendToFileChooser(data.getStringArrayListExtra("select_result"));
                    }
                    break;
                case REQUEST_IMAGE_CUT:
                    // The cut step hands its first path on to ImgFliterActivity when the filter
                    // flag is set. Otherwise it adds that path to the gallery and delivers it.
                    // Album, then cut, then filter, are separate results chained by request code.
                    boolean is_filter_after_cut = data.getBooleanExtra("result_img_cut_lvjing", false);
                    ArrayList<String> cut_pathList = new ArrayList<>();
                    cut_pathList.addAll(data.getStringArrayListExtra("cut_result_image_path"));
                    if (is_filter_after_cut) {
                        Intent intent_filiter = new Intent(cont, ImgFliterActivity.class);
                        intent_filiter.putExtra("imgPath", cut_pathList.get(0));
                        startActivityForResult(intent_filiter, REQUEST_IMAGE_Filiter);
                    } else {
                        captureManager.setCurrentPhotoPath(cut_pathList.get(0));
                        captureManager.galleryAddPic();
                        sendToFileChooser(cut_pathList);
                    }
                    break;
                // The filtered image path is registered with the gallery through captureManager
                // and then delivered.
                case REQUEST_IMAGE_Filiter:
                    ArrayList<String> filiter_pathList = new ArrayList<>();
                    filiter_pathList.addAll(data.getStringArrayListExtra(
                            "filiter_imgPath"
                    ));
                    captureManager.setCurrentPhotoPath(filiter_pathList.get(0));
                    captureManager.galleryAddPic();
                    sendToFileChooser(filiter_pathList);
                    break;
                // Paths picked in ChooseFileActivity are copied and delivered unchanged.
                case REQUEST_FILE:
                    ArrayList<String> filepathList = new ArrayList<>();
                    filepathList.addAll(data.getStringArrayListExtra("filepathList"));
                    sendToFileChooser(filepathList);
                    break;
                case REQUEST_SCAN:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        // For result type 1, JSONObject.quote turns the text into a valid JS
                        // string literal. For example, a"b becomes "a\"b", so the script built for
                        // evaluateJavascript stays well formed. A null result becomes the text
                        // "null".
                        if (bundle.getInt("result_type") == 1) {
                            String result = bundle.getString("result_string");
                            x5webview.evaluateJavascript("onCameraScanResult("
                                    + JSONObject.quote(String.valueOf(result)) + ")", null);
                        } else if (bundle.getInt("result_type") == 2) {
                        }
                    }
                    break;
                // Returns the "jd", "wd" and "qddd" extras to the page's onLocationResult
                // function, each quoted the same way as the scan result.
                case REQUEST_LOCATION:
                    if (data != null) {
                        String jd = data.getStringExtra("jd");
                        String wd = data.getStringExtra("wd");
                        String ddmc = data.getStringExtra("qddd");
                        x5webview.evaluateJavascript("onLocationResult(" + JSONObject.quote(String.valueOf(jd)) + ","
                                + JSONObject.quote(String.valueOf(wd)) + ","
                                + JSONObject.quote(String.valueOf(ddmc)) + ")", null);
                    }
                    break;
                // Like the location case, but it reads the place name from the "ddmc" extra and
                // calls onLocationSettingResult.
                case REQUEST_LOCATIONSETTING:
                    if (data != null) {
                        String jd = data.getStringExtra("jd");
                        String wd = data.getStringExtra("wd");
                        String ddmc = data.getStringExtra("ddmc");
                        x5webview.evaluateJavascript("onLocationSettingResult(" + JSONObject.quote(String.valueOf(jd)) + ","
                                + JSONObject.quote(String.valueOf(wd)) + ","
                                + JSONObject.quote(String.valueOf(ddmc)) + ")", null);
                    }
                    break;
                default:
                    // Other request codes, such as pickers started through TakePhoto, are read
                    // from the "select_result" extra.
                    sendToFileChooser(data.getStringArrayListExtra("select_result"));
                    break;
            }
        } else {
            cancelFilePathCallback(null);
        }
    }

    /**
     * 把选择结果回传给网页的文件选择回调
     */
    private void sendToFileChooser(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        imagePaths.addAll(paths);
        if (mFilePathCallback != null) {
            if (imagePaths.size() > 0) {
                Uri[] uriArray = new Uri[imagePaths.size()];
                for (int i = 0; i < imagePaths.size(); i++) {
                    uriArray[i] = Uri.fromFile(new File(imagePaths.get(i)));
                }
                mFilePathCallback.onReceiveValue(uriArray);
            } else {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = null;
        } else if (mSingleFileCallback != null) {
            if (imagePaths.size() > 0) {
                Uri[] uriArray = new Uri[imagePaths.size()];
                for (int i = 0; i < imagePaths.size(); i++) {
                    uriArray[i] = Uri.fromFile(new File(imagePaths.get(i)));
                }
                mSingleFileCallback.onReceiveValue(uriArray[0]);

            } else {
                mSingleFileCallback.onReceiveValue(null);
            }
            mSingleFileCallback = null;
        }
    }


    /**
     * Returns true only when the back key stepped back in web history. When finish is called, or
     * for any other key, it returns false.
     */
    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("帮助中心".equals(topAdd.getText().toString())) {
                topAdd.setVisibility(View.VISIBLE);

            }
            if (x5webview != null && x5webview.canGoBack()) {
                x5webview.goBack();
                WebBackForwardList mWebBackForwardList = x5webview.copyBackForwardList();
                WebHistoryItem mCurrentItem = mWebBackForwardList.getCurrentItem();
                if (mCurrentItem != null) {
                    topTitle.setText(mCurrentItem.getTitle());
                }
                back = true;
            } else {
                finish();
            }
        }
        return back;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public void widgetHandle(Message msg) {

    }

    /**
     * 单按钮提示对话框
     */
    private void showDialog(String content, String btn) {
        // One-button dialog; the click listener is attached right after show and only dismisses
        // the dialog.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(content)
                .btnNum(1)
                .btnText(btn)
                .titleTextSize(23).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Log.i("=======", "点击");
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        if (x5webview != null) {
            x5webview.destroy();
        }
        super.onDestroy();
    }

    /**
     * 更改系统默认的下载监听。
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(TencentWebViewActivity.this, "应用未安装", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
