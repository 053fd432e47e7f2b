// Stands in for chrisbanes' PullToRefresh PullToRefreshListView (not served by Maven Central).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A pull-to-refresh ListView. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context) { super(context); }

    public PullToRefreshListView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * The ListView here gets no attrs, so its XML attributes are lost, unlike the library.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) { return new ListView(context); }

    public void setAdapter(ListAdapter adapter) { mRefreshableView.setAdapter(adapter); }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) { mRefreshableView.setOnItemClickListener(listener); }
}
