/*
 * When the login screen opens, the portal is asked for the latest version. If the server reports a
 * newer one, an AlertDialog offers it. Its positive button downloads the package behind a
 * ProgressDialog and then starts the installer; its negative button carries on without the update.
 * With no update, or after cancelling, the saved credentials log in and open MainActivity.
 */
package com.garvanix.ynkfdx.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.garvanix.portal.PortalServer;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check on the login screen's first showing (BaseApplication.onCreate sets isfirst). */
@RunWith(RobolectricTestRunner.class)
public class LoginUpdateTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    public void newerVersionAsksThenDownloadsAndOpensInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A server version of 1.1 is newer than the V1.0 the screen shows, so the dialog appears.
        PortalServer.setUpdateVersion("1.1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertTrue(TestSupport.shows(dialog.getWindow().getDecorView(), "请升级APP至版本: 1.1"));
        // The dialog also carries the release notes, one per line.
        assertTrue(TestSupport.shows(dialog.getWindow().getDecorView(), "1. 迎新流程支持扫码报到\n2. 修复已知问题"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs behind a ProgressDialog, found as the newest dialog once it exists.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // By the time the installer intent starts, the bar has reached 100 and been dismissed.
        assertEquals(100, progress.getProgress());
        assertEquals(false, progress.isShowing());
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // a content uri of the app's FileProvider, readable by the installer: a phone refuses file://
        assertEquals("content://com.garvanix.ynkfdx.fileprovider/download/ynkfdx.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cancelLogsInWithSavedCredentials() throws Exception {
        saveCredentials();
        PortalServer.setUpdateVersion("1.1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Cancelling the update goes straight on to the saved login.
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertLoggedIn(login);
    }

    @Test
    public void noNewerVersionLogsInWithSavedCredentials() throws Exception {
        // When setUpdateVersion is not called, the saved login still runs on its own.
        saveCredentials();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertLoggedIn(login);
    }

    /** As a previous login leaves them. */
    private static void saveCredentials() {
        // This is the preference file and these are the keys the login screen reads. commit writes
        // synchronously, so the values exist before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_UINFO", Context.MODE_PRIVATE).edit()
                .putString("LOGIN_USN", "20260001").putString("LOGIN_PWD", "123456").commit();
    }

    private static AlertDialog updateDialog() throws Exception {
        // Waits for the newest dialog to be an AlertDialog and checks it is on screen before
        // handing it back.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return (AlertDialog) d;
    }

    private static void assertLoggedIn(LoginActivity login) throws Exception {
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The loginRev extra must carry the account number as rybh, which shows which user logged
        // in.
        assertTrue(next.getStringExtra("loginRev").contains("\"rybh\":\"20260001\""));
    }
}
