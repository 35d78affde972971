/*
 * Builds the login screen and checks that its bound views exist and that the version label reads
 * V1.0. Every test begins from a reset portal.
 */
package com.garvanix.ynkfdx.login;

import com.garvanix.ynkfdx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    public void launcherOpensWithViewsBound() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.loginEdtUsername);
        assertNotNull(login.loginEdtPwd);
        assertNotNull(login.loginLogbtn);
        assertEquals("版本号: V1.0", login.loginVersion.getText().toString());
    }
}
