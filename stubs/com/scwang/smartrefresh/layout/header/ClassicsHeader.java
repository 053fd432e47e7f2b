// Stands in for SmartRefreshLayout 1.x's ClassicsHeader (not served by Maven Central).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** The classic pull-down header: a title that follows the refresh state, with an arrow or progress image. */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    public ClassicsHeader(Context context) { this(context, null); }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        buildViews(60);
        show("下拉可以刷新", 0, false);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        show(success ? "刷新完成" : "刷新失败", -1, false);
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None: case PullDownToRefresh: show("下拉可以刷新", 0, false); break;
            case ReleaseToRefresh: show("释放立即刷新", 180, false); break;
            case RefreshReleased: case Refreshing: show("正在刷新...", -1, true); break;
            default: break;
        }
    }
}
