/*
 * Drives the file picker over a Download folder holding three PDFs, one DOC and one JPG. With no
 * typeArray extra only the PDFs are listed; with a type array the listed files follow it. The
 * maxnum extra caps how many files can be chosen. The finish button asks for confirmation, then
 * returns the paths with RESULT_OK, or ends with RESULT_CANCELED when nothing was chosen. A denied
 * storage permission leaves the list empty and shows a snackbar.
 */
package com.garvanix.ynkfdx.choosefile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseFileActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset portal state before the files are created.
        TestSupport.freshPortal();
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        // Five empty files; the counts asserted below come from this mix: three for the default
        // filter, two for doc plus jpg.
        for (String name : new String[]{"a.pdf", "b.pdf", "c.pdf", "d.doc", "e.jpg"}) {
            new File(dir, name).createNewFile();
        }
    }

    @After
    public void idle() {
        // Runs whatever the main looper still has queued, so one test's posted work does not spill
        // into the next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opened as the web screen's 选择文件 opens it (maxnum 2). */
    private static ChooseFileActivity open(String[] types) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseFileActivity.class)
                .putExtra("typeArray", types).putExtra("maxnum", 2);
        // setup() takes the activity through create, start and resume, so the list is built before
        // it is returned.
        return Robolectric.buildActivity(ChooseFileActivity.class, intent).setup().get();
    }

    /** 完成, then the confirm dialog shows this question and is answered 确定. */
    private static void finishAndConfirm(ChooseFileActivity activity, String question) {
        activity.findViewById(R.id.choose_file_finish_text).performClick();
        // This is the dialog the finish tap just showed; its decor view is searched for the
        // question text.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.shows(dialog, question));
        dialog.findViewById(R.id.core_alert_btn_pos).performClick();
    }

    @Test
    public void picksPdfUpToMaxAndReturnsThePaths() {
        ChooseFileActivity activity = open(null);
        RecyclerView list = activity.findViewById(R.id.choose_file_list_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // Taps all three rows with a cap of two, idling after each tap so the click is taken; the
        // third tap shows the cap message, and only two paths come back.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
            idle();
        }
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), "已达到最大附件数量!"));
        finishAndConfirm(activity, "您确定要选择这些文件吗？");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("filepathList");
        assertEquals(2, paths.size());
        assertTrue(paths.get(0).endsWith(".pdf") && paths.get(1).endsWith(".pdf"));
    }

    @Test
    public void noneTakenCancelsAndDeniedPermissionShowsSnackbar() {
        ChooseFileActivity activity = open(new String[]{"doc", "jpg"});
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.choose_file_list_recycler)).getAdapter().getItemCount());
        // With no file taken the dialog asks a different question, and confirming it ends the
        // screen with RESULT_CANCELED.
        finishAndConfirm(activity, "您确定不选择文件了吗？");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // Storage reads are denied for the app before a second picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChooseFileActivity denied = open(null);
        // The refusal is delivered by hand with request code 1, as the system would deliver it
        // after the user says no.
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(TestSupport.shows(denied.getWindow().getDecorView(), "您拒绝了开启权限！"));
        assertEquals(0, ((RecyclerView) denied.findViewById(R.id.choose_file_list_recycler)).getAdapter().getItemCount());
    }
}
