// Stands in for MagicIndicator's CommonNavigatorAdapter (not served by Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** Supplies a CommonNavigator's title views and its indicator. */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public float getTitleWeight(Context context, int index) { return 1; }

    public final void registerDataSetObserver(DataSetObserver observer) { mObservable.registerObserver(observer); }

    public final void unregisterDataSetObserver(DataSetObserver observer) { mObservable.unregisterObserver(observer); }

    public final void notifyDataSetChanged() { mObservable.notifyChanged(); }
}
