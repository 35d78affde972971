/*
 * Robolectric test of the main screen reached by logging in. It checks the first fragment and tab,
 * then clicks each bottom tab and checks which fragment shows and that only that tab's label is
 * selected. Last it checks the rule that two back presses within two seconds exit. setUp resets
 * the portal server data, the app's globals and the granted permissions before each run.
 */
package com.garvanix.ynkfdx;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.garvanix.ynkfdx.login.LoginActivity;
import com.garvanix.ynkfdx.main.bangong.BangongFragment;
import com.garvanix.ynkfdx.main.wode.MineFragement;
import com.garvanix.ynkfdx.main.xiaoyuanlife.XiaoyuanLifeFragment;
import com.garvanix.ynkfdx.main.yingxinliucheng.YxlcFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    private static Fragment shown(MainActivity main) throws Exception {
        // The condition is already true, so this only drains the main looper once, letting pending
        // fragment transactions finish before the visible fragment is looked up.
        TestSupport.waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static void back(MainActivity main) {
        // Clears recorded toasts so the latest toast comes only from this press.
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSwapFragmentsAndBackTwiceWithinTwoSecondsExits() throws Exception {
        LoginActivity login = TestSupport.login("20260001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(shown(main) instanceof XiaoyuanLifeFragment);
        assertTrue(main.findViewById(R.id.tab_menu_yingyong).isSelected());
        // These three arrays are parallel: tab i's clickable layout, its label and the fragment
        // class it should show. The last entry returns to the starting tab.
        int[] tabs = {R.id.ly_tab_menu_bangong, R.id.ly_tab_menu_lianxiren, R.id.ly_tab_menu_mine, R.id.ly_tab_menu_yingyong};
        int[] texts = {R.id.tab_menu_bangong, R.id.tab_menu_lianxiren, R.id.tab_menu_mine, R.id.tab_menu_yingyong};
        Class<?>[] kinds = {BangongFragment.class, YxlcFragement.class, MineFragement.class, XiaoyuanLifeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertTrue(kinds[i].getSimpleName(), kinds[i].isInstance(shown(main)));
            for (int t : texts) {
                assertEquals(t == texts[i], main.findViewById(t).isSelected());
            }
        }
        back(main);
        long first = System.currentTimeMillis();
        // Waiting over 2 s lets the first press expire, so the next press counts as a new first
        // press and only shows the toast.
        TestSupport.waitFor(() -> System.currentTimeMillis() - first > 2000);
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        // The third press comes within 2 s of the second, so it finishes the main screen and also
        // the login screen that started it.
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }
}
