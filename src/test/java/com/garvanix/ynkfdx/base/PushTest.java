/*
 * Robolectric tests of push handling after login through the Umeng PushAgent. The first test
 * checks the alias set for the logged-in user, the notifications built for two builder ids, and
 * where tapping one leads, including a push that reaches an open web view. The second checks that
 * the main screen's handlers are back in the agent after another page came and went. It also
 * checks that a push arriving while isOne is set rebuilds the campus life grid. setUp clears the
 * alias because the agent is a singleton that outlives a single test.
 */
package com.garvanix.ynkfdx.base;

import android.app.Notification;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.login.LoginActivity;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
        General.isfirst = false;
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).setAlias(null); // the agent outlives a test
    }

    @Test
    public void loginSetsAliasAndPushedMessagesNotifyAndOpenTheWebView() throws Exception {
        LoginActivity login = TestSupport.login("20260001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        PushAgent agent = PushAgent.getInstance(main);
        // The login made here leaves the alias "student" on the same singleton agent.
        assertEquals("student", agent.getAlias());

        // Builder ids 0 and 1 both yield a notification carrying the message's title, text and
        // ticker.
        UMessage other = message(0, "http://portal.example/mhpt/a.jsp");
        assertNotification(agent.getMessageHandler().getNotification(main, other), other);

        UMessage msg = message(1, "http://portal.example/mhpt/gw1.jsp");
        assertNotification(agent.getMessageHandler().getNotification(main, msg), msg);
        // Tapping a builder-1 message opens the web view activity titled 公文详情, with the message's
        // url.
        agent.getNotificationClickHandler().dealWithCustomAction(main, msg);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TencentWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("公文详情", open.getStringExtra("title"));
        assertEquals(msg.extra.get("url"), open.getStringExtra("url"));

        TencentWebViewActivity web = Robolectric.buildActivity(TencentWebViewActivity.class, open).setup().get();
        UMessage next = message(1, "http://portal.example/mhpt/gw2.jsp");
        // A push received while the web view is shown replaces that screen's intent url with the
        // new one.
        agent.getMessageHandler().getNotification(web, next);
        assertEquals(next.extra.get("url"), web.getIntent().getStringExtra("url"));
    }

    @Test
    public void pushesReachTheScreenInFrontAndRefreshTheShownCampusLife() throws Exception {
        LoginActivity login = TestSupport.login("20260001", "123456");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        MainActivity main = mc.get();
        PushAgent agent = PushAgent.getInstance(main);
        // a page opened over the main screen and closed again
        mc.pause();
        Robolectric.buildActivity(TencentWebViewActivity.class,
                new Intent().putExtra("url", "http://portal.example/mhpt/a.jsp")).setup().pause().stop().destroy();
        mc.resume();
        // After the other page finished its lifecycle, resuming the main screen must have put its
        // own handlers back into the agent, checked by identity.
        assertSame(((SimpleBaseActivity) main).messageHandler, agent.getMessageHandler());
        assertSame(((SimpleBaseActivity) main).notificationClickHandler, agent.getNotificationClickHandler());

        RecyclerView grid = main.findViewById(R.id.xiaoyuan_gongneng_recyclerView);
        Object shown = grid.getAdapter();
        // isOne is static, so it is set only for this push and cleared in finally, which keeps a
        // failure from leaking it into other tests.
        MainActivity.isOne = true;
        try {
            agent.getMessageHandler().getNotification(main, message(0, "http://portal.example/mhpt/b.jsp"));
        } finally {
            MainActivity.isOne = false;
        }
        // The grid now has a new adapter of the same class, which means the shown campus life list
        // was rebuilt.
        assertNotSame(shown, grid.getAdapter());
        assertEquals(shown.getClass(), grid.getAdapter().getClass());
    }

    /**
     * Title, text and ticker all include the builder id, so each notification can be matched back
     * to its message.
     */
    private static UMessage message(int builderId, String url) {
        UMessage m = new UMessage();
        m.builder_id = builderId;
        m.title = "公文" + builderId;
        m.text = "请查看公文" + builderId;
        m.ticker = "新公文" + builderId;
        m.extra.put("url", url);
        return m;
    }

    private static void assertNotification(Notification n, UMessage m) {
        assertEquals(m.title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(m.text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(m.ticker, n.tickerText.toString());
    }
}
