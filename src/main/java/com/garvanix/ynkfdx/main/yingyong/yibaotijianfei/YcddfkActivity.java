/*
 * Hosts a web page in an X5 web view and links it to native features. Page scripts call
 * WebViewInterface to set the title, show toasts, close the screen, start a barcode scan, confirm
 * a phone call, or set how later file picks behave. When the page opens a file input,
 * MyWebChromeClient stores the web view's callback and promptDialog offers camera, album or file
 * choices. Each picker returns through onActivityResult, which may chain crop and filter screens
 * before sendToFileChooser hands the paths back as file URIs and clears the callback. Scan results
 * go back to the page through evaluateJavascript with escaped string arguments.
 */
package com.garvanix.ynkfdx.main.yingyong.yibaotijianfei;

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
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.choosefile.ChooseFileActivity;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.takephoto.ChoosePhotoTools.ImageCaptureManager;
import com.garvanix.ynkfdx.takephoto.TakePhoto;
import com.garvanix.ynkfdx.takephoto.activity.CutImageActivity;
import com.garvanix.ynkfdx.takephoto.activity.ImgFliterActivity;
import com.garvanix.ynkfdx.tencent_webview.ActionSheetDialog;
import com.garvanix.ynkfdx.tencent_webview.X5WebView;
import com.garvanix.ynkfdx.util.Validate;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Relies on the inherited cont as both Context and Activity, and on the inherited TAG for logging.
 */
public class YcddfkActivity extends SimpleBaseActivity {


    @BindView(R.id.x5webview)
    X5WebView x5webview;
    @BindView(R.id.top_title)
    TextView topTitle;

    @BindView(R.id.tencent_web_view)
    LinearLayout tencentWebView;

    /**
     * Buffer reused by sendToFileChooser; it is created on first use and cleared before each
     * delivery, so it only ever holds the latest pick.
     */
    private ArrayList<String> imagePaths = null;
    @BindView(R.id.top_right_txt)
    TextView topAdd;
    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    @BindView(R.id.top_back)
    ImageView topBack;
    /**
     * Upper limit passed to the album and file pickers; it starts at 6, and chooseFileType puts it
     * back to 6 whenever the page sends zero or less.
     */
    private int maxnum = 6;
    /**
     * Passed unchanged to ChooseFileActivity; it stays null until the page calls chooseFileType.
     */
    private String[] typeArray;

    /**
     * Each request code tells onActivityResult which launched screen is returning;
     * REQUEST_CODE_PERMISSION is instead matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    private static final int REQUEST_PREVIEW_CODE = 22;
    private static final int REQUEST_IMAGE_CUT = 33;
    private static final int REQUEST_IMAGE_Filiter = 44;
    private static final int REQUEST_FILE = 55;
    private static final int REQUEST_ALBUM_CODE = 11;
    private static final int REQUEST_SCAN = 110;
    private static final int REQUEST_LOCATION = 111;
    private static final int REQUEST_LOCATIONSETTING = 112;

    /**
     * Callbacks received from the web view's file chooser, the first taking an array and the
     * second a single URI; each is set to null right after a value is delivered so it is never
     * answered twice.
     */
    public ValueCallback mFilePathCallback;
    public ValueCallback mSingleFileCallback;
    /**
     * Read by promptDialog: 1 offers camera and album, any other value offers the file picker; it
     * defaults to 0, so the file picker applies until the page sends 1.
     */
    private int fileType;


    private MyWebChromeClient mWebChromeClient;


    private WebViewClient webViewClient;

    private ImageCaptureManager captureManager;

    private WebViewInterface webviewInterface;


