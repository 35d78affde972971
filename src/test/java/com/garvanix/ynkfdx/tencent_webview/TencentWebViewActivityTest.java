/*
 * Tests TencentWebViewActivity, the web screen opened from MainActivity's modules and from the
 * online-service entry. setUp logs in as 20260001 and builds MainActivity; open() taps a campus
 * module by its text and builds the web screen from the intent that started. Tests then drive the
 * page through the shadow WebView: its chrome client's file chooser (via choose), its JavaScript
 * bridge (via js) and its download listener. Result handling is exercised by building each started
 * screen (picker, crop, filter, capture) from its intent and feeding its result back. idle() after
 * each test lets posted click handling finish before the next click.
 */
package com.garvanix.ynkfdx.tencent_webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.choosefile.ChooseFileActivity;
import com.garvanix.ynkfdx.login.LoginActivity;
import com.garvanix.ynkfdx.main.yingxinliucheng.connection.ShouJiKaJiHuoConnection;
import com.garvanix.ynkfdx.takephoto.ImagePickerActivity;
import com.garvanix.ynkfdx.takephoto.activity.CutImageActivity;
import com.garvanix.ynkfdx.takephoto.activity.ImgFliterActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TencentWebViewActivityTest {
    /**
     * A new logged-in MainActivity for each test, built by setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
        LoginActivity login = TestSupport.login("20260001", "123456");
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** ButterKnife's clicks wait for a posted runnable before taking the next one. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the campus-life module of this name and opens the web screen it starts. */
    private TencentWebViewActivity open(String module) {
        // Clicks every grid row that shows the module text; if none matches, no activity is
        // started and the web screen gets no intent.
        RecyclerView grid = main.findViewById(R.id.xiaoyuan_gongneng_recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (TestSupport.shows(grid.getChildAt(i), module)) {
                grid.getChildAt(i).performClick();
            }
        }
        return Robolectric.buildActivity(TencentWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ShadowWebView page(TencentWebViewActivity web) {
        return shadowOf((WebView) web.x5webview.getView());
    }

    /** The page opens its file chooser; what it receives is collected (a null entry = none). */
    private static List<List<Uri>> choose(TencentWebViewActivity web) {
        // Calls the registered chrome client's onShowFileChooser directly; each delivery is
        // recorded, with a null array recorded as null, so the size of the returned list counts
        // deliveries.
        final List<List<Uri>> got = new ArrayList<>();
        page(web).getWebChromeClient().onShowFileChooser((WebView) web.x5webview.getView(),
                value -> got.add(value == null ? null : Arrays.asList(value)), null);
        return got;
    }

    private static TencentWebViewActivity.WebViewInterface js(TencentWebViewActivity web) {
        return (TencentWebViewActivity.WebViewInterface) page(web).getJavascriptInterface("webviewInterface");
    }

    /** Taps the item of this text in the latest dialog. */
    private static void tap(String text) {
        // findViewsWithText matches by contained, case-insensitive text; the first match is
        // clicked.
        ArrayList<View> views = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    private static Uri uri(String path) {
        return Uri.fromFile(new File(path));
    }

    @SuppressWarnings("unchecked")
    private static Object cardState() {
        Map<String, Object> s = (Map<String, Object>) System.getProperties().get("com.garvanix.portal.state");
        // Reads student 0's kajihuo while holding the state map's lock; the test polls it while
        // the activation request is in flight.
        synchronized (s) {
            return ((List<Map<String, Object>>) s.get("students")).get(0).get("kajihuo");
        }
    }

    @Test
    public void phoneCardPageActivatesShowsDialogAndBackWalksHistory() throws Exception {
        TencentWebViewActivity web = open("手机卡认证");
        // The phone-card page gets the login as its userId parameter.
        assertEquals("http://portal.example/mhpt/sjkrz.html?userId=20260001", page(web).getLastLoadedUrl());
        // Opening this page triggers activation on the portal; the test waits until the stored
        // flag is TRUE before looking for the dialog.
        TestSupport.waitFor(() -> Boolean.TRUE.equals(cardState()));
        TestSupport.threadsEnd(ShouJiKaJiHuoConnection.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.shows(dialog.getWindow().getDecorView(), "认证激活"));
        tap("认证激活");
        assertFalse(dialog.isShowing());

        // Two history entries make the first back press go back in the page rather than finish.
        page(web).pushEntryToHistory("http://portal.example/mhpt/sjkrz.html?userId=20260001");
        page(web).pushEntryToHistory("http://portal.example/mhpt/bdxz.html");
        web.findViewById(R.id.top_left_txt).performClick();
        // The first back press calls goBack once and leaves the screen open.
        assertEquals(1, page(web).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // Idles between the two presses so the second click is taken.
        idle();
        // With no history left to go back to, the second back press finishes the screen.
        web.findViewById(R.id.top_left_txt).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void onlineServiceHelpCardTopBarAndDownload() {
        // The online-service entry sits on the mine tab, reached before clicking it.
        main.findViewById(R.id.ly_tab_menu_mine).performClick();
        idle();
        main.findViewById(R.id.zxkf_layout).performClick();
        TencentWebViewActivity web = Robolectric.buildActivity(TencentWebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.shows(web.topAdd, "帮助中心"));
        // The top-right button loads the help page and then hides itself.
        web.topAdd.performClick();
        assertTrue(page(web).getLastLoadedUrl().startsWith("https://help-ccs.aliyun.com/h5help.htm"));
        assertEquals(View.GONE, web.topAdd.getVisibility());

        // Switches tabs before open() looks up the campus module grid.
        main.findViewById(R.id.ly_tab_menu_yingyong).performClick();
        idle();
        TencentWebViewActivity card = open("校园一卡通");
        // The card page's top bar is GONE.
        assertEquals(View.GONE, card.top_layout.getVisibility());
        // The download listener hands the URL to an ACTION_VIEW intent with the URL as its data.
        page(card).getDownloadListener().onDownloadStart("http://portal.example/files/guide.pdf", "", "", "application/pdf", 10);
        Intent view = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://portal.example/files/guide.pdf", view.getDataString());
    }

    @Test
    public void jsBridgeToastTitleCallFileTypeAndClose() throws Exception {
        TencentWebViewActivity web = open("学校简介");
        TencentWebViewActivity.WebViewInterface js = js(web);
        TestSupport.fromPage(() -> js.showtoast("提交成功"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        TestSupport.fromPage(() -> js.setTitle("报到须知"));
        assertEquals("报到须知", web.topTitle.getText().toString());

        TestSupport.fromPage(() -> js.showInfo(13800000001d));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = shadowOf(web).getNextStartedActivity();
        // Here the dialog's positive button starts an ACTION_CALL intent to the number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        // A first argument of 2 makes the chooser sheet offer 选择文件; the second becomes the maxnum
        // extra (3) and the type array is passed on as typeArray.
        js.chooseFileType(2, 3, new String[]{"doc"});
        choose(web);
        tap("选择文件");
        ShadowActivity.IntentForResult file = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ChooseFileActivity.class.getName(), file.intent.getComponent().getClassName());
        assertEquals(55, file.requestCode);
        assertArrayEquals(new String[]{"doc"}, file.intent.getStringArrayExtra("typeArray"));
        assertEquals(3, file.intent.getIntExtra("maxnum", 0));

        // closeWindow finishes the screen.
        js.closeWindow();
        assertTrue(web.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanResultGoesBackToThePage() throws Exception {
        TencentWebViewActivity web = open("学校简介");
        TencentWebViewActivity.WebViewInterface js = js(web);
        // Writes a QR image of "ROOM-305" to the cache directory; NATIVE graphics mode makes
        // compress write real pixels.
        File qr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            EncodingHandler.createQRCode("ROOM-305", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String image : new String[]{qr.getPath(), ""}) {
            // The property names the image the capture screen is given: the QR file on the first
            // pass, and an image that decodes nothing on the second.
            System.setProperty("capture.image", image);
            js.callCameraScan();
            // callCameraScan starts the capture screen with request code 110; its result is fed
            // back unchanged.
            ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
            assertEquals(110, scan.requestCode);
            Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
            shadowOf(web).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
            // nothing decoded (result_type 2): the page is not called again
            assertEquals("onCameraScanResult(\"ROOM-305\")", page(web).getLastEvaluatedJavascript());
        }
        // Cleared so the property does not reach other tests in the same JVM.
        System.clearProperty("capture.image");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumWithCropAndFilterTickedGivesThePageAFilteredSquare() throws Exception {
        TencentWebViewActivity web = open("学校简介");
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // A 200×100 all-red image, so crop and filter outputs can be checked by size and by pixel
        // channels.
        Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A first argument of 1 makes the chooser sheet offer images; a limit of 1.
        js(web).chooseFileType(1, 1, null);
        List<List<Uri>> got = choose(web);
        tap("手机相册");
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        // Ticks both the crop and filter options in the picker before picking.
        picker.findViewById(R.id.image_picker_cut).performClick();
        picker.findViewById(R.id.image_picker_lvjing).performClick();
        ListView list = picker.findViewById(R.id.image_picker_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.image_picker_done).performClick();
        shadowOf(web).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // After the pick's result and an idle, the screen starts the crop step with request code
        // 33.
        ShadowActivity.IntentForResult cut = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(33, cut.requestCode);
        Activity crop = Robolectric.buildActivity(CutImageActivity.class, cut.intent).setup().get();
        crop.findViewById(R.id.image_edit_done).performClick();
        Bitmap square = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent()
                .getStringArrayListExtra("cut_result_image_path").get(0));
        // The crop output is 100×100, a square as large as the shorter side of the 200×100 image.
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        shadowOf(web).receiveResult(cut.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();

        ShadowActivity.IntentForResult filter = shadowOf(web).getNextStartedActivityForResult();
        // After the crop's result the filter step is started with request code 44.
        assertEquals(44, filter.requestCode);
        Activity gray = Robolectric.buildActivity(ImgFliterActivity.class, filter.intent).setup().get();
        gray.findViewById(R.id.image_edit_done).performClick();
        String grayPath = shadowOf(gray).getResultIntent().getStringArrayListExtra("filiter_imgPath").get(0);
        int pixel = BitmapFactory.decodeFile(grayPath).getPixel(50, 50);
        // The filter output is grey: red, green and blue of a sample pixel lie within 3 of each
        // other.
        assertEquals(Color.red(pixel), Color.green(pixel), 3);
        assertEquals(Color.red(pixel), Color.blue(pixel), 3);
        shadowOf(web).receiveResult(filter.intent, shadowOf(gray).getResultCode(), shadowOf(gray).getResultIntent());
        // Only the filtered file reaches the page, as one Uri in the first delivery.
        assertEquals(Arrays.asList(uri(grayPath)), got.get(0));
    }

    @Test
    public void imageChooserPhotoAlbumAndCancel() throws Exception {
        TencentWebViewActivity web = open("学校简介");
        js(web).chooseFileType(1, 2, null);
        List<List<Uri>> photo = choose(web);
        tap("手机拍照");
        // The camera choice starts ACTION_IMAGE_CAPTURE with request code 1 and an output Uri in
        // EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result carries no data intent, yet the page still gets a file ending in .jpg.
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(photo.get(0).get(0).getPath().endsWith(".jpg"));

        for (String name : new String[]{"a.jpg", "b.png", "c.jpg", "d.pdf"}) {
            new File(Environment.getExternalStorageDirectory(), name).createNewFile();
        }
        List<List<Uri>> album = choose(web);
        tap("手机相册");
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(11, pick.requestCode);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.image_picker_list);
        // Only the three image files are listed; d.pdf is not.
        assertEquals(3, list.getCount());
        // Clicking a third image with a limit of 2 shows this toast.
        for (int i = 0; i < 3; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
        }
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.image_picker_done).performClick();
        shadowOf(web).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The page gets the first two listed images, in list order.
        assertEquals(Arrays.asList(uri((String) list.getItemAtPosition(0)), uri((String) list.getItemAtPosition(1))),
                album.get(0));

        List<List<Uri>> cancelled = choose(web);
        // Cancelling the sheet delivers null once.
        tap("取消");
        assertEquals(1, cancelled.size());
        assertNull(cancelled.get(0));
    }

    @Test
    public void resultRoutingOfFilesAndCancels() {
        TencentWebViewActivity web = open("学校简介");
        List<List<Uri>> files = choose(web);
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.pdf", "/sdcard/b.pdf"));
        // Result code 55 with filepathList turns each path into a file Uri and delivers them
        // together.
        web.onActivityResult(55, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filepathList", paths));
        assertEquals(Arrays.asList(uri("/sdcard/a.pdf"), uri("/sdcard/b.pdf")), files.get(0));
        // a later cancelled result (a scan) does not answer the finished chooser again
        web.onActivityResult(110, Activity.RESULT_CANCELED, null);
        assertEquals(1, files.size());

        List<List<Uri>> none = choose(web);
        // A cancelled 55 result delivers null once to a pending chooser.
        web.onActivityResult(55, Activity.RESULT_CANCELED, null);
        assertEquals(1, none.size());
        assertNull(none.get(0));

        // the older chooser of a page takes one file
        List<Uri> one = new ArrayList<>();
        // The older chooser's callback receives a single Uri: only the first path.
        web.new MyWebChromeClient().openFileChooser(one::add, "*/*", "");
        web.onActivityResult(55, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filepathList", paths));
        assertEquals(Arrays.asList(uri("/sdcard/a.pdf")), one);
    }
}
