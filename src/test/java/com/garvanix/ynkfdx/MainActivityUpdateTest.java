/*
 * Tests the update check made when the main screen opens. First, with no newer version on the
 * portal server, neither the badge nor a dialog appears. Then, with version 1.1 offered, the badge
 * shows and an upgrade dialog appears. Accepting the dialog starts a download that ends by asking
 * to install a package.
 */
package com.garvanix.ynkfdx;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.garvanix.portal.PortalServer;
import com.garvanix.ynkfdx.general.General;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
        General.isfirst = false; // the login screen's own check is LoginUpdateTest's
    }

    @Test
    public void openingChecksForUpdateAndShowsBadge() throws Exception {
        Intent intent = shadowOf(TestSupport.login("20260001", "123456")).getNextStartedActivity();
        final MainActivity current = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for the info reply, then runs one more looper pass so any dialog or badge it
        // triggers is in place before the negative checks.
        TestSupport.waitFor(() -> current.info != null);
        TestSupport.waitFor(() -> true);
        assertEquals(View.INVISIBLE, current.tab_menu_setting_partner.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        PortalServer.setUpdateVersion("1.1");
        // A second main screen, built from the same login intent, repeats the check against the
        // newly offered version.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> main.tab_menu_setting_partner.getVisibility() == View.VISIBLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.shows(dialog.getWindow().getDecorView(), "请升级APP至版本: 1.1"));
        // the download posts its progress to the same handler: it must not check (and ask) again
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download's end shows up as a started activity whose MIME type is an Android package,
        // and the latest dialog is then a progress dialog.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
