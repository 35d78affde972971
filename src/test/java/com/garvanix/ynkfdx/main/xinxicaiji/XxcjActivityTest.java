/*
 * Checks the information-collection form: its title, the three entries of the state spinner, and
 * the date picker dialog behind the start and end fields. The start date is set by wheels to 31
 * January of a leap year, and a drag then moves the month to February. That drag must clamp the
 * day to 29 and update the dialog's summary line. Confirming writes the date into the field, while
 * cancelling the end picker leaves its field empty.
 */
package com.garvanix.ynkfdx.main.xinxicaiji;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.util.ToolTime.ToolTime;
import com.garvanix.ynkfdx.util.ToolTime.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class XxcjActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    public void stateAndDates() throws Exception {
        XxcjActivity a = Robolectric.setupActivity(XxcjActivity.class);
        assertEquals("信息采集", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        Spinner state = a.findViewById(R.id.xxcj_fbyzt_spinner);
        assertEquals(Arrays.asList("请选择", "已服", "未服"), Arrays.asList(state.getItemAtPosition(0),
                state.getItemAtPosition(1), state.getItemAtPosition(2)));

        // start date: 31 January of a leap year, then the month wheel dragged one up to February
        TextView start = a.findViewById(R.id.sfzyxq_kssj);
        start.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = picker.findViewById(R.id.year);
        // Offset of the first year divisible by four in the year wheel. For example, if item 0 is
        // 2021, then 2021 % 4 is 1 and (4 - 1) % 4 is 3, which gives item 3, 2024.
        int leap = (4 - Integer.parseInt(year.getAdapter().getItem(0)) % 4) % 4;
        String y = year.getAdapter().getItem(leap);
        year.setCurrentItem(leap);
        WheelView month = picker.findViewById(R.id.month);
        month.setCurrentItem(0);
        WheelView day = picker.findViewById(R.id.day);
        // Item 30 is day 31, since the items count from 0.
        day.setCurrentItem(30);
        long t = SystemClock.uptimeMillis();
        // Down, move and up with rising times form one drag; the wheel settles only after its
        // scroll animation, hence the one-second idle below.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, 70, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, 70, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // February of a leap year has 29 days, so the day wheel drops to 29 items and the chosen
        // 31st is pulled back to the 29th.
        assertEquals(29, day.getAdapter().getItemsCount());
        assertEquals(y + "年02月29日" + ToolTime.getWeekOfDate(y + "-02-29"),
                ((TextView) picker.findViewById(R.id.dialog_date_picker_showStr)).getText().toString());
        picker.findViewById(R.id.btn_right).performClick();
        assertEquals(y + "-02-29", start.getText().toString());

        // Lets the start picker's dismissal finish before the end field is tapped, so
        // getLatestDialog returns the end picker.
        ShadowLooper.idleMainLooper();
        TextView end = a.findViewById(R.id.sfzyxq_jssj);
        end.performClick();
        // btn_left closes the picker without writing any date.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertEquals("", end.getText().toString());

    }
}
