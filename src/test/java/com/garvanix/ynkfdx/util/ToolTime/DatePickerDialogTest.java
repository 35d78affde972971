/*
 * Tests DatePickerDialog and ToolTime. The first test drives the year, month and day wheels by
 * hand and checks that the day wheel follows the chosen month and year. The second test checks
 * getWeekOfDate on fixed dates and on a malformed one, and checks the header text the dialog shows
 * for today.
 */
package com.garvanix.ynkfdx.util.ToolTime;

import android.app.Activity;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.util.ToolTime.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {

    @Test
    public void daysFollowMonthAndYearAsCoded() {
        DatePickerDialog d = new DatePickerDialog(Robolectric.setupActivity(Activity.class), 0);
        d.show();
        WheelView year = d.findViewById(R.id.year);
        WheelView month = d.findViewById(R.id.month);
        WheelView day = d.findViewById(R.id.day);
        // Index of the first year on the wheel that is divisible by 4: a first year of 2021 gives
        // (4 - 1) % 4 = 3, and a first year of 2024 gives 0.
        int leap = (4 - Integer.parseInt(year.getAdapter().getItem(0)) % 4) % 4;
        // {year index, month, days}
        int[][] cases = {{leap + 1, 2, 28}, {leap + 3, 2, 28}, {leap + 4, 2, 29}, {leap, 4, 30},
                {leap, 11, 30}, {leap, 8, 31}, {leap, 12, 31}};
        // Each case starts on January 31st (day index 30), then switches month, so the selected
        // day must be pulled back to the new month's last day.
        for (int[] c : cases) {
            // from the 31st of January of that year
            year.setCurrentItem(c[0]);
            month.setCurrentItem(0);
            // setCurrentItem alone does not rebuild the day wheel; the listener is called as a
            // finished scroll would call it.
            d.scrollListener.onScrollingFinished(month);
            day.setCurrentItem(30);
            month.setCurrentItem(c[1] - 1);
            d.scrollListener.onScrollingFinished(month);
            String at = year.getAdapter().getItem(c[0]) + "-" + c[1];
            assertEquals(at, c[2], day.getAdapter().getItemsCount());
            assertEquals(at, String.valueOf(c[2]), day.getAdapter().getItem(day.getCurrentItem()));
        }
    }

    @Test
    public void weekdays() {
        assertEquals("星期四", ToolTime.getWeekOfDate("2024-02-29"));
        assertEquals("星期日", ToolTime.getWeekOfDate("2026-03-01"));
        assertEquals("星期六", ToolTime.getWeekOfDate("2026-02-28"));
        // Input that is not in yyyy-MM-dd form gives an empty weekday.
        assertEquals("", ToolTime.getWeekOfDate("29.02.2024"));
        // the picker opens on today, the weekday after a space
        DatePickerDialog d = new DatePickerDialog(Robolectric.setupActivity(Activity.class), 0);
        d.show();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 ").format(new Date()) + ToolTime.getWeekOfDate(today),
                ((TextView) d.findViewById(R.id.dialog_date_picker_showStr)).getText().toString());
    }
}
