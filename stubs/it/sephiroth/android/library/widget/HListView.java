// Stands in for HListView, the horizontal ListView (it.sephiroth hlistview is not served by Maven Central).
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** The adapter's item views side by side in a horizontal scroller, rebuilt when the data changes. */
public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override public void onChanged() { populate(); }
        @Override public void onInvalidated() { populate(); }
    };

    public HListView(Context context) { this(context, null); }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        scroller.addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() { return mAdapter; }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        populate();
    }

    private void populate() {
        mRow.removeAllViews();
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            final int position = i;
            // Every item view is built at once with no view to reuse, and all are rebuilt on each
            // change; the library's HListView, like ListView, makes only visible items and
            // recycles views.
            View item = mAdapter.getView(i, null, mRow);
            item.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(this, v, position, mAdapter.getItemId(position));
            });
            mRow.addView(item);
        }
    }
}
