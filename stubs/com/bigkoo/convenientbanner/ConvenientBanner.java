// Stands in for ConvenientBanner (com.bigkoo:convenientbanner is not served by Maven Central).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import java.util.ArrayList;
import java.util.List;

/** A looping, snapping horizontal pager of item pages made by the holder creator; it can turn by itself. */
public class ConvenientBanner<T> extends FrameLayout {
    private static final int LOOP = 1000;
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private OnItemClickListener mOnItemClickListener;
    private long mTurningTime;
    /**
     * Turning goes on while the banner is being touched in this stub, whereas ConvenientBanner
     * pauses it on touch down and resumes it on release.
     */
    private final Runnable mTurning = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) mRecyclerView.smoothScrollToPosition(mLayoutManager.findFirstVisibleItemPosition() + 1);
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) { this(context, null); }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int count() { return mDatas.size() > 1 ? mDatas.size() * LOOP : mDatas.size(); }

    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> datas) {
        mCreator = creator;
        mDatas = datas == null ? new ArrayList<>() : datas;
        mRecyclerView.setAdapter(new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Holder holder = mCreator.createHolder(page);
                page.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) mOnItemClickListener.onItemClick(position % mDatas.size());
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) { holder.updateUI(mDatas.get(position % mDatas.size())); }

            @Override
            public int getItemCount() { return count(); }
        });
        mLayoutManager.scrollToPosition(mDatas.size() > 1 ? mDatas.size() * (LOOP / 2) : 0);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        stopTurning();
        mTurningTime = autoTurningTime;
        postDelayed(mTurning, autoTurningTime);
        return this;
    }

    public void stopTurning() { removeCallbacks(mTurning); }
}
