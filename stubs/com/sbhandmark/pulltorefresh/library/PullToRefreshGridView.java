// Stands in for the PullToRefresh copy's PullToRefreshGridView (no artifact).
package com.sbhandmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A pull-to-refresh grid that also reports when its last item scrolls into view. */
public class PullToRefreshGridView extends PullToRefreshBase<HeaderGridView> {
    public PullToRefreshGridView(Context context) { super(context); }

    public PullToRefreshGridView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        // as the library's: the grid takes the layout's attributes (its columns, spacing), under an id of its own
        HeaderGridView grid = new HeaderGridView(context, attrs);
        grid.setId(View.generateViewId());
        return grid;
    }

    public void setAdapter(ListAdapter adapter) { mRefreshableView.setAdapter(adapter); }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) { mRefreshableView.setOnItemClickListener(listener); }

    public void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean mLastVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mLastVisible && listener != null) listener.onLastItemVisible();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mLastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }
}
