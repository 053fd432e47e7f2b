// Stands in for a renamed copy of chrisbanes' PullToRefresh PullToRefreshBase (no artifact).
package com.sbhandmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The pull-to-refresh base of this copy: the same behaviour, with its own listener types. */
public abstract class PullToRefreshBase<T extends View> extends com.handmark.pulltorefresh.library.PullToRefreshBase<T> {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public PullToRefreshBase(Context context) { super(context); }

    public PullToRefreshBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        super.setOnRefreshListener((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<T>) v -> listener.onRefresh(this));
    }
}
