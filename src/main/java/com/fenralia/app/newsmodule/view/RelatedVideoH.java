/*
 * Shows related articles as a horizontally scrolling row of cards inside a host view built on
 * BaseRelatedView. initView styles the header, attaches a horizontal LinearLayoutManager and a
 * RecommendComponentAdapter, and routes item clicks to NewsItemClickUtils. On success the adapter
 * gets the new article list and is refreshed; failures are ignored. Card images are sized from the
 * screen width, and each card's padding depends on whether it is first, last or in between.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.utils.DisplayUtil;

public class RelatedVideoH extends BaseRelatedView {
    RecyclerView mRecyclerView;
    RecommendComponentAdapter mRelatedAdapter;

    /**
     * These constructors run initView themselves once the super constructor returns.
     */
    public RelatedVideoH(@NonNull Context context) {
        super(context);
        initView();
    }

    public RelatedVideoH(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RelatedVideoH(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RelatedVideoH(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initView() {
        super.initView();

        TextView jinghuaTitle = mView.findViewById(R.id.jinghuaTitle);
        if (jinghuaTitle != null) {
            jinghuaTitle.setIncludeFontPadding(false);
            TextPaint paint = jinghuaTitle.getPaint();
            paint.setFakeBoldText(true);
        }

        mRecyclerView = mView.findViewById(R.id.hListView1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRelatedAdapter = new RecommendComponentAdapter(mRecyclerView.getContext());
        mRecyclerView.setAdapter(mRelatedAdapter);

        // Clicks are looked up by position in the inherited listArticles, not in the adapter's own
        // data, so both lists must stay in the same order.
        mRelatedAdapter.setItemClickListener((position, isSelect, adapter) -> {
            ArticleItem item = listArticles.get(position);
            NewsItemClickUtils.OpenItemNewsHandle(getContext(),item.getType(),item,new CatalogItem());
        });
    }

    @Override
    int getViewLayOutId() {
        return R.layout.related_video;
    }

    @Override
    void onNetDataSuccess(ArticleListData data) {
        // The adapter keeps its own copy of the list via setData; binding reads from it, while
        // clicks and padding read listArticles.
        mRelatedAdapter.setData(data.articleList);
        mRelatedAdapter.notifyDataSetChanged();
    }

    @Override
    void onNetDataFailure(Object e) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CornerBlurView bills;
        TextView tx_times;
        TextView tx_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Views are looked up again on each bind rather than cached in the constructor.
         */
        public void onBindViewHolder(ArticleItem data, int singleWidth, int singleHeight) {
            bills = itemView.findViewById(R.id.bills);
            tx_times = itemView.findViewById(R.id.tx_times);
            tx_title = itemView.findViewById(R.id.tx_title);
            // Zero or negative sizes leave the image's layout size as the layout file set it.
            if (singleWidth > 0 && singleHeight > 0) {//已经获取了宽高，直接设置layoutParams
                ViewGroup.LayoutParams layoutParams = bills.getLayoutParams();
                layoutParams.width = singleWidth;
                layoutParams.height = singleHeight;
                bills.setLayoutParams(layoutParams);
            }
            bills.load2(data.getLogo());
            Drawable audio = ContextCompat.getDrawable(tx_times.getContext(), R.drawable.icon_image_model_audio);
            Drawable video = ContextCompat.getDrawable(tx_times.getContext(), R.drawable.icon_image_model_video);
            // Type 11 shows the audio icon, type 5 the video icon, and any other type hides the
            // badge, though its text is still set below.
            if (data.getType() == 11) {
                tx_times.setVisibility(VISIBLE);
                tx_times.setCompoundDrawablesWithIntrinsicBounds(audio, null, null, null);
            } else if (data.getType() == 5) {
                tx_times.setVisibility(VISIBLE);
                tx_times.setCompoundDrawablesWithIntrinsicBounds(video, null, null, null);
            } else {
                tx_times.setVisibility(GONE);
            }
            tx_times.setText(data.getProp4() + "");
            PayTipsUtilsKt.payTips(tx_title,mContext.getResources().getText(R.string.pay_a_pei) ,data,mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size),mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        }
    }

    /**
     * Width and height are cached on the adapter so every card shares one size.
     */
    private class RecommendComponentAdapter extends BaseRecyclerAdapter<ArticleItem> {
        private int singleWidth = 0;
        private int singleHeight = 0;

        public RecommendComponentAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View convertView = LayoutInflater.from(RelatedVideoH.this.getContext()).inflate(R.layout.related_colum_item_1003,  viewGroup,false);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The size is computed once, on the first bind, then reused.
            if (singleWidth == 0) {
                // The card is 140/375 of the screen width with a 130:73 ratio; for a 1080 px
                // screen, 1080*140/375 = 403 and 403*73/130 = 226 px after integer truncation.
                singleWidth = Utility.getScreenSize(RelatedVideoH.this.mContext)[0] * 140 / 375;
                singleHeight = singleWidth * 73 / 130;
            }
            if (holder instanceof ViewHolder) {
                ViewHolder myViewHolder = (ViewHolder) holder;
                // The listener captures the bound position, which is then passed to
                // itemClickListener with isSelect set to true.
                myViewHolder.itemView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, true, this);
                    }
                });
                myViewHolder.onBindViewHolder(getData().get(position),singleWidth,singleHeight);
                // A one-item list takes this branch, so its single card gets 14 dp left and 5 dp
                // right rather than the last-item padding.
                if (position == 0) {//第一条，左边留边
                    myViewHolder.itemView.setPadding(DisplayUtil.dip2px(context,14),0, DisplayUtil.dip2px(context,5),0);
                } else if (position == listArticles.size()-1) {//最后一条
                    myViewHolder.itemView.setPadding(0,0, DisplayUtil.dip2px(context,14),0);
                }else {
                    myViewHolder.itemView.setPadding(0, 0, DisplayUtil.dip2px(context, 5), 0);
                }
            }
        }
    }
}
