/*
 * Logs in, places a new YingyongFragement into MainActivity's fragment_container and checks its
 * module grid. commitNow attaches the fragment at once, so its view can be read on the next line.
 * The grid fills from an asynchronous reply, so the test polls for six items, checks the fifth
 * item's name and clicks it; the click passes as long as it throws nothing.
 */
package com.garvanix.ynkfdx.main.yingyong;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** No screen shows this tab; here it is put into the main screen's container after a login. */
@RunWith(RobolectricTestRunner.class)
public class YingyongFragementTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    public void gridShowsTheModulesOfTheLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(TestSupport.login("20260001", "123456")).getNextStartedActivity()).setup().get();
        YingyongFragement tab = new YingyongFragement();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, tab).commitNow();
        RecyclerView grid = tab.getView().findViewById(R.id.yingyong_gongneng_recyclerView);
        // Polls because the module list arrives after the fragment's request returns.
        TestSupport.waitFor(() -> grid.getChildCount() == 6);
        assertEquals("手机卡认证", ((TextView) grid.getChildAt(4).findViewById(R.id.work_item_name)).getText().toString());
        grid.getChildAt(4).performClick();
    }
}
