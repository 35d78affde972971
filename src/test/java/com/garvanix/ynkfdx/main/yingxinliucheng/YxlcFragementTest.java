/*
 * Checks MainActivity's 迎新流程 tab after a real login. It covers the eight step rows (number, name,
 * circle colour, ring and note), what tapping each row starts, and the toasts that block later
 * steps. Each test resets the portal data with freshPortal and may edit that shared state through
 * portal() before logging in. openTab logs in and fills the steps field, and row, circle,
 * waitForRing and tap all read that field, so they must run after it. Edits made once the tab is
 * open only show after a reload, which leaving and re-entering the tab or a pause/resume triggers.
 */
package com.garvanix.ynkfdx.main.yingxinliucheng;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvanix.portal.PortalServer;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.wode.erweima.WdewmActivity;
import com.garvanix.ynkfdx.main.yingxinliucheng.connection.YxlcConnection;
import com.garvanix.ynkfdx.main.yingyong.yibaotijianfei.YbtjActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 迎新流程 tab of MainActivity, reached by logging in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class YxlcFragementTest {
    /**
     * Base of every expected module page URL; the tests append the page file name and usually
     * "?userId=" plus the login.
     */
    private static final String PAGE = "http://portal.example/mhpt/";
    /**
     * Opaque ARGB values in the form Paint.getColor and getCurrentTextColor return, so they
     * compare directly with what circle() and the note rows give.
     */
    private static final int GREEN = 0xff58c241;
    private static final int GREY = 0xff999999;
    /**
     * Set by openTab; it is kept as a controller rather than the activity so tests can pause and
     * resume it to force the tab to reload.
     */
    private ActivityController<MainActivity> main;
    /**
     * Null until openTab's wait condition assigns it.
     */
    private RecyclerView steps;

    @Before
    public void setUp() throws Exception {
        // Resets the shared portal data so edits made through portal() in one test do not carry
        // into the next.
        TestSupport.freshPortal();
        // No update check on the login screen: its reply would log in a second time with the
        // credentials the test's login has just saved, starting MainActivity again.
        General.isfirst = false;
    }

    /** An entry of the portal stand-in's live data (restored by freshPortal), or its sub-map. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> portal(String list, int i, String sub) {
        // The portal data lives in the JVM's system properties under this key, so the test and the
        // portal code in the same process see one map; changes here reach the next request the app
        // makes.
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get("com.garvanix.portal.state");
        // Throws if the list key is absent or i is past its end; for example, portal("students",
        // 0, null) is the first student record.
        Map<String, Object> m = ((List<Map<String, Object>>) state.get(list)).get(i);
        // With a sub key it returns that nested map instead, e.g. portal("students", 0, "steps")
        // gives student 0's per-step states keyed "001", "003" and so on.
        return sub == null ? m : (Map<String, Object>) m.get(sub);
    }

    private void openTab(String user) throws Exception {
        // login returns the login screen, and the MainActivity intent it started is taken from it,
        // so MainActivity starts with whatever the login put in that intent.
        Intent intent = shadowOf(TestSupport.login(user, "123456")).getNextStartedActivity();
        // setup() runs create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main.get().findViewById(R.id.ly_tab_menu_lianxiren).performClick();
        // The list fills after an asynchronous reply, so this polls; the lambda both stores the
        // RecyclerView and waits for all eight rows, and checking at once would see fewer
        // children.
        TestSupport.waitFor(() -> (steps = main.get().findViewById(R.id.fragment_yxlc_recycle)) != null
                && steps.getChildCount() == 8);
    }

    private TextView row(int i, int id) {
        // getChildAt counts attached rows, not adapter positions; the h1000dp qualifier keeps the
        // screen tall enough for all eight rows to be attached, so index i is step i+1.
        return steps.getChildAt(i).findViewById(id);
    }

    private void waitForRing(int i, int visibility) throws Exception {
        // Ring visibility only changes once a reload's reply has been applied, so this polls
        // instead of asserting at once.
        TestSupport.waitFor(() -> row(i, R.id.yxlc_item_numberbg).getVisibility() == visibility);
    }

    /** The colour the step's number circle is drawn in. */
    private int circle(int i) {
        // The bitmap only backs a canvas; the shadow canvas records draw calls, and the first oval
        // drawn by the number view is its circle, whose paint colour is returned.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        row(i, R.id.yxlc_item_number).draw(canvas);
        return shadowOf(canvas).getDrawnOval(0).paint.getColor();
    }

    /** Taps a step; returns what it started, or null. */
    private Intent tap(int i) {
        // Runs the click, then idles the main looper so posted work runs, then returns the next
        // started intent; it is null when the tap only shows a toast or a sheet.
        steps.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void stepsShowStatesAndReloadOnReturnToTab() throws Exception {
        // Changed before login so the first load already carries it; the note of row 5 is later
        // expected to be GONE.
        portal("steps", 5, null).put("lcsm", "T");
        openTab("20260001");
        String[] names = {"个人信息完善", "绿色通道办理", "学宿费缴纳", "医保体检费缴纳", "学院报到", "班级信息查询", "宿舍入住", "完成"};
        // The first five rows are expected GREEN and the last three GREY, and only the fifth row
        // (index 4) shows its ring.
        int[] colours = {GREEN, GREEN, GREEN, GREEN, GREEN, GREY, GREY, GREY};
        for (int i = 0; i < 8; i++) {
            assertEquals(String.valueOf(i + 1), row(i, R.id.yxlc_item_number).getText().toString());
            assertEquals(names[i], row(i, R.id.yxlc_item_lcmc).getText().toString());
            assertEquals(colours[i], circle(i));
            assertEquals(i == 4 ? View.VISIBLE : View.INVISIBLE, row(i, R.id.yxlc_item_numberbg).getVisibility());
        }
        TextView note = row(0, R.id.yxlc_item_lcsm);
        assertEquals("满18岁男生需登记服兵役信息", note.getText().toString());
        // The first row's note is expected in 0xff333333 while the second row's note takes GREEN.
        assertEquals(0xff333333, note.getCurrentTextColor());
        assertEquals(GREEN, row(1, R.id.yxlc_item_lcsm).getCurrentTextColor());
        assertEquals(View.GONE, row(3, R.id.yxlc_item_lcsm).getVisibility());
        assertEquals(View.GONE, row(5, R.id.yxlc_item_lcsm).getVisibility());

        // Changes the server-side report state of this student; the tab shows it only after the
        // reload done by leaving and re-entering the tab below.
        PortalServer.setReportState("20260001", "1");
        main.get().findViewById(R.id.ly_tab_menu_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.ly_tab_menu_lianxiren).performClick();
        // After the reload the fifth row's ring must be hidden, and its circle must still be
        // GREEN.
        waitForRing(4, View.INVISIBLE);
        assertEquals(GREEN, circle(4));
        TestSupport.threadsEnd(YxlcConnection.class);
    }

    @Test
    public void failedReloadAfterLeavingTheScreen() throws Exception {
        openTab("20260001");
        portal("students", 0, null).put("rybh", "");  // the portal no longer knows the student
        // Each resume restarts the load; the pause/stop/destroy right after ends the activity
        // before the reply can be handled.
        main.pause().resume();                      // the reload's refusal comes after the screen is gone
        main.pause().stop().destroy();
        // There is no assertion: the test waits 1.5 s of wall time so the late failure reply
        // arrives while the test still runs, and the test passes if handling it throws nothing.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void tapsOpenModulePagesAndScreens() throws Exception {
        openTab("20260001");
        String user = "?userId=20260001";
        assertEquals(PAGE + "xxcj.html" + user, tap(0).getStringExtra("url"));
        // The second step starts nothing itself and opens a sheet of two options instead.
        assertNull(tap(1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Walks the dialog's content view, its first child and that child's first child to reach
        // the option list; this depends on the sheet's layout nesting.
        ListView options = (ListView) ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("助学贷款申请", options.getAdapter().getItem(0));
        assertEquals("缓交学费申请", options.getAdapter().getItem(1));
        // Position 1 picks the second option, 缓交学费申请, whose page is expected next.
        options.performItemClick(null, 1, 1);
        assertEquals(PAGE + "hjxfsq.html" + user, shadowOf(main.get()).getNextStartedActivity().getStringExtra("url"));
        assertEquals(PAGE + "xsf.html" + user, tap(2).getStringExtra("url"));
        Intent fees = tap(3);
        assertEquals(YbtjActivity.class.getName(), fees.getComponent().getClassName());
        // This URL carries no userId, unlike the pages opened in a web screen.
        assertEquals(PAGE + "ybtjf.html", fees.getStringExtra("url"));
        Intent code = tap(4);
        assertEquals(WdewmActivity.class.getName(), code.getComponent().getClassName());
        // The QR-code screen is told it was opened from this tab through the "from" extra.
        assertEquals("yxlc", code.getStringExtra("from"));

        // Reported: back on the tab, 005 and the steps after it open the report page.
        PortalServer.setReportState("20260001", "1");
        // A pause/resume also reloads the tab, as switching tabs did in the first test.
        main.pause().resume();
        waitForRing(4, View.INVISIBLE);
        // Once reported, rows 4, 5 and 7 all open the same report page; row 6 is not tapped.
        for (int i : new int[]{4, 5, 7}) {
            assertEquals(PAGE + "bdxx.html" + user, tap(i).getStringExtra("url"));
        }
    }

    @Test
    public void firstStepInProgressBlocksTheOthers() throws Exception {
        // Sets the first step's state to "1" for student 0 before login, so the first load already
        // has it.
        portal("students", 0, "steps").put("001", "1");
        openTab("20260001");
        // Cleared so the count below holds only this loop's toasts.
        ShadowToast.reset();
        for (int i : new int[]{1, 2, 3, 4, 5, 7}) {
            assertNull(tap(i));
            assertEquals("请先填写个人信息", ShadowToast.getTextOfLatestToast());
        }
        // Six blocked taps give exactly six toasts.
        assertEquals(6, ShadowToast.shownToastCount());
        assertNotNull(tap(0));
    }

    @Test
    public void feeStepsGateTheLaterSteps() throws Exception {
        // Marks step 4 the same way before the first load.
        portal("steps", 3, null).put("lcsm", "T");
        openTab("20260003");    // one fee unpaid: 004 in state 1
        // Pairs of row index and expected toast; each listed row must start nothing and show its
        // text.
        String[][] gates = {{"3", "缴费通道已关闭，请勿再缴费"}, {"4", "请先缴纳体检费"},
                {"5", "请先完成医保体检缴费"}, {"7", "请先完成学院报到"}};
        for (String[] gate : gates) {
            assertNull(tap(Integer.parseInt(gate[0])));
            assertEquals(gate[1], ShadowToast.getTextOfLatestToast());
        }
        // Puts student 2's step "003" in state "1", then waits for the reload to show the third
        // row's ring before re-checking the gates.
        portal("students", 2, "steps").put("003", "1");
        main.pause().resume();
        waitForRing(2, View.VISIBLE);
        assertNull(tap(4));
        assertEquals("请先缴纳学宿费", ShadowToast.getTextOfLatestToast());
        assertNull(tap(5));
        assertEquals("请先完成学宿费缴纳", ShadowToast.getTextOfLatestToast());
    }
}
