/*
 * Opens DatePickerDialog and writes the chosen date, time or both into a TextView; also maps a
 * yyyy-MM-dd string to a Chinese weekday name.
 */
package com.garvanix.ynkfdx.util.ToolTime;

import android.content.Context;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the wheel date picker and writes the picked value into a TextView.
 */
public class ToolTime {

    /**
     * Ordered Sunday first to match Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * stateFlag as in DatePickerDialog: 0 writes "yyyy-MM-dd", 1 "yyyy-MM-dd HH:mm", others "HH:mm".
     */
    public void ShowTime(Context context, int stateFlag, final TextView textView) {
        DatePickerDialog dialog = new DatePickerDialog(context, stateFlag);
        dialog.setOnOKClickListener(new DatePickerDialog.OnOKClickListener() {
            @Override
            public void onOKClick(String year, String month, String day, String hour, String minite) {
                // An empty year drops the date part and an empty hour drops the time part. When
                // both are present they are joined by one space; otherwise whichever is non-empty
                // is written alone, or an empty string if neither is.
                String date = year.length() > 0 ? year + "-" + month + "-" + day : "";
                String time = hour.length() > 0 ? hour + ":" + minite : "";
                textView.setText(date.length() > 0 && time.length() > 0 ? date + " " + time : date + time);
            }
        });
        dialog.show();
    }

    /**
     * 根据日期(yyyy-MM-dd)取星期，如"星期一"；日期无法解析时返回空串
     */
    public static String getWeekOfDate(String date) {
        Date d;
        try {
            // The format is lenient by default, so an out-of-range month or day rolls over into
            // the next month or year instead of failing.
            d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Subtracting 1 turns the range 1..7 into the indexes 0..6.
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
