/*
 * init builds one Calendar per month, from the month of the minimum date to the month of the
 * maximum. It installs an adapter that draws each month as a title over a seven-column day grid.
 * The returned FluentInitializer sets the mode and the initial selection. selected holds one day
 * in SINGLE mode and at most two in RANGE, a start and an end. isSelected and getSelectedDates
 * treat every day between the first and the last as chosen. Taps and preselected dates both go
 * through tap, which refreshes the list.
 */
package com.fenralia.app.view.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A scrolling list of months between init's two dates; tapping days selects one day (SINGLE) or a range
 * (RANGE: first tap the start, second tap the end, a third tap starts again). getSelectedDates() lists
 * every selected day, oldest first.
 */
public class CalendarPickerView extends ListView {
    public enum SelectionMode {SINGLE, RANGE}

    private final List<Calendar> months = new ArrayList<>();
    private final List<Date> selected = new ArrayList<>();
    private Date min, max;
    private SimpleDateFormat monthFormat;
    private SelectionMode mode = SelectionMode.SINGLE;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FluentInitializer init(Date minDate, Date maxDate, SimpleDateFormat monthNameFormat) {
        // min is cut to midnight so its whole day counts. max keeps its time, so the max day
        // itself stays allowed, because that day's midnight is not after it.
        min = day(minDate).getTime();
        max = maxDate;
        monthFormat = monthNameFormat;
        selected.clear();
        months.clear();
        Calendar c = day(minDate);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Steps from the first of min's month while that first day is not after maxDate, so the
        // month holding maxDate is included. Example: min 20 Jan and max 5 Mar give Jan, Feb and
        // Mar.
        while (!c.getTime().after(maxDate)) {
            months.add((Calendar) c.clone());
            c.add(Calendar.MONTH, 1);
        }
        setAdapter(new MonthAdapter());
        return new FluentInitializer();
    }

    public class FluentInitializer {
        /**
         * withSelectedDates uses whatever mode is set when it runs, so inMode must come first. In
         * the default SINGLE mode, preselecting a start and an end keeps only the end.
         */
        public FluentInitializer inMode(SelectionMode m) {
            mode = m;
            return this;
        }

        public FluentInitializer withSelectedDates(List<Date> dates) {
            selected.clear();
            // Dates outside min..max are dropped by tap. In RANGE mode, [start, end] forms the
            // range, and a later entry earlier than the start begins a new one.
            for (Date d : dates) tap(d);
            return this;
        }
    }

    /**
     * Compares only year and month. If no month matches, the list does not scroll.
     */
    public void scrollToDate(Date date) {
        Calendar c = day(date);
        for (int i = 0; i < months.size(); i++)
            if (months.get(i).get(Calendar.YEAR) == c.get(Calendar.YEAR) && months.get(i).get(Calendar.MONTH) == c.get(Calendar.MONTH))
                setSelection(i);
    }

    public List<Date> getSelectedDates() {
        List<Date> out = new ArrayList<>();
        if (selected.isEmpty()) return out;
        // Expands the two stored endpoints into every day between them, both included: start 3 Jun
        // and end 5 Jun give three dates. A single selected day gives a list of one.
        Calendar c = day(selected.get(0));
        Date end = selected.get(selected.size() - 1);
        while (!c.getTime().after(end)) {
            out.add(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    private void tap(Date d) {
        Date day = day(d).getTime();
        if (day.before(min) || day.after(max)) return;
        // SINGLE mode always starts over. In RANGE mode, an empty or complete selection starts
        // over, and so does a second tap earlier than the start, which becomes the new start.
        // Example: start 10, then tap 8 gives [8], then tap 12 gives [8, 12].
        if (mode == SelectionMode.SINGLE || selected.size() != 1 || day.before(selected.get(0))) selected.clear();
        selected.add(day);
        // Redraws the rows so the highlights follow the selection. The null check covers a call
        // made before any adapter is set.
        if (getAdapter() != null) ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    /**
     * Uses midnight in the default time zone, so two times on the same day compare as equal.
     */
    private static Calendar day(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private boolean isSelected(Date d) {
        // Inclusive test between the first and last selected day. With one day selected, only that
        // day passes.
        return !selected.isEmpty() && !d.before(selected.get(0)) && !d.after(selected.get(selected.size() - 1));
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = parent.getContext();
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.VERTICAL);
            Calendar c = (Calendar) months.get(position).clone();
            TextView title = new TextView(ctx);
            title.setGravity(Gravity.CENTER);
            title.setText(monthFormat.format(c.getTime()));
            row.addView(title);
            GridLayout grid = new GridLayout(ctx);
            grid.setColumnCount(7);
            // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) gets three blank
            // cells, and columns run Sunday to Saturday.
            for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) grid.addView(cell(ctx, ""));
            int month = c.get(Calendar.MONTH);
            // Adds days until the calendar rolls into the next month, so the grid holds just this
            // month's days.
            while (c.get(Calendar.MONTH) == month) {
                final Date d = c.getTime();
                TextView t = cell(ctx, String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                // Days outside min..max are grey and disabled. tap would reject them anyway.
                boolean enabled = !d.before(min) && !d.after(max);
                t.setEnabled(enabled);
                t.setTextColor(!enabled ? Color.LTGRAY : isSelected(d) ? Color.WHITE : Color.BLACK);
                if (isSelected(d)) t.setBackgroundColor(Color.RED);
                t.setOnClickListener(v -> tap(d));
                grid.addView(t);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            row.addView(grid);
            return row;
        }

        private TextView cell(Context ctx, String text) {
            TextView t = new TextView(ctx);
            t.setGravity(Gravity.CENTER);
            t.setText(text);
            // A width of 0 with column weight 1 shares the row equally among the seven columns.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            t.setLayoutParams(lp);
            // The 16 here is in pixels, not dp.
            t.setPadding(0, 16, 0, 16);
            return t;
        }
    }
}
