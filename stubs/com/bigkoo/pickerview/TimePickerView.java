// Stands in for Android-PickerView 3.x's TimePickerView (jcenter only; not served by Maven Central).
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;
import java.util.Calendar;
import java.util.Date;

/** A date picker of year/month(/day) wheels (by Type), limited to a range; submit reports the date. */
public class TimePickerView extends BasePickerView {
    public enum Type { ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR_MONTH_DAY_HOUR_MIN }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final NumberPicker year, month, day;

    private TimePickerView(Builder b) {
        super(b.context, b.cancelText, b.submitText, b.cancelColor, b.submitColor, b.subCalSize, b.outSideCancelable);
        builder = b;
        wheelTextColor = b.textColorCenter;
        wheelTextSize = b.contentSize;
        int startYear = b.start != null ? b.start.get(Calendar.YEAR) : 1900;
        int endYear = b.end != null ? b.end.get(Calendar.YEAR) : 2100;
        year = addWheel(null, startYear, endYear, b.cyclic);
        month = addWheel(null, 1, 12, b.cyclic);
        // The type only decides whether the day wheel exists: every type but YEAR_MONTH gets year,
        // month and day wheels here, so types with hours or minutes show no time wheels, unlike
        // the library.
        day = b.type == Type.YEAR_MONTH ? null : addWheel(null, 1, 31, b.cyclic);
        NumberPicker.OnValueChangeListener clamp = (p, o, n) -> updateDays();
        year.setOnValueChangedListener(clamp);
        month.setOnValueChangedListener(clamp);
        setDate(b.date != null ? b.date : Calendar.getInstance());
    }

    private void updateDays() {
        if (day == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setDate(Calendar date) {
        year.setValue(date.get(Calendar.YEAR));
        month.setValue(date.get(Calendar.MONTH) + 1);
        updateDays();
        if (day != null) day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day == null ? 1 : day.getValue());
        if (builder.start != null && c.before(builder.start)) c = (Calendar) builder.start.clone();
        if (builder.end != null && c.after(builder.end)) c = (Calendar) builder.end.clone();
        if (builder.listener != null) builder.listener.onTimeSelect(c.getTime(), v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;
        private String cancelText = "取消";
        private String submitText = "确定";
        private int cancelColor = Color.GRAY;
        private int submitColor = 0xff057dff;
        private int subCalSize = 17;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private int textColorCenter = Color.BLACK;
        private int contentSize;
        private Calendar date, start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) { this.type = type; return this; }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setCancelColor(int color) { cancelColor = color; return this; }
        public Builder setSubmitColor(int color) { submitColor = color; return this; }
        public Builder setSubCalSize(int size) { subCalSize = size; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        public Builder isCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
        public Builder setDate(Calendar date) { this.date = date; return this; }
        public Builder setRangDate(Calendar start, Calendar end) { this.start = start; this.end = end; return this; }
        public Builder setContentSize(int size) { contentSize = size; return this; }
        public Builder setTextColorCenter(int color) { textColorCenter = color; return this; }
        /** The wheels are platform NumberPickers, which have no unit label, title or line spacing to set. */
        public Builder isCenterLabel(boolean centerLabel) { return this; }
        public Builder setTitleSize(int size) { return this; }
        public Builder setLineSpacingMultiplier(float multiplier) { return this; }

        public TimePickerView build() { return new TimePickerView(this); }
    }
}
