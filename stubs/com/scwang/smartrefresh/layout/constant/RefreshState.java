// Stands in for SmartRefreshLayout 1.x's RefreshState (not served by Maven Central).
package com.scwang.smartrefresh.layout.constant;

/** The states a SmartRefreshLayout passes through while pulling, refreshing, loading and finishing. */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    ReleaseToTwoLevel, TwoLevelReleased, RefreshReleased, LoadReleased, Refreshing, Loading, TwoLevel,
    RefreshFinish, LoadFinish, TwoLevelFinish
}
