/*
 * Logs in, opens the office tab of MainActivity and drives the four modules in its grid. Notices
 * open a web page, votes and surveys are paged lists, and contacts offer call, text and add. The
 * paged lists load ten rows and add the rest on a pull up at the end. They toast when nothing is
 * left and reload page one on a pull down. Contacts go through a choice sheet; a call also needs a
 * confirm dialog and the CALL_PHONE permission. setUp sets main and grid, and the tap helpers use
 * both.
 */
package com.garvanix.ynkfdx.main.bangong;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.main.bangong.diaochawenjuan.DcwjActivity;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.ZxtpActivity;
import com.garvanix.ynkfdx.main.tongxunlu.connection.Txl_1_connection;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.util.SwipyRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The office tab (items2) and the screens its modules open. */
@RunWith(RobolectricTestRunner.class)
public class BangongFragmentTest {

    /**
     * The screen built from the login's intent; started intents are read from its shadow.
     */
    private MainActivity main;
    /**
     * The office grid, one child per module in grid order.
     */
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(TestSupport.login("20260001", "123456")).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.ly_tab_menu_bangong).performClick();
        idle();
        grid = main.findViewById(R.id.fragment_bangong_recycle);
    }

    private static void idle() throws Exception {
        // A wait whose condition always holds, used between steps to let the screen settle.
        TestSupport.waitFor(() -> true);
    }

    /** Taps module n of the office grid and builds the screen it starts. */
    private <T extends Activity> T open(int n, Class<T> cls) {
        // Tapping cell n starts the module's screen on main; the intent is taken and its class
        // checked before the screen is built.
        grid.getChildAt(n).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static RecyclerView rows(Activity a, int n) throws Exception {
        RecyclerView list = a.findViewById(R.id.gggl_recycleview);
        // Waits for exactly n items and at least one laid-out child, so rows can be tapped.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n
                && list.getChildCount() > 0);
        return list;
    }

    /** Once the spinner is gone, a finger drags over the list: up at its end or down at its top. */
    private static void pull(Activity a, boolean up) {
        ((RecyclerView) a.findViewById(R.id.gggl_recycleview)).scrollBy(0, up ? 100000 : -100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View v = a.findViewById(R.id.gggl_refreshlayout);
        // Up drags from y 400 to 100 and down from 100 to 450, in ten equal moves 10 ms apart. For
        // example, the fifth move of a pull up sits at 400 + (100 − 400) × 5 / 10 = 250.
        float y0 = up ? 400 : 100;
        float y1 = up ? 100 : 450;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        // The finger lifts at 120 ms, after the last move at 100 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    @Test
    public void gridShowsModulesAndNoticesOpenTheirPage() throws Exception {
        String[] names = {"通知公告", "在线投票", "调查问卷", "通讯录"};
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.work_item_name)).getText().toString());
            // Only the notices cell shows its count, 3, with the badge visible.
            assertEquals(i == 0, TestSupport.shows(cell, "3"));
            assertEquals(i == 0, cell.findViewById(R.id.work_item_num).getVisibility() == View.VISIBLE);
        }
        assertEquals("http://portal.example/mhpt/tzgg.html",
                open(0, TencentWebViewActivity.class).getIntent().getStringExtra("url"));
    }

    /** First page, next page appended, none past the last, pull down back to page 1, a row opens. */
    private static void pagesReloadAndOpen(Activity list, String url) throws Exception {
        // Ten rows first. A pull up adds two, making twelve; a second pull up finds none and
        // toasts. A pull down toasts that the data is current and returns to ten.
        rows(list, 10);
        pull(list, true);
        rows(list, 12);
        pull(list, true);
        TestSupport.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        rows(list, 12);
        pull(list, false);
        assertEquals("已经是最新数据", ShadowToast.getTextOfLatestToast());
        rows(list, 10).getChildAt(0).performClick();
        // Tapping a row opens the web view at that row's page and finishes the list screen.
        assertEquals("http://portal.example/mhpt/" + url, shadowOf(list).getNextStartedActivity().getStringExtra("url"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void votesPageReloadAndOpen() throws Exception {
        pagesReloadAndOpen(open(1, ZxtpActivity.class), "tp.html?bh=tp01");
    }

    @Test
    public void surveysPageReloadAndOpen() throws Exception {
        pagesReloadAndOpen(open(2, DcwjActivity.class), "wj.html?bh=wj01");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void emptyFirstPageThenPullUp() throws Exception {
        ((Map<String, Object>) System.getProperties().get("com.garvanix.portal.state")).put("pageSize", "0");
        // n is both the grid index and the choice of screen: 1 opens votes, 2 opens surveys.
        for (int n = 1; n <= 2; n++) {
            Activity list = n == 1 ? open(n, ZxtpActivity.class) : open(n, DcwjActivity.class);
            // Waits for the loading dialog to close before pulling.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            SwipyRefreshLayout layout = list.findViewById(R.id.gggl_refreshlayout);
            pull(list, true);
            TestSupport.waitFor(() -> !layout.isRefreshing());
            // After the empty load and a pull up, the list still has no adapter.
            assertNull(((RecyclerView) list.findViewById(R.id.gggl_recycleview)).getAdapter());
        }
    }

    private Txl_Activity contacts() throws Exception {
        Txl_Activity txl = open(3, Txl_Activity.class);
        RecyclerView list = txl.findViewById(R.id.recycler_txl);
        // Waits for rows, then for the Txl_1_connection threads to end, so the count checked below
        // is final.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        TestSupport.threadsEnd(Txl_1_connection.class);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(TestSupport.shows(list.getChildAt(0), "王五"));
        return txl;
    }

    /** Taps the first contact and picks choice n of its sheet. */
    private static Txl_Activity choose(Txl_Activity txl, int n) throws Exception {
        ((RecyclerView) txl.findViewById(R.id.recycler_txl)).getChildAt(0).performClick();
        idle();
        // the sheet's list comes first under its content root (no title shown)
        ViewGroup root = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView sheet = (ListView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        // The sheet offers three choices in a fixed order, and n indexes them.
        assertEquals(3, sheet.getCount());
        assertEquals(new String[]{"拨号呼叫", "发送短信", "添加至通讯录"}[n], sheet.getItemAtPosition(n));
        // The item click is fired with no view, using n as both the position and the id.
        sheet.performItemClick(null, n, n);
        idle();
        return txl;
    }

    private static void confirm(int button) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void contactSheetCallsTextsAndAdds() throws Exception {
        Txl_Activity txl = choose(contacts(), 0);
        assertEquals("确定拨打对方电话么？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming starts a direct call to the contact's number.
        confirm(AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(txl).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13900000011", call.getAction() + " " + call.getDataString());
        // Choice 1 starts a text to the same number, with no confirm dialog.
        Intent sms = shadowOf(choose(txl, 1)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:13900000011", sms.getAction() + " " + sms.getDataString());
        choose(txl, 2);
        assertEquals("联系人已添加至手机通讯录！", ShadowToast.getTextOfLatestToast());
        // Adding writes three rows: a raw contact, then a name row and a phone row that share the
        // same raw contact id.
        List<InsertStatement> rows = shadowOf(txl.getContentResolver()).getInsertStatements();
        assertEquals(3, rows.size());
        assertEquals(RawContacts.CONTENT_URI, rows.get(0).getUri());
        ContentValues name = rows.get(1).getContentValues();
        ContentValues phone = rows.get(2).getContentValues();
        assertEquals("王五 13900000011", name.getAsString(StructuredName.GIVEN_NAME) + " " + phone.getAsString(Phone.NUMBER));
        assertEquals(name.getAsLong(Data.RAW_CONTACT_ID), phone.getAsLong(Data.RAW_CONTACT_ID));
    }

    @Test
    public void callNeedsConfirmAndPermission() throws Exception {
        Txl_Activity txl = choose(contacts(), 0);
        // Declining the confirm starts nothing.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(txl).getNextStartedActivity());
        // With CALL_PHONE denied, confirming opens the permission request instead of the call, and
        // main records CALL_PHONE as the permission asked for.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        choose(txl, 0);
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(txl).getNextStartedActivity().getAction());
        assertNull(shadowOf(txl).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
