/*
 * Builds two NumberPicker wheels side by side with equal weights: hours 0 to 23 and minutes 0 to
 * 59. setCurrentMinute sets both wheels. getSelectedDate turns the two values into milliseconds;
 * for example, 1 h 30 min gives (60 + 30) × 60000 = 5,400,000.
 */
package com.fenralia.app.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** Two wheels, hours and minutes, for a custom sleep-timer duration; getSelectedDate() is that duration in ms. */
public class DatePickerView extends LinearLayout {
    private final NumberPicker hour, minute;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hour = wheel(23);
        minute = wheel(59);
    }

    private NumberPicker wheel(int max) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(0);
        p.setMaxValue(max);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Sets the wheels to hours:minutes. */
    public void setCurrentMinute(int hours, int minutes) {
        hour.setValue(hours);
        minute.setValue(minutes);
    }

    public long getSelectedDate() {
        // The 60L and 60_000L literals make the arithmetic long, so the result never overflows
        // int.
        return (hour.getValue() * 60L + minute.getValue()) * 60_000L;
    }
}
