/*
 * Drives the 缓交学费申请 form in HjxfActivity. The date field gets today's date from a dialog, and an
 * amount over the limit is cut back with a warning after the looper runs. Tapping the warning text
 * toggles the promise checkbox, and the image button's sheet starts an image pick whose result
 * adds one picture to the form's list.
 */
package com.garvanix.ynkfdx.main.yingyong.huanjiaoxuefei;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HjxfActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    public void dateAmountPromiseAndImages() throws Exception {
        HjxfActivity a = Robolectric.setupActivity(HjxfActivity.class);
        assertTrue(TestSupport.shows(a.getWindow().getDecorView(), "缓交学费申请"));
        EditText date = a.findViewById(R.id.hjxf_dqrq);
        // Tapping the date field opens a dialog; its right button accepts and writes today in
        // yyyy-MM-dd form.
        date.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date.getText().toString());

        EditText amount = a.findViewById(R.id.hjxf_hjje);
        amount.setText(".");      // 0.5 being typed
        amount.setText("4999");
        assertEquals("4999", amount.getText().toString());
        // An amount over 5000 is replaced by 5000 only after the main looper runs, so the
        // correction is posted rather than done inside setText.
        amount.setText("6000");
        ShadowLooper.idleMainLooper();
        assertEquals("5000", amount.getText().toString());
        assertTrue(TestSupport.shows(a.getWindow().getDecorView(), "缓交申请金额不能大于应缴金额！"));

        CheckBox promise = a.findViewById(R.id.hjxf_true);
        // Clicking the warning text flips the checkbox each time: the first click checks it and
        // the second unchecks it.
        a.findViewById(R.id.warn_text).performClick();
        assertTrue(promise.isChecked());
        a.findViewById(R.id.warn_text).performClick();
        assertFalse(promise.isChecked());

        a.findViewById(R.id.xxcj_fbyxx_addimg).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.web_sheet_items)).getChildAt(2).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        // Feeds back one path under select_result; after the looper runs, the form's image list
        // holds one child.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/c.jpg"))));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.xxcj_fbyxx_img_recycle)).getChildCount());
    }
}
