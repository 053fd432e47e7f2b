package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more items when scrolled to its end (if loading more is
 * enabled), and for a refresh when pulled down at its top (if refreshing is enabled).
 */
public class XRefreashListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private OnScrollListener outerScrollListener;
    private boolean pullRefreshEnable = true, pullLoadEnable = true;
    private boolean refreshing, loadingMore;
    private String refreshTime;

    public XRefreashListView(Context context) {
        this(context, null);
    }

    public XRefreashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /** The time shown as "last refreshed". */
    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Pulled down past the top by the user's finger.
        if (isTouchEvent && deltaY < 0 && scrollY <= 0 && pullRefreshEnable && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) outerScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoadEnable && !loadingMore && listener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            listener.onLoadMore();
        }
        if (outerScrollListener != null) outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
