package com.raltetix.news.yulinrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.totyu.lib.view.OnRefreshListener;

/**
 * A list with a pull-to-refresh header (its first row): pulling down from the top and letting go
 * asks the listener to refresh; onRefreshHeaderComplete puts the header back to rest.
 */
public class MyRefreshListView extends ListView {
    private TextView header;
    private OnRefreshListener listener;
    private float downY = -1;
    private boolean refreshing;

    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the refresh header, shown refreshing: the first page is being loaded. */
    public void instantLoad(Context context) {
        if (header == null) {
            header = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            header.setPadding(pad, pad, pad, pad);
            header.setGravity(Gravity.CENTER);
            addHeaderView(header, null, false);
        }
        refreshing = true;
        header.setText("正在刷新...");
    }

    public void setOnRefreshHeaderListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshHeaderComplete() {
        refreshing = false;
        if (header != null) header.setText("下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && !refreshing && header != null && ev.getY() - downY > 2 * header.getHeight()) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    if (listener != null) listener.onRefresh(true);
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
