// Stands in for BaseRecyclerViewAdapterHelper 2.x's MultipleItemRvAdapter (not served by Maven Central).
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import java.util.List;

/** Each view type is drawn by a registered BaseItemProvider; subclasses call finishInitialize() once. */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) { super(data); }

    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item != null ? getViewType(item) : -255;
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> provider(int viewType) {
        return (BaseItemProvider<T, V>) mProviderDelegate.providers.get(viewType);
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, provider(viewType).layout());
    }

    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> p = provider(helper.getItemViewType());
        p.mContext = helper.itemView.getContext();
        p.mData = mData;
        // Unlike the library, this stub only has the provider convert the row and routes no click
        // or long click on it to the provider.
        p.convert(helper, item, helper.getLayoutPosition());
    }

    public static class ProviderDelegate {
        final SparseArray<BaseItemProvider> providers = new SparseArray<>();

        public void registerProvider(BaseItemProvider provider) {
            providers.put(provider.viewType(), provider);
        }
    }
}
