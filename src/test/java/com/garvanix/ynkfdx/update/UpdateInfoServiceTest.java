/*
 * Tests UpdateInfoService against the portal server that TestSupport provides, with the service
 * built on the Robolectric application before each test. One test makes the server offer a series
 * of versions and, after each getUpDateInfo call, checks isNeedUpdate against a table of expected
 * answers. The other test downloads an address that yields no file and expects an error toast with
 * no activity started.
 */
package com.garvanix.ynkfdx.update;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.garvanix.portal.PortalServer;
import com.garvanix.ynkfdx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateInfoServiceTest {
    private Application app;
    private UpdateInfoService service;

    @Before
    public void setUp() throws Exception {
        // Runs before the service is built, so the service sees the portal as freshPortal leaves
        // it.
        TestSupport.freshPortal();
        app = RuntimeEnvironment.getApplication();
        service = new UpdateInfoService(app);
    }

    @Test
    public void isNeedUpdateComparesWithInstalledVersionName() throws Exception {
        assertFalse("nothing fetched yet", service.isNeedUpdate());
        String[] versions = {"1.1", "1.0", "0.9", "1.0.1", "1.0.0", "10.0"};
        // newer[i] is the expected answer for versions[i]: 10.0 counts as newer although it sorts
        // before 1.1 as text, and 1.0.0 counts as no update.
        boolean[] newer = {true, false, false, true, false, true};
        for (int i = 0; i < versions.length; i++) {
            PortalServer.setUpdateVersion(versions[i]);
            service.getUpDateInfo();
            // The version string is the message, so a failure names the case.
            assertEquals(versions[i], newer[i], service.isNeedUpdate());
        }
    }

    @Test
    public void failedDownloadToastsAndInstallsNothing() throws Exception {
        service.downLoadFile("http://portal.example/download/none.apk", new ProgressDialog(app),
                new Handler(Looper.getMainLooper()));
        // The result comes back through the main-looper Handler, so the check is polled rather
        // than asserted at once.
        TestSupport.waitFor(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
