// Stands in for SmartRefreshLayout 1.x's ClassicsFooter (not served by Maven Central).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** The classic pull-up footer: a title that follows the load state, or says there is no more data. */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) { this(context, null); }

    /**
     * Unlike the library's ClassicsFooter, this stub reads no footer attributes from attrs, so
     * texts, sizes, colours and the finish duration always keep the fixed values set here.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        buildViews(50);
        show("上拉加载更多", 180, false);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) show("没有更多数据了", -1, false);
        else show("上拉加载更多", 180, false);
        return true;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (mNoMoreData) return 0;
        show(success ? "加载完成" : "加载失败", -1, false);
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) return;
        switch (newState) {
            case None: case PullUpToLoad: show("上拉加载更多", 180, false); break;
            case ReleaseToLoad: show("释放立即加载", 0, false); break;
            case LoadReleased: case Loading: show("正在加载...", -1, true); break;
            default: break;
        }
    }
}
