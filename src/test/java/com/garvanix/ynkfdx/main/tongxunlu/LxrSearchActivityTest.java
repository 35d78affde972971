/*
 * Drives the contact search screen. A phone prefix or a name fills the result list after a lookup,
 * and a lookup that finds nobody leaves the previous rows on screen. Tapping a row opens a sheet
 * of actions, and cancel clears both the field and the rows. Each text change starts a search,
 * which the test waits out either by row count or by the progress dialog closing. threadsEnd then
 * makes sure the lookup threads have finished before any row is tapped, so a late reply cannot
 * replace the rows being tested.
 */
package com.garvanix.ynkfdx.main.tongxunlu;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.main.tongxunlu.connection.LxrSearchConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LxrSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    public void searchSheetAndCancel() throws Exception {
        TestSupport.login("20260001", "123456");
        LxrSearchActivity a = Robolectric.setupActivity(LxrSearchActivity.class);
        EditText field = a.findViewById(R.id.tzgg_search);
        final RecyclerView rows = a.findViewById(R.id.ccbxrecycleview);
        // This ten-digit phone prefix matches two entries, so two rows are expected; the name 陈
        // then narrows the list to one.
        field.setText("1390000002");
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        assertTrue(TestSupport.shows(rows, "孙丽"));
        field.setText("陈");
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertTrue(TestSupport.shows(rows, "陈静"));
        field.setText("陈静静");   // nobody: the rows of 陈 stay on screen
        // With no row count to wait for, the closed progress dialog is the sign that the empty
        // lookup has finished.
        TestSupport.waitFor(() -> !a.progressDialog.isShowing());
        TestSupport.threadsEnd(LxrSearchConnection.class);

        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.shows(sheet.getWindow().getDecorView(), "添加至通讯录"));
        // The sheet's content view holds a layout whose first child is the action list. Position 1
        // is the text-message action, which is proven by the smsto: URI of the intent it starts.
        ViewGroup root = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        ListView items = (ListView) root.getChildAt(0);
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals("smsto:13900000012", shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", field.getText().toString());
        assertEquals(0, rows.getChildCount());
        Dialog last = ShadowDialog.getLatestDialog();
        // Whitespace-only input must start no search: the latest dialog stays the same object, so
        // no new progress dialog was shown.
        field.setText("  ");
        ShadowLooper.idleMainLooper();
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
