// Stands in for TwinklingRefreshLayout's RefreshListenerAdapter (jcenter only; not served by Maven Central).
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {}

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {}
}
