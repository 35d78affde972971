/*
 * Checks that tapping a notice in the notice list starts the detail screen, and that the detail
 * shows that notice's title, author, date and body. The test takes the intent the list started
 * from its shadow and builds the detail activity from it, so it covers both what the list passes
 * on and how the detail renders it.
 */
package com.garvanix.ynkfdx.main.bangong.Tongzhigonggao;

import android.content.Intent;
import android.view.View;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TongzhigonggaoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    public void tappedNoticeIsShown() {
        Tongzhigonggao_Activity list = Robolectric.setupActivity(Tongzhigonggao_Activity.class);
        list.findViewById(R.id.item2).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Building the detail from the captured intent, not from a bare launch, makes every
        // assertion below depend on what the list put into that intent.
        Tongzhi_sq_Activity sq = Robolectric.buildActivity(Tongzhi_sq_Activity.class, next).setup().get();
        View root = sq.getWindow().getDecorView();
        assertTrue(TestSupport.shows(root, "全体师生注重学习高效的学习方法"));
        assertTrue(TestSupport.shows(root, "校长"));
        assertTrue(TestSupport.shows(root, "2018-05-15"));
        assertTrue(TestSupport.shows(root, "\u3000\u3000学习效率很重要，大家想一想怎么做。"));
    }
}
