/*
 * Exercises the login form. Empty or wrong input gets a message on the screen. A good login opens
 * MainActivity and saves the account for the next login screen, and an account without a bound
 * phone is sent to BindingActivity. The tests also toggle the password eye and check that Back on
 * a login screen finishes every open activity.
 */
package com.garvanix.ynkfdx.login;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;

import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, the password eye, back on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    public void logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final View root = login.getWindow().getDecorView();
        // An empty form is refused with a message found in the view tree, so the decor view is
        // searched.
        login.loginLogbtn.performClick();
        TestSupport.waitFor(() -> TestSupport.shows(root, "账号或密码不能为空"));
        login.loginEdtUsername.setText("20260001");
        // A wrong password gets the server's error, which arrives later, hence the waits.
        login.loginEdtPwd.setText("654321");
        login.loginLogbtn.performClick();
        TestSupport.waitFor(() -> TestSupport.shows(root, "用户名或密码错误!"));

        // A good login starts MainActivity with the account in loginRev.
        Intent next = shadowOf(TestSupport.login("20260001", "123456")).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("loginRev").contains("20260001"));
        // A new login screen comes up filled in with the saved user name and password.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("20260001", again.loginEdtUsername.getText().toString());
        assertEquals("123456", again.loginEdtPwd.getText().toString());

        // User 20260002 is sent to bind a phone, tagged from=login so BindingActivity shows its
        // binding form.
        next = shadowOf(TestSupport.login("20260002", "123456")).getNextStartedActivity();
        assertEquals(BindingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("from"));
    }

    @Test
    public void eyeShowsAndHidesPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The closed eye reveals the text by dropping the password transformation, and swaps
        // itself for the open eye.
        login.loginIconEyeClose.performClick();
        assertFalse(login.loginEdtPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, login.loginIconEyeOpen.getVisibility());
        assertEquals(View.GONE, login.loginIconEyeClose.getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        login.loginIconEyeOpen.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again in later tests
        assertTrue(login.loginEdtPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, login.loginIconEyeClose.getVisibility());
    }

    @Test
    public void backOnLoginFinishesEveryActivity() throws Exception {
        LoginActivity login = TestSupport.login("20260001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back on the second login screen finishes it, the MainActivity and the first login screen
        // alike.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }
}
