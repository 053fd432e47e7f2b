// Stands in for baoyz's SwipeMenuListView (not served by Maven Central).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows can be swiped sideways (DIRECTION_LEFT: to the left) to show the buttons
 * the menu creator made for them; a button click goes to the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mDirection = DIRECTION_LEFT;
    private final int mTouchSlop;
    private float mDownX, mDownY, mStartOffset;
    private Row mTouchRow, mOpenRow;
    private boolean mSwiping;

    public SwipeMenuListView(Context context) { this(context, null); }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) { mMenuCreator = menuCreator; }
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { mOnMenuItemClickListener = listener; }
    public void setSwipeDirection(int direction) { mDirection = direction; }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override public int getCount() { return adapter.getCount(); }
            @Override public Object getItem(int position) { return adapter.getItem(position); }
            @Override public long getItemId(int position) { return adapter.getItemId(position); }
            @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
            @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext(), position);
                row.position = position;
                row.close();
                View content = adapter.getView(position, row.content, row);
                if (content != row.content) row.setContent(content);
                return row;
            }
        });
    }

    /** A list row: the app's row view over its menu buttons. */
    private class Row extends FrameLayout {
        final LinearLayout menuView;
        final SwipeMenu menu = new SwipeMenu();
        View content;
        int position, menuWidth;

        Row(Context context, int position) {
            super(context);
            this.position = position;
            if (mMenuCreator != null) mMenuCreator.create(menu);
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(context);
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                button.setGravity(Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(v -> {
                    boolean keepOpen = mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClick(this.position, menu, index);
                    if (!keepOpen) close();
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    mDirection == DIRECTION_LEFT ? Gravity.END : Gravity.START));
        }

        void setContent(View view) {
            if (content != null) removeView(content);
            content = view;
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /** Moves the row content aside by offset px (0..menuWidth) in the swipe direction. */
        void setOffset(float offset) {
            if (content != null) content.setTranslationX(-mDirection * Math.max(0, Math.min(menuWidth, offset)));
        }

        void close() { setOffset(0); }
    }

    private Row rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        return child instanceof Row ? (Row) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            mTouchRow = rowAt(ev.getX(), ev.getY());
            mStartOffset = mTouchRow != null && mTouchRow == mOpenRow ? mTouchRow.menuWidth : 0;
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                mOpenRow.close();
                mOpenRow = null;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchRow != null && mTouchRow.menuWidth > 0) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) mSwiping = true;
        }
        return mSwiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwiping) {
            onInterceptTouchEvent(ev);
            if (!mSwiping) return super.onTouchEvent(ev);
        }
        float dx = (mDownX - ev.getX()) * mDirection + mStartOffset;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mTouchRow.setOffset(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                // On release the row jumps straight to fully open or closed here; the library
                // scrolls the menu open or shut smoothly.
                if (dx > mTouchRow.menuWidth / 2f) {
                    mTouchRow.setOffset(mTouchRow.menuWidth);
                    mOpenRow = mTouchRow;
                } else {
                    mTouchRow.close();
                    if (mOpenRow == mTouchRow) mOpenRow = null;
                }
                return true;
        }
        return true;
    }
}
