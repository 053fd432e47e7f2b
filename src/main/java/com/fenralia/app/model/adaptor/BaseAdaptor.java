/*
 * Base for list adapters that keep their rows in one list. Item ids are the positions, so a row's
 * id changes when rows move.
 */
package com.fenralia.app.model.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over mContentListData; subclasses draw the rows. */
public abstract class BaseAdaptor<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mContentListData = new ArrayList<>();

    public BaseAdaptor() {
    }

    public BaseAdaptor(Context context) {
        mContext = context;
    }

    public List<T> getListContentData() {
        return mContentListData;
    }

    public void setListContentData(List<T> data) {
        // The given list is held itself, not copied, and a null list counts as 0 rows. Nothing
        // here notifies the view of the change.
        mContentListData = data;
    }

    @Override
    public int getCount() {
        return mContentListData == null ? 0 : mContentListData.size();
    }

    @Override
    public T getItem(int position) {
        // No null check here, so the view must ask only for positions below getCount.
        return mContentListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
