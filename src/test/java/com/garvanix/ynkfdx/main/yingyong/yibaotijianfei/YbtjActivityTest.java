/*
 * Tests YbtjActivity, the fee screen, and YcddfkActivity, the order page with its JavaScript
 * bridge. feesIntent logs in as 20260003, opens the 迎新流程 tab, waits for its eight rows and taps
 * the fourth, so the fee screen gets the intent the app itself builds. The first test checks the
 * student header, both fee rows and the three ways out. The second builds the order page alone and
 * calls its bridge and result handlers directly. The third makes the portal forget the student
 * after login and expects the error text.
 */
package com.garvanix.ynkfdx.main.yingyong.yibaotijianfei;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fees screen, opened from step 004 of the 迎新流程 tab after logging in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class YbtjActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
        // No update check on the login screen: its reply would log in a second time with the
        // credentials the test's login has just saved, starting MainActivity again.
        General.isfirst = false;
    }

    /** Logs in as 20260003 (one fee paid) and taps step 004; returns what that started. */
    private static Intent feesIntent() throws Exception {
        // The login's next started activity is the MainActivity intent.
        Intent intent = shadowOf(TestSupport.login("20260003", "123456")).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.ly_tab_menu_lianxiren).performClick();
        // The step list fills asynchronously, so this polls for the view and all eight rows.
        TestSupport.waitFor(() -> main.findViewById(R.id.fragment_yxlc_recycle) != null
                && ((RecyclerView) main.findViewById(R.id.fragment_yxlc_recycle)).getChildCount() == 8);
        ((RecyclerView) main.findViewById(R.id.fragment_yxlc_recycle)).getChildAt(3).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsStudentAndFeesAndOpensPayAndOrderPages() throws Exception {
        YbtjActivity fees = Robolectric.buildActivity(YbtjActivity.class, feesIntent()).setup().get();
        assertEquals("医保体检费", fees.topTitle.getText().toString());
        assertEquals("王强", fees.tv_name.getText().toString());
        // Polls until the student number is filled and the avatar has become a bitmap not created
        // from icon_logon, i.e. the placeholder has been replaced.
        TestSupport.waitFor(() -> {
            Drawable avatar = fees.round_touxiang.getDrawable();
            return "学号：20260003".equals(fees.tv_xuehao.getText().toString()) && avatar instanceof BitmapDrawable
                    && shadowOf(((BitmapDrawable) avatar).getBitmap()).getCreatedFromResId() != R.drawable.icon_logon;
        });
        // Joins the item, year, amount and button text of the medical-insurance row with spaces:
        // it is unpaid, so its button reads 缴费 and stays enabled.
        assertEquals("医保缴费 2026第一学年 280.00元 缴费", fees.tv_yibao_jiaofeixiangmu.getText() + " "
                + fees.tv_yibao_jiaofeixuenian.getText() + " " + fees.tv_yibao_jiaofeijine.getText() + " " + fees.btn_yibao_jiaofei.getText());
        assertTrue(fees.btn_yibao_jiaofei.isEnabled());
        // The check-up row is paid: its button reads 已缴费 and is disabled.
        assertEquals("体检缴费 2026第一学年 60.00元 已缴费", fees.tv_tijian_jiaofeixiangmu.getText() + " "
                + fees.tv_tijian_jiaofeixuenian.getText() + " " + fees.tv_tijian_jiaofeijine.getText() + " " + fees.btn_tijian_jiaofei.getText());
        assertFalse(fees.btn_tijian_jiaofei.isEnabled());

        fees.btn_yibao_jiaofei.performClick();
        Intent pay = shadowOf(fees).getNextStartedActivity();
        assertEquals(TencentWebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://portal.example/mhpt/ybtjf.html", pay.getStringExtra("url"));

        fees.tvYcdd.performClick();
        YcddfkActivity orders = Robolectric.buildActivity(YcddfkActivity.class, shadowOf(fees).getNextStartedActivity()).setup().get();
        // x5webview's view is a platform WebView here, so the shadow can report loaded URLs and
        // registered interfaces.
        WebView web = (WebView) orders.x5webview.getView();
        assertEquals("https://portal.example/yingxin/yidongkaifaerbu_phone/ycdd.jsp?userId=20260003", shadowOf(web).getLastLoadedUrl());
        // The page is given the bridge under the name webviewInterface, with the class the second
        // test calls.
        assertTrue(shadowOf(web).getJavascriptInterface("webviewInterface") instanceof YcddfkActivity.WebViewInterface);

        // The back button finishes the fee screen.
        fees.top_back.performClick();
        assertTrue(fees.isFinishing());
        TestSupport.threadsEnd(YbtjConnection.class);
    }

    @Test
    public void orderPageBridgeScanAndFiles() throws Exception {
        // Built without an intent, so only the bridge and result handling are exercised.
        YcddfkActivity orders = Robolectric.buildActivity(YcddfkActivity.class).setup().get();
        WebView web = (WebView) orders.x5webview.getView();
        YcddfkActivity.WebViewInterface js = (YcddfkActivity.WebViewInterface) shadowOf(web).getJavascriptInterface("webviewInterface");
        // Bridge methods are called through TestSupport.fromPage rather than directly.
        TestSupport.fromPage(() -> js.showtoast("反馈已提交"));
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
        TestSupport.fromPage(() -> js.setTitle("订单详情"));
        assertEquals("订单详情", orders.topTitle.getText().toString());
        // The number is passed as a double; the dial URI still shows it as plain digits,
        // 13800000001, with no fraction part.
        TestSupport.fromPage(() -> js.showInfo(13800000001d));
        // The alert's positive button starts the dial intent once the looper has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("tel:13800000001", shadowOf(orders).getNextStartedActivity().getDataString());

        // a scanned link reaches the page as it was printed, escapes and all
        orders.onActivityResult(110, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "https://pay.example/order?name=a%20b"));
        // The scanned text is wrapped in single quotes and passed on unchanged, so %20 stays as
        // printed.
        assertEquals("onCameraScanResult('https://pay.example/order?name=a%20b')", shadowOf(web).getLastEvaluatedJavascript());

        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.pdf", "/sdcard/b.pdf"));
        List<Uri[]> files = new ArrayList<>();
        // The callback collects every Uri[] delivered, so the assertions below can count
        // deliveries.
        orders.new MyWebChromeClient().onShowFileChooser(null, files::add, null);
        // Both paths arrive as one array in a single delivery; the cancelled result after it does
        // not call the finished chooser again.
        orders.onActivityResult(55, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filepathList", paths));
        orders.onActivityResult(110, Activity.RESULT_CANCELED, null);   // a later scan, cancelled
        assertEquals(1, files.size());
        assertEquals(2, files.get(0).length);
        List<Uri> one = new ArrayList<>();
        // The older chooser's callback takes one Uri, and only the first of the two paths reaches
        // it.
        orders.new MyWebChromeClient().openFileChooser(one::add, "*/*", "");
        orders.onActivityResult(55, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filepathList", paths));
        assertEquals(Arrays.asList(Uri.fromFile(new File("/sdcard/a.pdf"))), one);

        // the answer to the camera asked for again on its own
        orders.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serverFailureShowsItsMessage() throws Exception {
        // Built first, while the student still exists, so the login and the step tap succeed
        // before the portal data is changed.
        Intent intent = feesIntent();
        // The portal no longer knows the student.
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get("com.garvanix.portal.state");
        ((List<Map<String, Object>>) state.get("students")).get(2).put("rybh", "");
        YbtjActivity fees = Robolectric.buildActivity(YbtjActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> TestSupport.shows(fees.getWindow().getDecorView(), "用户不存在!"));
        // After the failure the student number field stays empty.
        assertEquals("", fees.tv_xuehao.getText().toString());
    }
}
