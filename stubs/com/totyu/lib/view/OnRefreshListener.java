// Stands in for the totyu lib's OnRefreshListener (pull-to-refresh callback of its list views).
package com.totyu.lib.view;

public interface OnRefreshListener {
    void onRefresh(boolean... isRefresh);
}
