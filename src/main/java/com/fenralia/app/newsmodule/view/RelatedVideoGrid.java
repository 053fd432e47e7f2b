/*
 * Shows related articles as a two-column grid inside a host view whose layout id, root view,
 * context and article list come from BaseRelatedView. initView finds the header title and the
 * recycler view, then installs a two-column grid manager, spacing decoration and the inner
 * adapter. The adapter reads the inherited listArticles directly, so onNetDataSuccess only has to
 * tell it the data changed. Each cell shows the item's logo, a media badge with its prop4 text and
 * a title passed through payTips, and a tap opens the item through NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.assembly.widget.EmbedRecyclerView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.GridSpacingItemDecoration;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

public class RelatedVideoGrid extends BaseRelatedView {
    EmbedRecyclerView mRecyclerView;
    RelatedAdapter mRelatedAdapter;

    public RelatedVideoGrid(@NonNull Context context) {
        super(context);
    }

    public RelatedVideoGrid(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedVideoGrid(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelatedVideoGrid(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initView() {
        super.initView();

        // The header title is optional: when the layout has no such view the lookup returns null
        // and the fake-bold styling is skipped.
        TextView jinghuaTitle = mView.findViewById(R.id.jinghuaTitle);
        if (jinghuaTitle != null) {
            TextPaint paint = jinghuaTitle.getPaint();
            paint.setFakeBoldText(true);
        }
        mRecyclerView = mView.findViewById(R.id.mRecyclerView);
        // Nested scrolling is turned off so the grid does not take part in nested scrolling with
        // an enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRelatedAdapter = new RelatedAdapter();
        // The column count given to the decoration must match the span count of 2 set on the
        // GridLayoutManager above; change both together.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, mContext.getResources().getDimensionPixelSize(R.dimen.dimen7), false));
        mRecyclerView.setAdapter(mRelatedAdapter);

        mView.findViewById(R.id.qingdao_separate).setVisibility(GONE);
    }

    @Override
    int getViewLayOutId() {
        return R.layout.related_video_grid;
    }

    /**
     * The data argument is not read; the adapter takes its rows from listArticles, so the list
     * must already hold the new items when this is called.
     */
    @Override
    void onNetDataSuccess(ArticleListData data) {
        mRelatedAdapter.notifyDataSetChanged();
    }

    /**
     * Failures are ignored and the grid keeps whatever items it already shows.
     */
    @Override
    void onNetDataFailure(Object e) {
    }

    class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.VideoViewHolder> {
        LayoutInflater mInflater;

        public RelatedAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new VideoViewHolder(mInflater.inflate(R.layout.item_related_video, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder videoViewHolder, int i) {
            // Position i indexes listArticles directly, which is in range because getItemCount
            // reports that same list's size.
            videoViewHolder.load(listArticles.get(i));
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the grid shows zero cells.
            if (listArticles != null) {
                Log.e("test", "listArticles grid size()?:" + listArticles.size());
                return listArticles.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            CornerBlurView bills;
            TextView tx_times;
            TextView tx_title;
            View mItemView;

            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);
                this.mItemView = itemView;
                bills = itemView.findViewById(R.id.bills);
                tx_times = itemView.findViewById(R.id.tx_times);
                tx_times.setIncludeFontPadding(false);
                tx_title = itemView.findViewById(R.id.tx_title);
                tx_title.setIncludeFontPadding(false);
            }

            /**
             * The audio and video drawables are loaded on every bind, even when the badge ends up
             * hidden.
             */
            public void load(ArticleItem data) {
                bills.load2(data.getLogo());
                Drawable audio = ContextCompat.getDrawable(tx_times.getContext(), R.drawable.icon_image_model_audio);
                Drawable video = ContextCompat.getDrawable(tx_times.getContext(), R.drawable.icon_image_model_video);
                // Type 11 gets the audio icon, type 5 the video icon, and any other type hides the
                // badge.
                if (data.getType() == 11) {
                    tx_times.setVisibility(VISIBLE);
                    tx_times.setCompoundDrawablesWithIntrinsicBounds(audio, null, null, null);
                } else if (data.getType() == 5) {
                    tx_times.setVisibility(VISIBLE);
                    tx_times.setCompoundDrawablesWithIntrinsicBounds(video, null, null, null);
                } else {
                    tx_times.setVisibility(GONE);
                }
                // The text is set in every branch; string concatenation turns any value, including
                // null, into text.
                tx_times.setText(data.getProp4() + "");

                // The title, label text, item and two pixel sizes for the label and its corner
                // radius are all handed to payTips, which fills the title view.
                PayTipsUtilsKt.payTips(tx_title,itemView.getResources().getText(R.string.pay_a_pei) ,data,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click passes the item's own type with a new, empty CatalogItem.
                        NewsItemClickUtils.OpenItemNewsHandle(getContext(),data.getType(),data,new CatalogItem());
                    }
                });
            }
        }
    }

}
