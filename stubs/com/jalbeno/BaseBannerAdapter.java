// Stands in for the banner library's page adapter (zhpan BannerViewPager, kept under com.jalbeno).
package com.jalbeno;

/** Says which layout a banner page has and fills it with its item. */
public abstract class BaseBannerAdapter<T> {
    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);
}
