// Stands in for Banner 2.x's BannerAdapter (this renamed Banner2 copy has no artifact).
package com.youth.banner2.adapter;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.youth.banner2.listener.OnBannerListener;
import java.util.ArrayList;
import java.util.List;

/** The pages of a Banner2: one per item, plus one copy at each end while looping. */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mDatas = new ArrayList<>();
    private OnBannerListener<T> mOnBannerListener;
    private int mIncreaseCount = 2;

    public BannerAdapter(List<T> datas) { setDatas(datas); }

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public T getData(int position) { return mDatas.get(position); }

    public int getRealCount() { return mDatas.size(); }

    /** 2 while the banner loops (a copy of the last page first and of the first page last), else 0. */
    public void setIncreaseCount(int increaseCount) { mIncreaseCount = increaseCount; }

    public int getRealPosition(int position) {
        int count = getRealCount();
        if (count == 0) return 0;
        int real = mIncreaseCount == 2 && count > 1 ? (position - 1) % count : position;
        return real < 0 ? real + count : real;
    }

    public void setOnBannerListener(OnBannerListener<T> listener) { mOnBannerListener = listener; }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = onCreateHolder(parent, viewType);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Pages not sized match_parent both ways are resized here to fill the banner; Banner's own
        // adapter leaves each holder's size as made, and ViewPager2 throws for a page that does
        // not fill it.
        if (lp == null || lp.width != ViewGroup.LayoutParams.MATCH_PARENT || lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        holder.itemView.setOnClickListener(v -> {
            int real = getRealPosition(holder.getAdapterPosition());
            if (mOnBannerListener != null && real < getRealCount()) mOnBannerListener.OnBannerClick(mDatas.get(real), real);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int real = getRealPosition(position);
        onBindView(holder, mDatas.get(real), real, getRealCount());
    }

    @Override
    public int getItemCount() {
        int count = getRealCount();
        return count > 1 ? count + mIncreaseCount : count;
    }
}
