// Stands in for the PullToRefresh copy's HeaderGridView (no artifact).
package com.sbhandmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The grid a PullToRefreshGridView wraps. */
public class HeaderGridView extends GridView {
    public HeaderGridView(Context context) { super(context); }

    public HeaderGridView(Context context, AttributeSet attrs) { super(context, attrs); }
}
