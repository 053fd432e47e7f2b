/*
 * A ScrollView holding one TextView per row, with offset blank rows at each end so the first and
 * last real items can reach the middle row. setItems builds the rows and measures one row's
 * height. That height sets the view's height, places the optional middle lines, and lets snap
 * round the scroll position to a whole row, highlight it and report it.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows 2 * offset + 1 rows with the chosen item in the middle; it snaps to a
 * row when the user lets go. Indexes given to the listener count the offset blank rows on top.
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Must be set before setItems, which pads the list with it and sizes the view from it.
     */
    private int offset = 1;
    /**
     * Zero until setItems measures a row. While it is zero, the height override, the middle lines
     * and snapping are all skipped.
     */
    private int itemHeight;
    private int selectedIndex = 1;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    private android.graphics.Paint linePaint;

    /** Whether two lines mark the middle (chosen) row. */
    public void drawLine(boolean draw) {
        if (draw) {
            linePaint = new android.graphics.Paint();
            linePaint.setColor(Color.parseColor("#DDDDDD"));
            linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        } else linePaint = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        if (linePaint == null || itemHeight <= 0) return;
        // The canvas here scrolls with the content, so scrollY is added to keep the lines fixed on
        // screen. With offset 1, itemHeight 50 and scrollY 100, the lines fall at 150 and 200,
        // which is 50 and 100 within the view.
        int y = getScrollY() + itemHeight * offset;
        canvas.drawLine(0, y, getWidth(), y, linePaint);
        canvas.drawLine(0, y + itemHeight, getWidth(), y + itemHeight, linePaint);
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        views.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            views.addView(tv);
        }
        TextView first = (TextView) views.getChildAt(0);
        // Measuring with an unspecified size gives the row's natural height. Every row has the
        // same text size and padding, so one row stands for all.
        first.measure(0, 0);
        itemHeight = first.getMeasuredHeight();
        setMinimumHeight(itemHeight * (offset * 2 + 1));
        select(offset);
    }

    /** The item shown in the middle row. */
    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    /** Scrolls to the list item at position (0 = first real item). */
    public void setSeletion(int position) {
        // Posted so the scroll runs after layout. Scrolling by position rows puts that real item
        // in the middle row, because offset blank rows sit above it.
        post(() -> smoothScrollTo(0, position * itemHeight));
        select(position + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (itemHeight > 0) setMeasuredDimension(getMeasuredWidth(), itemHeight * (offset * 2 + 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean r = super.onTouchEvent(ev);
        // The snap runs 200 ms after the finger lifts, using whatever scroll position the view has
        // reached by then.
        if (ev.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) postDelayed(this::snap, 200);
        return r;
    }

    private void snap() {
        // Rounds to the nearest row: with itemHeight 50, scrollY 130 gives 2.6 and so row 3.
        int row = Math.round(getScrollY() / (float) itemHeight);
        // The largest row equals the number of real items minus one. With five items and offset 1,
        // items holds seven entries and row is capped at 4.
        row = Math.max(0, Math.min(row, items.size() - offset * 2 - 1));
        smoothScrollTo(0, row * itemHeight);
        select(row + offset);
        // The listener receives the padded index, so the first real item arrives as offset.
        if (listener != null) listener.onSelected(selectedIndex, items.get(selectedIndex));
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < views.getChildCount(); i++)
            ((TextView) views.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
    }
}
