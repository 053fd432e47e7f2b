// Stands in for SmartRefreshLayout 1.x's RefreshInternal (not served by Maven Central).
package com.scwang.smartrefresh.layout.api;

import android.view.View;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/** A header or footer view hosted by a SmartRefreshLayout. */
public interface RefreshInternal extends OnStateChangedListener {
    View getView();

    /** Called when the refresh/load ends; returns how long (ms) the finished look stays before closing. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void setPrimaryColors(int... colors);
}
