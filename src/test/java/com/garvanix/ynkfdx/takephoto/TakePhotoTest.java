/*
 * Opens XxcjActivity's image button. Its sheet must offer both camera and album, and the album
 * entry starts ImagePickerActivity with request code 11 and a limit of 6. The picker is built from
 * that intent, one image is picked and done is tapped, and the picker's result is fed back to the
 * form, whose image adapter must then hold one item.
 */
package com.garvanix.ynkfdx.takephoto;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.main.xinxicaiji.XxcjActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @After
    public void idle() {
        // Runs the main looper's remaining posted work after each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void formSheetOffersCameraAndAlbumWhosePickReachesTheForm() throws Exception {
        // An empty photo.jpg in external storage gives the picker one file to list at position 0.
        new File(Environment.getExternalStorageDirectory(), "photo.jpg").createNewFile();
        XxcjActivity form = Robolectric.buildActivity(XxcjActivity.class).setup().get();
        form.findViewById(R.id.xxcj_fbyxx_addimg).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.shows(sheet, "手机拍照"));
        ArrayList<View> album = new ArrayList<>();
        sheet.findViewsWithText(album, "手机相册", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(11, pick.requestCode);
        // The form asks for at most six images through the maxnum extra.
        assertEquals(6, pick.intent.getIntExtra("maxnum", 0));
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.image_picker_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.image_picker_done).performClick();
        // The picker's own result code and intent are handed to the form as the reply to its
        // request.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.xxcj_fbyxx_img_recycle)).getAdapter().getItemCount());
    }
}
