package com.garvanix.ynkfdx;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvanix.portal.PortalServer;
import com.garvanix.ynkfdx.general.General;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the portal stand-in, waiting for replies, finding texts on screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the portal stand-in (once per JVM), restores its data and the app's globals. */
    public static void freshPortal() throws Exception {
        PortalServer.start();
        PortalServer.reset();
        General.userId = null;
        General.yzm = null;
        General.rylx = null;
        General.uname = null;
        General.name = null;
        General.headimg = null;
        General.sex = null;
        General.phoneNumber = null;
    }

    /** Runs the main looper until the condition holds; replies come from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Whether a shown view under root has exactly this text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
