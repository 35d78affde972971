/*
 * Opens screens that need no login, checks that each shows its expected title, and closes each one
 * with Back. For the two lost-and-found lists, it also checks that a row opens the detail screen
 * and the add button opens the add form. The survey screen is the exception: it saves and finishes
 * from its top-right button instead. open() puts the class name into the failure message, so a
 * failing screen is named in the report.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

import android.app.Activity;
import android.view.KeyEvent;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.login.ForgetPasswordActivity;
import com.garvanix.ynkfdx.main.bangong.diaochawenjuan.Dcwj_Activity;
import com.garvanix.ynkfdx.main.wode.XgsjhActivity;
import com.garvanix.ynkfdx.main.yingyong.baodaoxinxi.BdxxActivity;
import com.garvanix.ynkfdx.main.yingyong.qiandao.QiandaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FixedScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    public void openWithTitleAndCloseWithBack() {
        for (Class<? extends Activity> c : new Class[]{SwzlActivity.class, SwzlNewActivity.class}) {
            Activity a = open(c, "示例学院");
            // The two list screens use different ids for the tapped row, item2 and lb_rl2, chosen
            // here by class.
            a.findViewById(c == SwzlActivity.class ? R.id.item2 : R.id.lb_rl2).performClick();
            assertEquals(SwzlXqActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Lets the row click's queued work run before the add button is pressed.
            ShadowLooper.idleMainLooper();
            a.findViewById(R.id.add).performClick();
            assertEquals(SwzlAddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            back(a);
        }
        back(open(SwzlXqActivity.class, "失物详情"));
        back(open(SwzlAddActivity.class, "示例学院"));
        back(open(XnzxActivity.class, "校内资讯"));
        back(open(BdxxActivity.class, "报到信息"));
        back(open(QiandaoActivity.class, "签到"));
        back(open(ForgetPasswordActivity.class, "忘记密码"));
        back(open(XgsjhActivity.class, "重设手机号"));

        Activity survey = open(Dcwj_Activity.class, "调查问卷");
        survey.findViewById(R.id.top_right_txt).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving finishes the survey screen by itself, so no back() follows.
        assertTrue(survey.isFinishing());
    }

    private static Activity open(Class<? extends Activity> c, String title) {
        Activity a = Robolectric.setupActivity(c);
        assertTrue(c.getSimpleName(), TestSupport.shows(a.getWindow().getDecorView(), title));
        return a;
    }

    private static void back(Activity a) {
        // A full press, down then up, is sent so the screen finishes whether it handles Back on
        // key-down or on release.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.getClass().getSimpleName(), a.isFinishing());
    }
}
