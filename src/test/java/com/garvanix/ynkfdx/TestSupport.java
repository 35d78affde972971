package com.garvanix.ynkfdx;

import android.Manifest;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvanix.portal.PortalServer;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the portal stand-in, waiting for replies, finding texts on screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the portal stand-in (once per JVM), restores its data and the app's globals, and
     * grants the permissions a user grants at the first start.
     */
    public static void freshPortal() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // ButterKnife's click guard is static; a test that ended right after a click leaves it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // FileProvider keeps the roots it read statically, but each test has its own storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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

    /** Runs a call as a page's script makes it: on the web view's bridge thread, not the main one. */
    public static void fromPage(Runnable call) throws Exception {
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that no thread of this connection class outlives its request (each gets 5 s). */
    public static void threadsEnd(Class<? extends Thread> type) throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (type.isInstance(t)) {
                t.join(5000);
                if (t.isAlive()) {
                    throw new AssertionError(type.getSimpleName() + " still running");
                }
            }
        }
    }

    /**
     * Logs in on the login screen as a user does and returns the screen, once it has started the
     * next one (shadowOf(login).getNextStartedActivity() gives it).
     */
    public static LoginActivity login(String user, String password) throws Exception {
        // Not the first showing: the update check, which logs in again with the typed fields, stays off.
        General.isfirst = false;
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_edt_pwd)).setText(password);
        login.findViewById(R.id.login_logbtn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return login;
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
