/*
 * Logs in, opens the main screen and checks the campus-life tab. The banner carousel loads three
 * images and advances on its own. The module grid shows six named cells, with a badge only on the
 * second. Tapping a cell opens a web page with or without the student's id. Banner images are told
 * apart by the colour at their centre, which is derived from each image path, so native graphics
 * mode is needed to get real pixels.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.login.LoginActivity;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.view.lunbotu.AutoScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XiaoyuanLifeFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    /** Colours in the middle of the carousel's pages (the stand-in paints a band there). */
    private static Set<Integer> shownColours(AutoScrollViewPager pager) {
        Set<Integer> colours = new HashSet<>();
        // Reads every page the pager currently holds, not just the current one, so the set can
        // contain all three banners.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Bitmap b = ((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap();
            colours.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        }
        return colours;
    }

    @Test
    public void carouselScrollsGridBadgesAndTapsOpenModules() throws Exception {
        LoginActivity login = TestSupport.login("20260001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        AutoScrollViewPager pager = main.findViewById(R.id.xiaoyuan_gongneng_lunbotu);
        Set<Integer> banners = new HashSet<>();
        for (int i = 1; i <= 3; i++) {
            // Each banner path gives an expected colour: its hashCode with 0xFFC0C0C0 ORed in,
            // which means full alpha and the top two bits of each channel set.
            banners.add(0xFFC0C0C0 | ("/img/banner" + i + ".png").hashCode());
        }
        // The images load after setup, so the test waits until the pages' colours equal exactly
        // the three banner colours.
        TestSupport.waitFor(() -> banners.equals(shownColours(pager)));
        int first = pager.getCurrentItem();
        // Four seconds of main-looper time is expected to trigger exactly one automatic step of
        // the carousel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(first + 1, pager.getCurrentItem());

        RecyclerView grid = main.findViewById(R.id.xiaoyuan_gongneng_recyclerView);
        String[] names = {"学校简介", "报到须知", "失物招领", "校园导航", "手机卡认证", "校园一卡通"};
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.work_item_name)).getText().toString());
            // Only cell 1, 报到须知, has a visible count, and it is the only cell that shows the text
            // 1.
            assertEquals(i == 1, cell.findViewById(R.id.work_item_num).getVisibility() == View.VISIBLE);
            assertEquals(i == 1, TestSupport.shows(cell, "1"));
        }

        grid.getChildAt(0).performClick();
        Intent plain = shadowOf(main).getNextStartedActivity();
        assertEquals(TencentWebViewActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("http://portal.example/mhpt/xxjj.html?userId=20260001", plain.getStringExtra("url"));
        assertEquals("学校简介", plain.getStringExtra("name"));
        // Cell 3, 校园导航, opens a page without the userId query and without a name extra, unlike
        // 学校简介.
        grid.getChildAt(3).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("http://portal.example/mhpt/xydh.html", web.getStringExtra("url"));
        assertNull(web.getStringExtra("name"));
    }
}