    /**
     * Request code used only by showInfo when it has to ask for CALL_PHONE.
     */
    private static int CODE_FOR_CALL_PERMISSION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ycddfk);
        ButterKnife.bind(this);

        topTitle.setText("异常订单反馈");
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initHardwareAccelerate();
        init();
        initPermissionForCamera();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;

    }


    /**
     * Registered under the name "webviewInterface" in init; its methods are called on a web view
     * background thread, so anything that touches views is posted with runOnUiThread.
     */
    public class WebViewInterface {

        @JavascriptInterface
        public void showtoast(final String msg) {
            runOnUiThread(new Runnable() {  // 网页接口在后台线程被调用
                @Override
                public void run() {
                    Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void setTitle(final String title){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topTitle.setText(title);
                }
            });
        }

        @JavascriptInterface
        public void closeWindow(){
            Log.e(TAG, "finish: " );
            cont.finish();
        }

        /**
         * Only stores settings that are read later by promptDialog and the file picker, so the
         * page must call it before opening its file input; for example _maxnum 3 keeps 3, while 0
         * or -1 gives 6.
         */
        @JavascriptInterface
        public void chooseFileType(int type, int _maxnum, String[] typeArr){
            fileType = type;
            maxnum = _maxnum<=0 ? 6:_maxnum;
            typeArray = typeArr;
        }


        /**
         * The scan result comes back to onActivityResult as REQUEST_SCAN and is forwarded to the
         * page's onCameraScanResult.
         */
        @JavascriptInterface
        public void callCameraScan() {
            Intent intent = new Intent(YcddfkActivity.this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_SCAN);
        }

        @JavascriptInterface
        public void callLocation(boolean canClick, String btn_text, String qdsj) {
        }

        @JavascriptInterface
        public void callLocationSetting(String default_jd, String default_wd) {
        }
        /**
         * The number arrives as a double; BigDecimal.toPlainString turns 12345678901.0 into
         * "12345678901", where Double.toString would give "1.2345678901E10", which is not usable
         * in a tel: URI.
         */
        @JavascriptInterface
        public void showInfo(double phone) {
            Logger.d("phone============" + phone);
            BigDecimal bd = new BigDecimal(phone);
            Logger.d("phone============" + bd.toPlainString());
            // The dialog is built on the bridge thread but shown on the UI thread.
            final AlertDialog.Builder builder = new AlertDialog.Builder(cont)
                    .setTitle("提示")
                    .setMessage("确定拨打对方电话么？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(Intent.ACTION_CALL);
                            System.out.println("拨打的电话号码是：" + bd.toPlainString());
                            intent.setData(Uri.parse("tel:" + bd.toPlainString()));
                            // Without CALL_PHONE the confirm only requests the permission and no
                            // call is made; once granted, the call happens on a later confirm.
                            if (ActivityCompat.checkSelfPermission(cont ,
                                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(cont,
                                        new String[]{Manifest.permission.CALL_PHONE}, CODE_FOR_CALL_PERMISSION);

                            } else {
                                cont.startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        }
    }


    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    /**
     * Reads the SDK level from its string form; any exception while parsing or setting the flag is
     * swallowed and leaves the window unchanged.
     */
    private void initHardwareAccelerate() {

        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)

            {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void widgetHandle(Message msg) {

    }


    /*
    * 初始化WebView连接地址
    * */
    public void init() {

        // The bridge, capture manager and chrome client are created before anything in the page
        // can call into them.
        webviewInterface = new WebViewInterface();
        captureManager = new ImageCaptureManager(this);
        mWebChromeClient = new MyWebChromeClient();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        x5webview.setWebChromeClient(mWebChromeClient);


        //不加这句话就无法调用webview里交互的javascript
        x5webview.addJavascriptInterface(webviewInterface, "webviewInterface");


        // The extension can be null, so the scrollbar setting is applied only when it exists.
        IX5WebViewExtension ix5 = x5webview.getX5WebViewExtension();
        if (ix5 != null) {

            ix5.setScrollBarFadingEnabled(false);

        }


        webViewClient = new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean ret = false;
                if (!url.startsWith("http") && !url.startsWith("https")) {//调用第三方软件
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // When no app can handle the intent, only a toast is posted to the web view's
                    // thread, and the URL still counts as handled.
                    if (in.resolveActivity(getPackageManager()) == null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(YcddfkActivity.this, "应用未安装", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(in);
                        webView.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });

                    }

                    ret = true;
                }
                return ret;
            }
        };
        x5webview.setWebViewClient(webViewClient);

        // The intent's "url" extra is read, defaulted to an empty string and logged; the page
        // actually loaded is the fixed one below.
        String finalurl = Validate.isNullTodefault(getIntent().getStringExtra("url"), "");
        Logger.d("finalurl===" + finalurl);
        // The signed-in user's General.userId is appended as the userId query parameter.
        x5webview.loadUrl("https://portal.example/yingxin/yidongkaifaerbu_phone/ycdd.jsp?userId="+General.userId);
        x5webview.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * 拦截下载监听
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(YcddfkActivity.this, "应用未安装", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Both file chooser entry points store their callback and then show the same choice dialog;
     * onShowFileChooser returns true to tell the web view the app will answer that callback.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e(TAG, "onReceivedTitle: " + title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(TAG, "onShowFileChooser: 被调用几次？");
            mFilePathCallback = filePathCallback;
            promptDialog(fileType);
            return true;
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uriValueCallback, String acceptType, String capture) {
            Log.d(TAG, "openFileChooser: 被调用几次？");
            mSingleFileCallback = uriValueCallback;
            promptDialog(fileType);
        }
    }

    /**
     * Builds the sheet according to type: 1 adds camera (one picture) and album (up to maxnum)
     * items, and any other value adds a single item that opens ChooseFileActivity. Back and
     * outside taps cannot dismiss it; the sheet's own click listener answers the pending callback
     * with null instead, so the page is not left waiting.
     */
    public void promptDialog(int type) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false);
        if (type == 1) {
            actionSheetDialog.addSheetItem("手机拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Its result returns through onActivityResult, where the matching case builds
                    // the path list for sendToFileChooser.
                    new TakePhoto(YcddfkActivity.this, 3, captureManager, 1);
                }
            }).addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    new TakePhoto(YcddfkActivity.this, 0, captureManager, maxnum);
                }
            });
        } else {
            actionSheetDialog.addSheetItem("选择文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent fileIntent = new Intent();
                    fileIntent.setClass(YcddfkActivity.this, ChooseFileActivity.class);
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
                cancelFilePathCallback(null);
            }
        });
    }


    /**
     * Asks for camera, write and read storage together when camera or write access is missing;
     * read access is not checked on its own.
     */
    private void initPermissionForCamera() {
        int cameraFlag = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeFlag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (cameraFlag != PackageManager.PERMISSION_GRANTED || writeFlag != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_PERMISSION == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                if (flag) {
                    ActivityCompat.requestPermissions(this, new String[]{permissions[0]}, REQUEST_CODE_PERMISSION);
                }
            }
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]);
                if (flag) {
                    ActivityCompat.requestPermissions(this, new String[]{permissions[1]}, REQUEST_CODE_PERMISSION);
                }
            }
            if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_DENIED) {
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[2]);
                if (flag) {
                    ActivityCompat.requestPermissions(this, new String[]{permissions[2]}, REQUEST_CODE_PERMISSION);
                }
            }
        }
    }


    /**
     * With a path, delivers that one file as a URI to the pending callback, trying the single-file
     * one first; a null path means cancel.
     */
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
     * Answers null, which the web view treats as a cancelled pick, so the page's file input can be
     * opened again.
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
     * 转义字符串，使其能安全地放进单引号包围的javascript参数里
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ImageCaptureManager.REQUEST_TAKE_PHOTO://拍照返回的结果
                    // The camera result uses the capture manager's current path; when that path is
                    // null nothing is delivered.
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<String>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        sendToFileChooser(paths);
                    }
                    break;

                case REQUEST_FILE:
                    ArrayList<String> filepathList = new ArrayList<String>();
                    filepathList.addAll(data.getStringArrayListExtra("filepathList"));
                    sendToFileChooser(filepathList);
                    break;

                // Only the first cropped path is used; when a filter step is asked for, the
                // callback stays pending until the filter screen returns as REQUEST_IMAGE_Filiter.
                case REQUEST_IMAGE_CUT://裁剪界面传来的结果
                    ArrayList<String> cut_pathList = new ArrayList<String>();
                    cut_pathList.addAll(data.getStringArrayListExtra("cut_result_image_path"));//裁剪过后的imgPath
                    boolean isNeedLvJing = data.getBooleanExtra("result_img_cut_lvjing", false);

                    if (isNeedLvJing) {//是否进入滤镜
                        Intent intent_filiter = new Intent(cont, ImgFliterActivity.class);
                        intent_filiter.putExtra("imgPath", cut_pathList.get(0));
                        startActivityForResult(intent_filiter, REQUEST_IMAGE_Filiter);
                    } else {
                        captureManager.setCurrentPhotoPath(cut_pathList.get(0));
                        captureManager.galleryAddPic();
                        sendToFileChooser(cut_pathList);
                    }
                    break;
                case REQUEST_IMAGE_Filiter:
                    //滤镜界面传来的结果
                    ArrayList<String> filiter_pathList = new ArrayList<String>();
                    filiter_pathList.addAll(data.getStringArrayListExtra("filiter_imgPath"));

                    captureManager.setCurrentPhotoPath(filiter_pathList.get(0));
                    captureManager.galleryAddPic();
                    sendToFileChooser(filiter_pathList);
                    break;
                // With cropping on, only the first selected image goes to CutImageActivity, so the
                // chain runs album, then crop, then optionally filter, before delivery; with
                // cropping off the whole selection is delivered.
                case REQUEST_ALBUM_CODE://相册返回的结果

                    boolean isNeedCut = data.getBooleanExtra("result_img_cut", false);
                    boolean isNeedCutLvJing = data.getBooleanExtra("result_img_cut_lvjing", false);

                    if (isNeedCut) {//是否进入裁剪
                        if (data.getStringArrayListExtra("select_result") != null && data.getStringArrayListExtra("select_result").size() > 0) {
                            Intent intent = new Intent(this, CutImageActivity.class);
                            intent.putExtra("old_image_path", data.getStringArrayListExtra("select_result").get(0));
                            intent.putExtra("result_img_cut_lvjing", isNeedCutLvJing);
                            startActivityForResult(intent, REQUEST_IMAGE_CUT);
                        }
                    } else {
                        sendToFileChooser(data.getStringArrayListExtra("select_result"));
                    }
                    break;

                case REQUEST_PREVIEW_CODE:
                    sendToFileChooser(data.getStringArrayListExtra("preview_result"));
                    break;

                // A result_type of 1 passes the scanned text to the page's onCameraScanResult;
                // type 2 and other types do nothing.
                case REQUEST_SCAN:// 扫描返回结果
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (bundle.getInt("result_type") == 1) {
                                final String result = bundle.getString("result_string");

                                x5webview.evaluateJavascript("onCameraScanResult('" + escapeJs(result) + "')", null);

                            } else if (bundle.getInt("result_type") == 2) {

                            }
                        }
                    }
                    break;

                // Longitude, latitude and place name are passed to the page's onLocationResult;
                // the place name is read from the "qddd" extra here and from "ddmc" in the next
                // case.
                case REQUEST_LOCATION://定位返回的数据
                    if (data != null) {
                        String jd = data.getStringExtra("jd");
                        String wd = data.getStringExtra("wd");
                        String ddmc = data.getStringExtra("qddd");
                        x5webview.evaluateJavascript("onLocationResult('" + escapeJs(jd) + "','" + escapeJs(wd) + "','" + escapeJs(ddmc) + "')", null);
                    }
                    break;

                case REQUEST_LOCATIONSETTING://定位设置返回的数据
                    if (data != null) {
                        String jd = data.getStringExtra("jd");
                        String wd = data.getStringExtra("wd");
                        String ddmc = data.getStringExtra("ddmc");
                        x5webview.evaluateJavascript("onLocationSettingResult('" + escapeJs(jd) + "','" + escapeJs(wd) + "','" + escapeJs(ddmc) + "')", null);
                    }
                    break;

                // Any other request code is treated as a picker result and delivers its
                // "select_result" list.
                default:
                    sendToFileChooser(data.getStringArrayListExtra("select_result"));
                    break;
            }

        } else {
            cancelFilePathCallback(null);
        }
    }


    /**
     * 把选中的文件路径回传给WebView的文件选择回调
     */
    private void sendToFileChooser(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
        }
        imagePaths.clear();
        imagePaths.addAll(paths);
        //给WebView返回的结果
        if (mFilePathCallback != null) {
            if (imagePaths.size() > 0) {
                Uri[] uriArray = new Uri[imagePaths.size()];
                for (int i = 0; i < imagePaths.size(); i++) {
                    uriArray[i] = Uri.fromFile(new File(imagePaths.get(i)));
                }
                mFilePathCallback.onReceiveValue(uriArray);
                mFilePathCallback = null;
            } else {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        } else if (mSingleFileCallback != null) {
            if (imagePaths.size() > 0) {
                Uri[] uriArray = new Uri[imagePaths.size()];
                for (int i = 0; i < imagePaths.size(); i++) {
                    uriArray[i] = Uri.fromFile(new File(imagePaths.get(i)));
                }
                mSingleFileCallback.onReceiveValue(uriArray[0]);
                mSingleFileCallback = null;
            } else {
                mSingleFileCallback.onReceiveValue(null);
                mSingleFileCallback = null;
            }
        }
    }


    @Override
    protected void onDestroy() {

        // The web view is destroyed before super.onDestroy tears down the activity.
        if (x5webview != null) {
            x5webview.destroy();
        }
        super.onDestroy();
    }
}
