/*
 * Logs a student in, opens the Mine tab and checks its header and each row it leads to. The rows
 * are the personal-information web page, the code screen, the help page and the version notes, and
 * logout comes last. tap() clicks a row, lets queued work run, asserts which screen was started
 * and returns that intent, so the caller can build the screen from it. Pictures are checked
 * through their pixels: the avatar by the colour at its centre, and the two codes by decoding them
 * with ZXing. Native graphics mode is needed so that real bitmaps get drawn.
 */
package com.garvanix.ynkfdx.main.wode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.login.LoginActivity;
import com.garvanix.ynkfdx.main.wode.banbenshuoming.BbsmActivity;
import com.garvanix.ynkfdx.main.wode.dingshishuaxin.TokenThead;
import com.garvanix.ynkfdx.main.wode.erweima.WdewmActivity;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFragementTest {

    /**
     * Assigned in the test before tap() is first called; tap() finds its rows on this activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    /** Taps a row of the Mine tab and returns the start of the screen it opens. */
    private Intent tap(int id, Class<?> screen) throws Exception {
        main.findViewById(id).performClick();
        // The condition holds at once; the call is here only for the queued work
        // TestSupport.waitFor lets run before the started intent is read.
        TestSupport.waitFor(() -> true);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Result decode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // getPixels fills the array row by row, with a stride equal to the width, which is the
        // ARGB layout RGBLuminanceSource reads.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white; MultiFormatReader tries its
        // formats and throws NotFoundException if none of them decodes.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))));
    }

    /**
     * Snapshot of the live TokenThead threads, used to see whether opening the code screen from
     * Mine starts new ones.
     */
    private static Set<Thread> polls() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof TokenThead)
                .collect(Collectors.toSet());
    }

    @Test
    public void mineShowsStudentAndOpensItsScreens() throws Exception {
        LoginActivity login = TestSupport.login("20260001", "123456");
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.ly_tab_menu_mine).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals("张三", ((TextView) main.findViewById(R.id.name)).getText().toString());
        ImageView avatar = main.findViewById(R.id.round_touxiang);
        // The expected centre pixel is derived from the avatar path: its hashCode ORed with
        // 0xFFC0C0C0 forces full alpha and sets the top two bits of each colour channel, which
        // ties the shown image to that path.
        int band = 0xFFC0C0C0 | "/img/avatar1.png".hashCode();
        // The avatar loads after the tab is shown, so the test polls until the centre pixel
        // matches.
        TestSupport.waitFor(() -> {
            Bitmap b = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == band;
        });

        assertEquals("http://portal.example/yingxin/yidongkaifaerbu_phone/grxx.jsp?userId=20260001",
                tap(R.id.grxx_layout, TencentWebViewActivity.class).getStringExtra("url"));

        Intent qr = tap(R.id.wdewm_layout, WdewmActivity.class);
        assertEquals("mine", qr.getStringExtra("from"));
        Set<Thread> before = polls();
        WdewmActivity codes = Robolectric.buildActivity(WdewmActivity.class, qr).setup().get();
        Result two = decode(codes.findViewById(R.id.wdewm_img));
        Result bar = decode(codes.findViewById(R.id.wdtxm_img));
        // Both images carry the student number, one as a QR code and one as a Code 128 barcode.
        assertEquals("QR_CODE 20260001", two.getBarcodeFormat() + " " + two.getText());
        assertEquals("CODE_128 20260001", bar.getBarcodeFormat() + " " + bar.getText());
        // Every poller alive after the code screen was built was already alive before it, so
        // opening that screen from Mine starts no TokenThead.
        assertTrue(before.containsAll(polls()));

        TencentWebViewActivity help = Robolectric.buildActivity(TencentWebViewActivity.class,
                tap(R.id.zxkf_layout, TencentWebViewActivity.class)).setup().get();
        assertTrue(TestSupport.shows(help.findViewById(R.id.top_right_txt), "帮助中心"));

        View notes = Robolectric.buildActivity(BbsmActivity.class, tap(R.id.bbsm_layout, BbsmActivity.class)).setup().get().getWindow().getDecorView();
        assertTrue(TestSupport.shows(notes, "第一版功能需求实现"));
        assertTrue(TestSupport.shows(notes, "功能模块有:学校简介，报到须知，失物招领，迎新流程"));

        main.findViewById(R.id.login_img_logbtn).performClick();
        // Logout asks for confirmation first; only the positive button goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.core_alert_btn_pos).performClick();
        // The saved password is set to an empty string, not removed, since the null default of
        // getString is not what comes back.
        assertEquals("", main.getSharedPreferences("LOGIN_UINFO", Context.MODE_PRIVATE).getString("LOGIN_PWD", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
