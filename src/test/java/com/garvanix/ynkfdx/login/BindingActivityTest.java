/*
 * Walks BindingActivity, the phone-and-code screen, through each caller named by its from extra:
 * binding after login, forgot password, and changing the password or the phone from the Mine tab.
 * Each flow asks for a code and waits until Robolectric's SmsManager shadow has sent it. It then
 * reads the code back from General.yzm, submits it and follows the intent the screen starts. The
 * password flows go on to XgmmActivity and end by logging in again, so the server must have kept
 * the change. General's static fields carry the code and the number between steps, so every test
 * begins from freshPortal.
 */
package com.garvanix.ynkfdx.login;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.wode.SzmmConnection;
import com.garvanix.ynkfdx.main.wode.XgmmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind phone, forgot and change password, change phone; BindingActivity's branches. */
@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
        // The user opens the app and lets its first update check pass before typing (a login
        // typed during it is sent a second time when the check ends, starting a second screen).
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The update check counts as finished once first.info is set.
        TestSupport.waitFor(() -> first.info != null);
    }

    @Test
    public void bindPhoneAfterLogin() throws Exception {
        // Login sends user 20260002 to this screen (see SignInTest), so the first BindingActivity
        // is built from that login's started intent.
        BindingActivity b = open(TestSupport.login("20260002", "123456"));
        // An empty number, then a seven-digit one, are each refused with a toast before any code
        // is made.
        click(b.get_yzm);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        b.phoneNumber.setText("1390000");
        click(b.get_yzm);
        assertEquals("手机号码位数不对", ShadowToast.getTextOfLatestToast());
        String first = requestCode(b, "13900000002");
        // After 57 seconds the button still shows its countdown and the resend row stays hidden.
        // After 4 more seconds, past a minute, the row appears and the button reads 获取验证码 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertTrue(b.get_yzm.getText().toString().startsWith("剩余时间0"));
        assertEquals(View.GONE, b.chongfa_ll.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, b.chongfa_ll.getVisibility());
        assertEquals("获取验证码", b.get_yzm.getText().toString());
        b.phoneNumber.setText("13900000012");  // a corrected number is checked and gets its own code
        click(b.get_yzm);
        // A new code has gone to the corrected number once the last SMS is addressed to it.
        TestSupport.waitFor(() -> "13900000012".equals(sms().getDestinationAddress()));
        // Resend hides the row again and sends a fresh SMS, so the code to submit is read from
        // General.yzm only after that.
        click(b.tv_chongfa);
        assertEquals("验证码重新发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, b.chongfa_ll.getVisibility());
        final String code = General.yzm;
        TestSupport.waitFor(() -> sms() != null && sms().getText().contains(code));
        submit(b, first.equals("111111") ? "222222" : "111111");
        assertEquals("验证码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        submit(b, code);
        // The right code, on a screen opened from login, leads to MainActivity.
        assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPassword() throws Exception {
        next(TestSupport.login("20260001", "123456")); // saves the password the login screen shows
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.loginWjmm.performClick();
        BindingActivity b = open(login);
        // Forgot password: the code sent to the account's bound number opens XgmmActivity through
        // the intent this screen starts.
        submit(b, requestCode(b, "13800000001"));
        XgmmActivity x = Robolectric.buildActivity(XgmmActivity.class, next(b)).setup().get();
        assertEquals("忘记密码", text(x, R.id.bind_title));
        // The checks run in order: empty, shorter than six, then two entries that differ; each
        // refusal is a toast.
        setPasswords(x, "", "");
        assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());
        setPasswords(x, "abc12", "abc12");
        assertEquals("密码位数不小于6", ShadowToast.getTextOfLatestToast());
        setPasswords(x, "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        setPasswords(x, "abc123", "abc123");
        // Success returns to login with the user name filled in and the password left empty.
        LoginActivity back = Robolectric.buildActivity(LoginActivity.class, next(x)).setup().get();
        assertEquals("20260001", back.loginEdtUsername.getText().toString());
        assertEquals("", back.loginEdtPwd.getText().toString());
        // The old password now fails on the server, and the new one logs in.
        back.loginEdtPwd.setText("123456");
        back.loginLogbtn.performClick();
        TestSupport.waitFor(() -> TestSupport.shows(back.getWindow().getDecorView(), "用户名或密码错误!"));
        assertEquals(MainActivity.class.getName(),
                next(TestSupport.login("20260001", "abc123")).getComponent().getClassName());
    }

    @Test
    public void changePasswordFromMine() throws Exception {
        BindingActivity b = open(mineItem("20260003", R.id.xgmm_layout));
        submit(b, requestCode(b, "13800000003"));
        XgmmActivity x = Robolectric.buildActivity(XgmmActivity.class, next(b)).setup().get();
        assertEquals("修改密码", text(x, R.id.bind_title));
        setPasswords(x, "newpass", "newpass");
        Intent back = next(x);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // After a change made from Mine, the login intent carries sign 2.
        assertEquals(2, back.getIntExtra("sign", 0));
        // Lets the SzmmConnection threads end before logging in again with the new password.
        TestSupport.threadsEnd(SzmmConnection.class);
        assertEquals(MainActivity.class.getName(),
                next(TestSupport.login("20260003", "newpass")).getComponent().getClassName());
    }

    @Test
    public void changePhoneFromMine() throws Exception {
        Intent modify = mineItem("20260001", R.id.xgsjh_layout);
        BindingActivity b = open(modify);
        // The change-phone form also takes the account password; a wrong one is refused by a toast
        // that arrives asynchronously, hence the wait.
        submit(b, requestCode(b, "13900000001"), "000000");
        TestSupport.waitFor(() -> "密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        // A new screen built from the same intent repeats the request, this time with the right
        // password.
        b = Robolectric.buildActivity(BindingActivity.class, modify).setup().get();
        submit(b, requestCode(b, "13900000001"), "123456");
        TestSupport.waitFor(() -> "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success closes the screen, and a fresh login reports the new number in
        // General.phoneNumber.
        assertTrue(b.isFinishing());
        TestSupport.login("20260001", "123456");
        assertEquals("13900000001", General.phoneNumber);
    }

    /** Titles and buttons of the four callers, and the numbers checkphone refuses to each. */
    @Test
    public void fourFromCases() throws Exception {
        // Each row holds from, title, English subtitle, button text, a number the check refuses,
        // and the toast it gives. login and modify refuse a number that is already bound; wjmm and
        // mmxg refuse one that is not bound.
        String[][] cases = {
                {"login", "绑定手机号", "BINDING PHONE NUMBER", "绑    定", "13800000003", "该手机号已被绑定"},
                {"modify", "修改手机号码", "CHANGE THE PHONE NUMBER", "修    改", "13800000003", "该手机号已被绑定"},
                {"wjmm", "忘记密码", "FORGET PASSWORD", "下 一 步", "13900000009", "该手机号没有绑定"},
                {"mmxg", "修改密码", "MODIFY PASSWORD", "下 一 步", "13900000009", "该手机号没有绑定"}};
        for (String[] c : cases) {
            BindingActivity b = Robolectric.buildActivity(BindingActivity.class,
                    new Intent().putExtra("from", c[0])).setup().get();
            assertEquals(c[1], b.bind_title.getText().toString());
            assertEquals(c[2], b.textView2.getText().toString());
            assertEquals(c[3], b.binding_logbtn.getText().toString());
            // Only the change-phone screen shows the password field.
            assertEquals(c[0].equals("modify") ? View.VISIBLE : View.GONE, b.edt_mm.getVisibility());
            // Clears earlier toasts so the wait below matches this case's toast and not a previous
            // one.
            ShadowToast.reset();
            b.phoneNumber.setText(c[4]);
            b.get_yzm.performClick();
            TestSupport.waitFor(() -> c[5].equals(ShadowToast.getTextOfLatestToast()));
            // A refused number leaves no code and starts no countdown.
            assertNull(General.yzm);
            assertEquals("获取验证码", b.get_yzm.getText().toString());
        }
    }

    private static ShadowSmsManager.TextSmsParams sms() {
        // The last text the SmsManager shadow recorded, or null before any was sent.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Asks for a code for this number; returns it once the SMS carrying it has gone out. */
    private static String requestCode(BindingActivity b, String phone) throws Exception {
        b.phoneNumber.setText(phone);
        click(b.get_yzm);
        // Waits until a code exists and the last SMS carries it; the SMS is then checked to be
        // addressed to the requested number.
        TestSupport.waitFor(() -> General.yzm != null && sms() != null && sms().getText().contains(General.yzm));
        assertEquals(phone, sms().getDestinationAddress());
        return General.yzm;
    }

    /**
     * The password is optional and only the first extra argument is used; the change-phone form
     * needs it.
     */
    private static void submit(BindingActivity b, String code, String... password) {
        b.input_yzm.setText(code);
        if (password.length > 0) {
            b.edt_mm.setText(password[0]);
        }
        click(b.binding_logbtn);
    }

    private static void setPasswords(XgmmActivity x, String first, String again) {
        ((TextView) x.findViewById(R.id.setmm)).setText(first);
        ((TextView) x.findViewById(R.id.setmm_agen)).setText(again);
        click(x.findViewById(R.id.binding_logbtn));
    }

    /** A tap as a user makes it: ButterKnife takes one click per frame. */
    private static void click(View v) {
        // Idles before the tap so the previous click's frame has passed and this one is taken.
        // Idles after it so the work the click posts runs.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(android.app.Activity a) throws Exception {
        // Waits for an intent, then takes it off the queue, so each call returns the next one
        // started.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Opens the screen with whatever intent the given activity starts next.
     */
    private static BindingActivity open(android.app.Activity from) throws Exception {
        return open(next(from));
    }

    private static BindingActivity open(Intent intent) {
        return Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
    }

    /** Logs in, opens the Mine tab and taps one of its rows; returns the intent it starts. */
    private static Intent mineItem(String user, int row) throws Exception {
        // Logs in with password 123456, builds MainActivity from the started intent, switches to
        // Mine and taps the given row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                next(TestSupport.login(user, "123456"))).setup().get();
        click(main.findViewById(R.id.ly_tab_menu_mine));
        click(main.findViewById(row));
        return next(main);
    }
}
