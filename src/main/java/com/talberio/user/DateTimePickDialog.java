/*
 * Shows a bottom-anchored year, month and day wheel limited to the range mMin..mMax and opening on
 * init. The year wheel's values are real years. The month and day wheels are treated as 0-based
 * positions in lists that updateMonth and updateDay rebuild whenever the year or month changes,
 * and these lists are shortened at the edge months of the range. The OK handler turns the
 * positions back into a Calendar-style 0-based month and a day of the month. It then passes them
 * to the listener set through setOnDateSelectedListener.
 */
package com.talberio.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.MonthDisplayHelper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.Calendar;

public class DateTimePickDialog extends Dialog {
    private static final String TAG = "DateTimePickDialog";

    private NumberPickerView mYearPicker;
    private NumberPickerView mMonthPicker;
    private NumberPickerView mDayPicker;

    private OnDateSelectedListener mOnDateSelectedListener;

    /**
     * These three are read on every rebuild and conversion. init is expected to lie between mMin
     * and mMax, because the index arithmetic assumes it does.
     */
    private Calendar mMax;
    private Calendar mMin;
    private Calendar init;

    private int themeColor;

    public DateTimePickDialog(Context context, int themeColor, Calendar max, Calendar min, Calendar init) {
        super(context, R.style.WheelDialog);
        this.themeColor = themeColor;
        this.mMax = max;
        this.mMin = min;
        this.init = init;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.dialog_date_pick);
        mYearPicker = (NumberPickerView) findViewById(R.id.yearPicker);
        mMonthPicker = (NumberPickerView) findViewById(R.id.monthPicker);
        mDayPicker = (NumberPickerView) findViewById(R.id.dayPicker);

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView okButton = findViewById(R.id.okButton);
        okButton.setTextColor(themeColor);
        okButton.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDateSelectedListener != null) {
                    int year = mYearPicker.getValue();

                    int month = mMonthPicker.getValue();
                    // In mMin's year the month list starts at mMin's month. For example, with mMin
                    // at 2020-03-15 (MONTH 2), position 1 becomes month 3, which is April.
                    if (year == mMin.get(Calendar.YEAR)) {
                        month = month + mMin.get(Calendar.MONTH);
                    }

                    int day = mDayPicker.getValue();
                    // In mMin's month, position 0 means mMin's day, so position 0 becomes 15 in
                    // that example. In any other month, position p means day p + 1.
                    if (year == mMin.get(Calendar.YEAR) && month == mMin.get(Calendar.MONTH)) {
                        day = day + mMin.get(Calendar.DAY_OF_MONTH);
                    } else {
                        day ++;
                    }

                    // The month passed here is 0-based, as in Calendar.MONTH.
                    mOnDateSelectedListener.onDateSelected(year, month, day);
                }
                dismiss();
            }
        });

        mYearPicker.setWrapSelectorWheel(false);
        mMonthPicker.setWrapSelectorWheel(false);
        mDayPicker.setWrapSelectorWheel(false);
        init(init);
    }

    private void init(Calendar init) {
        int minYear = mMin.get(Calendar.YEAR);
        int maxYear = mMax.get(Calendar.YEAR);
        // There is one label per year, inclusive, and the min and max values are the years
        // themselves, so the wheel's value can be used directly as a year.
        String[] displayedValues = new String[maxYear - minYear + 1];
        for (int i = 0; i < displayedValues.length; i++) {
            displayedValues[i] = Integer.toString(minYear + i);
        }
        mYearPicker.setDisplayedValues(displayedValues);
        mYearPicker.setMinValue(minYear);
        mYearPicker.setMaxValue(maxYear);
        mYearPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Months are rebuilt first, because updateDay reads the month wheel's value after
                // the refresh.
                updateMonth(newVal);
                updateDay(newVal, mMonthPicker.getValue());
            }
        });

        int initYear = init.get(Calendar.YEAR);
        mYearPicker.setValue(initYear);
        updateMonth(initYear);

        int initMonth = init.get(Calendar.MONTH);
        // The calendar month is shifted to a list position the same way the OK handler shifts it
        // back.
        if (initYear == mMin.get(Calendar.YEAR)) {
            initMonth = initMonth - mMin.get(Calendar.MONTH);
        }
        mMonthPicker.setValue(initMonth);
        updateDay(initYear, initMonth);

        int day = init.get(Calendar.DATE);
        // The day wheel is treated as 0-based, so day d sits at index d - 1, except in mMin's
        // month, where the list starts at mMin's day.
        if (initYear == mMin.get(Calendar.YEAR) && init.get(Calendar.MONTH) == mMin.get(Calendar.MONTH)) {
            mDayPicker.setValue(day - mMin.get(Calendar.DAY_OF_MONTH));
        } else {
            mDayPicker.setValue(day - 1);
        }

        // The month listener is attached only after the initial year, month and day have been
        // placed.
        mMonthPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int year = mYearPicker.getValue();
                updateDay(year, newVal);
            }
        });
    }

    private void updateMonth(int newYear) {
        String[] months;
        int maxYear = mMax.get(Calendar.YEAR);
        // The max-year branch is checked first, so when mMin and mMax share a year, this branch
        // decides the list. For example, mMax in May (MONTH 4) gives labels "1" to "5".
        if (newYear == maxYear) {
            int maxMonth = mMax.get(Calendar.MONTH);
            months = new String[maxMonth + 1];
            for (int j = 0; j < months.length; j++) {
                months[j] = Integer.toString(j + 1);
            }
        } else {
            int minYear = mMin.get(Calendar.YEAR);
            // In mMin's year the list covers the months from minMonth to December. minMonth 2
            // gives 10 labels, "3" to "12".
            if (newYear == minYear) {
                int minMonth = mMin.get(Calendar.MONTH);
                months = new String[12 - minMonth];
                for (int j = 0; j < months.length; j++) {
                    months[j] = Integer.toString(minMonth + j + 1);
                }
            } else {
                months = new String[12];
                for (int j = 0; j < months.length; j++) {
                    months[j] = Integer.toString(j + 1);
                }
            }
        }

        mMonthPicker.refreshByNewDisplayedValues(months);
    }

    private void updateDay(int newYear, int newMonth) {
        //  月份从0开始
        if (newYear == mMin.get(Calendar.YEAR)) {
            // The wheel position is turned back into a calendar month so that it can be compared
            // with mMin and mMax.
            newMonth = newMonth + mMin.get(Calendar.MONTH);
        }
        // MonthDisplayHelper gives the real length of the month, including 29 days in a leap-year
        // February.
        MonthDisplayHelper helper = new MonthDisplayHelper(newYear, newMonth);
        int numberOfDaysInMonth = helper.getNumberOfDaysInMonth();

        String[] days;
        int maxYear = mMax.get(Calendar.YEAR);
        int maxMonth = mMax.get(Calendar.MONTH);
        // In mMax's month the list is cut at mMax's day.
        if (newYear == maxYear && newMonth == maxMonth) {
            int maxDay = mMax.get(Calendar.DAY_OF_MONTH);
            days = new String[maxDay];
            for (int j = 0; j < days.length; j++) {
                days[j] = Integer.toString(j + 1);
            }
        } else {
            int minYear = mMin.get(Calendar.YEAR);
            int minMonth = mMin.get(Calendar.MONTH);
            if (newYear == minYear && newMonth == minMonth) {
                int minDay = mMin.get(Calendar.DAY_OF_MONTH);
                // In mMin's month the list starts at minDay. March with minDay 15 gives 31 - 15 +
                // 1 = 17 labels, "15" to "31".
                days = new String[numberOfDaysInMonth - minDay + 1];
                for (int j = 0; j < days.length; j++) {
                    days[j] = Integer.toString(minDay + j);
                }
            } else {
                days = new String[numberOfDaysInMonth];
                for (int j = 0; j < days.length; j++) {
                    days[j] = Integer.toString(j + 1);
                }
            }
        }

        mDayPicker.refreshByNewDisplayedValues(days);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.mOnDateSelectedListener = onDateSelectedListener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

}
