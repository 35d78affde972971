/*
 * Covers the code screen reached from step 005 of the 迎新流程 tab. The screen shows the student
 * number as text, as a QR code and as a barcode, and it polls the report state on TokenThead
 * threads. When the server reports the student as arrived, the screen finishes and opens the
 * report page. When the user presses Back or the system destroys the screen, the polling threads
 * must end. codeIntent() walks the path from login to that step, so the intent carries whatever
 * the tab puts in it. The tall-screen qualifier lets all eight steps be laid out as children.
 */
package com.garvanix.ynkfdx.main.wode.erweima;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.garvanix.portal.PortalServer;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.wode.dingshishuaxin.ReflashConnection;
import com.garvanix.ynkfdx.main.wode.dingshishuaxin.TokenThead;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The code screen opened from step 005 of the 迎新流程 tab, which polls the report state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WdewmActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
        // No update check on the login screen: its reply would log in a second time with the
        // credentials the test's login has just saved, starting MainActivity again.
        General.isfirst = false;
    }

    /** Logs in as 20260001 (fees paid, not reported) and taps step 005; returns what that started. */
    private static Intent codeIntent() throws Exception {
        // The intent the login started is fed into MainActivity, so that screen comes up as it
        // would after a real login.
        Intent intent = shadowOf(TestSupport.login("20260001", "123456")).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.ly_tab_menu_lianxiren).performClick();
        // The fragment's list exists only after the tab switch, so it is checked for null before
        // its child count is read.
        TestSupport.waitFor(() -> main.findViewById(R.id.fragment_yxlc_recycle) != null
                && ((RecyclerView) main.findViewById(R.id.fragment_yxlc_recycle)).getChildCount() == 8);
        ((RecyclerView) main.findViewById(R.id.fragment_yxlc_recycle)).getChildAt(4).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String decode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void reportClosesTheScreenAndOpensTheReportPage() throws Exception {
        Intent intent = codeIntent();
        // The teacher scans the code as soon as it shows: the first poll already sees it.
        PortalServer.setReportState("20260001", "1");
        WdewmActivity code = Robolectric.buildActivity(WdewmActivity.class, intent).setup().get();
        assertEquals("请将条形码或二维码出示给学院老师，以便完成学院报到流程！", code.wdewmTsy.getText().toString());
        assertEquals("20260001", code.wdtxm_tsy.getText().toString());
        assertEquals("20260001", decode(code.wdewmImg));
        assertEquals("20260001", decode(code.wdtxm_img));

        // The screen finishes only when a poll's answer arrives, not during setup, so the test
        // waits for it.
        TestSupport.waitFor(code::isFinishing);
        Intent page = shadowOf(code).getNextStartedActivity();
        assertEquals(TencentWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://portal.example/mhpt/bdxx.html?userId=20260001", page.getStringExtra("url"));
        // Makes sure the poll's connection threads have ended, so none of them is still running
        // when the test returns.
        TestSupport.threadsEnd(ReflashConnection.class);
    }

    private static List<Thread> pollers() {
        List<Thread> pollers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof TokenThead) {
                pollers.add(t);
            }
        }
        // Fails early if the screen started no poller, which would otherwise let the stop checks
        // pass trivially.
        assertFalse(pollers.isEmpty());
        return pollers;
    }

    private static void stopped(List<Thread> pollers) throws Exception {
        for (Thread t : pollers) {
            t.join(6000);    // ends after its current 5 s sleep
            // A thread still alive after the join means the screen left it polling.
            assertFalse(t.isAlive());
        }
    }

    @Test
    public void backStopsThePolling() throws Exception {
        WdewmActivity code = Robolectric.buildActivity(WdewmActivity.class, codeIntent()).setup().get();
        List<Thread> pollers = pollers();
        // Only a key-down is sent; the screen must finish on it, and its pollers must stop.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(code.isFinishing());
        stopped(pollers);
    }

    @Test
    public void destroyedByTheSystemStopsThePolling() throws Exception {
        ActivityController<WdewmActivity> code = Robolectric.buildActivity(WdewmActivity.class, codeIntent()).setup();
        List<Thread> pollers = pollers();
        // Runs the lifecycle down to destroy without any Back press, the path taken when the
        // system removes the activity.
        code.pause().stop().destroy();
        stopped(pollers);
    }
}
