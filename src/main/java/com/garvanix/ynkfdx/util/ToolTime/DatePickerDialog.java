/*
 * Shows a dialog with scrolling number wheels for picking a date, a date with hour and minute, or
 * a time alone, depending on the stateFlag passed at construction. onCreate inflates the layout,
 * and initViews then seeds each visible wheel from the current calendar, writes a preview string
 * and sizes the window. When any wheel finishes scrolling, the day wheel is rebuilt for the
 * selected month and year and the preview is redrawn. The confirm button reads the wheel values as
 * strings and passes them to the registered OnOKClickListener, then dismisses the dialog. Wheels
 * that the chosen mode does not use are never looked up, so they stay null.
 */
package com.garvanix.ynkfdx.util.ToolTime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.util.ToolTime.wheel.NumericWheelAdapter;
import com.garvanix.ynkfdx.util.ToolTime.wheel.OnWheelScrollListener;
import com.garvanix.ynkfdx.util.ToolTime.wheel.WheelView;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {
    /**
     * Kept so initViews can cast it to Activity to read the screen width, so callers must pass an
     * Activity.
     */
    private Context context;
    private OnOKClickListener onOKClickListener;
    // 0 选择日期  1 选择日期-时间  其他 选择时间
    private int stateFlag = 0;

    /**
     * Preview text at the top of the dialog, rewritten by initViews and after every finished wheel
     * scroll.
     */
    private TextView dialog_date_picker_showStr;

    /**
     * Layouts are only looked up and made visible for the wheels the mode needs; the rest keep
     * their layout-defined visibility.
     */
    private LinearLayout year_layout, month_layout, day_layout, hour_layout, minite_layout;
    private TextView hourminitespace;
    /**
     * In mode 0, hour and minite stay null; in time-only mode, year, month and day stay null, so
     * any new use must check stateFlag first.
     */
    private WheelView year, month, day, hour, minite;
    private Button btn_left, btn_right;


    /**
     * Arguments the mode does not use arrive as empty strings, for example year, month and day in
     * time-only mode.
     */
    public interface OnOKClickListener {
        void onOKClick(String year, String month, String day, String hour, String minite);
    }

    /**
     * Uses the no-title dialog theme; state_flag picks the mode, as described at stateFlag.
     */
    public DatePickerDialog(Context context, int state_flag) {
        this(context, R.style.Theme_Dialog_NoTitle, state_flag);
    }

    public DatePickerDialog(Context context, int theme, int state_flag) {
        super(context, theme);
        this.context = context;
        this.stateFlag = state_flag;
        init();
    }

    private void init() {
        // Tapping outside the dialog or pressing back dismisses it without calling the OK
        // listener.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);

        // Views can only be found after setContentView, so this call must come after it.
        initViews();
    }

    private void initViews() {
        dialog_date_picker_showStr = this.findViewById(R.id.dialog_date_picker_showStr);
        hourminitespace = this.findViewById(R.id.hourminitespace);

        btn_left = this.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(clickListener);
        btn_right = this.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(clickListener);

        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // Stays 0-based here, so January is 0; the date string adds 1, while the month wheel uses
        // it directly as an index.
        int curMonth = c.get(Calendar.MONTH);// 从0开始计算
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        int curHour = c.get(Calendar.HOUR_OF_DAY);
        int curMinite = c.get(Calendar.MINUTE);

        String icurYear = String.valueOf(curYear);
        // icurMonth keeps the 0-based value, e.g. March gives "02", and is only parsed back later,
        // never shown as is.
        String icurMonth = curMonth < 10 ? "0" + curMonth : String.valueOf(curMonth);
        String icurDay = curDay < 10 ? "0" + curDay : String.valueOf(curDay);
        String icurHour = curHour < 10 ? "0" + curHour : String.valueOf(curHour);
        String icurMinite = curMinite < 10 ? "0" + curMinite : String.valueOf(curMinite);

        String firstShowStr = "";
        if (stateFlag == 0 || stateFlag == 1) {
            // Converts to a 1-based month for display, e.g. curMonth 2 becomes 3 and then "03"
            // below.
            int _icurMonth_int = Integer.parseInt(icurMonth) + 1;
            // 使月份中的“0”前缀统一
            String _icurMonth_str = "";
            if (_icurMonth_int < 10)
                _icurMonth_str = "0" + _icurMonth_int;
            else
                _icurMonth_str = _icurMonth_int + "";

            firstShowStr = icurYear + "年" + _icurMonth_str + "月" + icurDay + "日";
            if (stateFlag == 1) {
                firstShowStr += " " + icurHour + ":" + icurMinite + ":00";
            } else {
                // In date-only mode the weekday from ToolTime.getWeekOfDate follows, computed from
                // a hyphen-joined year-month-day string.
                firstShowStr += " " + ToolTime.getWeekOfDate(icurYear + "-" + _icurMonth_str + "-" + icurDay);
            }
        } else {
            // Any stateFlag other than 0 or 1 shows only hour and minute; seconds are always
            // written as "00".
            firstShowStr = icurHour + ":" + icurMinite + ":00";
        }
        dialog_date_picker_showStr.setText(firstShowStr);

        if (stateFlag == 0 || stateFlag == 1) {
            year_layout = findViewById(R.id.year_layout);
            year = findViewById(R.id.year);
            year.setAdapter(new NumericWheelAdapter(curYear - 10, curYear + 10));
            year.setCyclic(true);
            // The range runs 10 years back to 10 forward, so this index is always 10, the current
            // year.
            year.setCurrentItem(Integer.parseInt(icurYear) - Integer.parseInt(year.getAdapter().getItem(0)));

            month_layout = findViewById(R.id.month_layout);
            month = findViewById(R.id.month);
            month.setAdapter(new NumericWheelAdapter(1, 12));
            month.setCyclic(true);
            // The 0-based month doubles as the index into the 1..12 adapter, e.g. curMonth 2
            // selects the item "3".
            month.setCurrentItem(Integer.parseInt(icurMonth));

            // getDaysOfMonth reads the year and month wheels, so it must run after both have been
            // set above.
            int daysOfMonth = getDaysOfMonth();
            day_layout = findViewById(R.id.day_layout);
            day = findViewById(R.id.day);
            day.setAdapter(new NumericWheelAdapter(1, daysOfMonth));
            day.setCyclic(true);
            // Day values start at 1, so the index is day minus 1, e.g. the 15th is index 14.
            day.setCurrentItem(Integer.parseInt(icurDay) - 1);

            year.addScrollingListener(scrollListener);
            month.addScrollingListener(scrollListener);
            day.addScrollingListener(scrollListener);

            year_layout.setVisibility(View.VISIBLE);
            month_layout.setVisibility(View.VISIBLE);
            day_layout.setVisibility(View.VISIBLE);
        }
        if (stateFlag == 1) {
            hour_layout = findViewById(R.id.hour_layout);
            hour = findViewById(R.id.hour);
            hour.setAdapter(new NumericWheelAdapter(0, 23));
            hour.setCyclic(true);
            hour.setCurrentItem(Integer.parseInt(icurHour));

            minite_layout = findViewById(R.id.minite_layout);
            minite = findViewById(R.id.minite);
            minite.setAdapter(new NumericWheelAdapter(0, 59));
            minite.setCyclic(true);
            minite.setCurrentItem(Integer.parseInt(icurMinite));

            hour.addScrollingListener(scrollListener);
            minite.addScrollingListener(scrollListener);

            hour_layout.setVisibility(View.VISIBLE);
            minite_layout.setVisibility(View.VISIBLE);
        } else if (stateFlag != 0) {
            hour_layout = findViewById(R.id.hour_layout);
            hour = findViewById(R.id.hour);
            hour.setAdapter(new NumericWheelAdapter(0, 23));
            hour.setCyclic(true);
            hour.setCurrentItem(Integer.parseInt(icurHour));

            minite_layout = findViewById(R.id.minite_layout);
            minite = findViewById(R.id.minite);
            minite.setAdapter(new NumericWheelAdapter(0, 59));
            minite.setCyclic(true);
            minite.setCurrentItem(Integer.parseInt(icurMinite));

            hour.addScrollingListener(scrollListener);
            minite.addScrollingListener(scrollListener);

            hour_layout.setVisibility(View.VISIBLE);
            minite_layout.setVisibility(View.VISIBLE);
            hourminitespace.setVisibility(View.VISIBLE);
        }

        Window dialogWindow = this.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Sets the dialog to 85% of the screen width, e.g. 918 px on a 1080 px wide screen.
        p.width = (int) (dm.widthPixels * 0.85);
        dialogWindow.setAttributes(p);
    }

    /**
     * Gives the day count for the month and year currently selected on the wheels; it returns -1
     * if the month value matches no case.
     */
    private int getDaysOfMonth() {
        int daysOfMonth = -1;

        int mMonth = Integer.parseInt(month.getAdapter().getItem(month.getCurrentItem()));
        switch (mMonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                int mYear = Integer.parseInt(year.getAdapter().getItem(year.getCurrentItem()));
                // February takes its length from the selected year on the year wheel, not from the
                // current year.
                if (mYear % 4 == 0)
                    daysOfMonth = 29;
                else
                    daysOfMonth = 28;
                break;
        }
        return daysOfMonth;
    }

    /**
     * 点击事件监听器
     */
    android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    dismiss();
                    break;
                case R.id.btn_right:
                    // Fields that the mode does not fill stay as empty strings for the listener.
                    String mYear = "", mMonth = "", mDay = "", mHour = "", mMinite = "";
                    if (stateFlag == 0 || stateFlag == 1) {
                        mYear = year.getAdapter().getItem(year.getCurrentItem());
                        mMonth = month.getAdapter().getItem(month.getCurrentItem());
                        mDay = day.getAdapter().getItem(day.getCurrentItem());
                        // If the day wheel yields nothing, the date falls back to the first of the
                        // month.
                        if (mDay == null || mDay.length() == 0)
                            mDay = "01";

                        if (stateFlag == 1) {
                            mHour = hour.getAdapter().getItem(hour.getCurrentItem());
                            mMinite = minite.getAdapter().getItem(minite.getCurrentItem());
                        }
                    } else {
                        mHour = hour.getAdapter().getItem(hour.getCurrentItem());
                        mMinite = minite.getAdapter().getItem(minite.getCurrentItem());
                    }

                    // Registering a listener is optional; without one, confirming just closes the
                    // dialog.
                    if (onOKClickListener != null) {
                        onOKClickListener.onOKClick(mYear, mMonth, mDay, mHour, mMinite);
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Can be called before or after show, because the click handler reads the field only when
     * confirm is tapped.
     */
    public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
        this.onOKClickListener = onOKClickListener;
    }

    /**
     * Wheel scrolled listener
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        // Runs after any visible wheel stops, so a month or year change also corrects the day
        // range, e.g. moving to April rebuilds the day wheel as 1..30.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            String showStr = "";
            if (stateFlag == 0 || stateFlag == 1) {
                //判断当月多少天
                int daysOfMonth = getDaysOfMonth();
                day.setAdapter(new NumericWheelAdapter(1, daysOfMonth));
                // Reapplies the old index to the new day adapter so the selection stays in place
                // when the month changes.
                day.setCurrentItem(day.getCurrentItem());

                // Same hyphen-joined form as the one initViews passes to getWeekOfDate, built from
                // the wheel values.
                String choosedDate = year.getAdapter().getItem(year.getCurrentItem()) + "-"
                        + month.getAdapter().getItem(month.getCurrentItem()) + "-"
                        + day.getAdapter().getItem(day.getCurrentItem());
                String chooseDateWeek = ToolTime.getWeekOfDate(choosedDate);
                showStr = year.getAdapter().getItem(year.getCurrentItem()) + "年"
                        + month.getAdapter().getItem(month.getCurrentItem()) + "月"
                        + day.getAdapter().getItem(day.getCurrentItem()) + "日";
                if (stateFlag == 1) {
                    showStr += (" " + hour.getAdapter().getItem(hour.getCurrentItem()) + ":"
                            + minite.getAdapter().getItem(minite.getCurrentItem()) + ":00");
                } else {
                    // In date-only mode the weekday is appended right after "日" with no space
                    // between them.
                    showStr += chooseDateWeek;
                }
            } else {
                // Time-only mode shows hour and minute from the wheels with seconds fixed at "00".
                showStr = hour.getAdapter().getItem(hour.getCurrentItem()) + ":"
                        + minite.getAdapter().getItem(minite.getCurrentItem()) + ":00";
            }

            dialog_date_picker_showStr.setText(showStr);
        }
    };

}
