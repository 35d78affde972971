/*
 * Exercises the online vote screen for one logged-in student. The screen loads a notice text and
 * four candidate rows, refuses a submit with no pick, accepts a single pick and then finishes, and
 * refuses a second vote with a message while staying open. open() waits until the list has filled
 * before any tap. vote() taps a row, checks that only that row shows the selected mark, submits,
 * and waits for a new toast because the answer does not arrive at once.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Zxtp_ActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
        TestSupport.login("20260001", "123456");
    }

    private static Zxtp_Activity open() throws Exception {
        final Zxtp_Activity a = Robolectric.setupActivity(Zxtp_Activity.class);
        final RecyclerView rv = a.findViewById(R.id.recycler_toupiao);
        // Rows appear only after a load the test has to wait for; exactly 4 matches the rows that
        // vote() checks in its loop.
        TestSupport.waitFor(() -> rv.getChildCount() == 4);
        return a;
    }

    /** Taps a candidate, which gets marked, and submits; gives the message shown. */
    private static String vote(Zxtp_Activity a, int row) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler_toupiao);
        rv.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 4; i++) {
            assertEquals(i == row, rv.getChildAt(i).findViewById(R.id.zxtp_item_selected).getVisibility() == View.VISIBLE);
        }
        // Counting toasts before the submit lets the wait tell the new answer apart from any
        // earlier toast, such as the no-selection warning in pickAndSubmit.
        final int shown = ShadowToast.shownToastCount();
        a.findViewById(R.id.top_right_txt).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pickAndSubmit() throws Exception {
        Zxtp_Activity a = open();
        assertTrue(((TextView) a.findViewById(R.id.tv_neirong)).getText().toString().startsWith("\u3000\u3000为充分发挥"));
        assertTrue(TestSupport.shows(a.findViewById(R.id.recycler_toupiao), "周丙"));
        a.findViewById(R.id.top_right_txt).performClick();
        assertEquals("请选择支持的人选", ShadowToast.getTextOfLatestToast());
        // Drains the main looper after the refused submit so nothing it queued runs in the middle
        // of the real vote.
        ShadowLooper.idleMainLooper();
        assertEquals("投票成功!", vote(a, 2));
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondVoteIsRefusedAndTheScreenStays() throws Exception {
        // Both votes run in this one test, so the first must be recorded for the second screen to
        // refuse the student.
        vote(open(), 0);
        Zxtp_Activity again = open();
        assertEquals("您已投过票，请勿重复投票", vote(again, 1));
        // A refused repeat keeps the screen open, unlike the accepted vote in pickAndSubmit, which
        // finishes it.
        assertFalse(again.isFinishing());
    }
}
