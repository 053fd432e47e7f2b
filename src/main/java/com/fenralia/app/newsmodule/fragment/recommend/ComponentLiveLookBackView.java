/*
 * Shows a titled strip of related catalog entries, either as a three-column vertical grid or as a
 * single horizontal row, depending on the style passed to the constructor. Incoming
 * ArticleListData is split in two. Its mRelativecatalogs list feeds the inner RecyclerView adapter
 * for display. Its mCatalogItem list is kept for navigation. A tap on cell N, from the
 * RecyclerView adapter or an AdapterView, opens entry N of the kept list, so both lists must share
 * order and length. The header's more area is hidden and made unclickable, and failed loads leave
 * the view unchanged.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播和回看组件
 */
public class ComponentLiveLookBackView extends BaseComponentRelatedView implements AdapterView.OnItemClickListener, BaseRecyclerAdapter.ItemClickListener {

    /**
     * Catalog entries opened on tap, indexed by the same position as the adapter's cells; null
     * until the first accepted onDataSuccess.
     */
    private ArrayList<CatalogItem> mCatalogItem;
    /**
     * Neither this field nor mRecyclerView has an initializer, so a value assigned to it before
     * this class's constructor body runs is kept rather than reset to null.
     */
    private RecommendComponentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Layout choice from the constructor: STYLE_GRID gives a grid, and every other value gives a
     * horizontal list.
     */
    private int style;
    private static final int STYLE_GRID = 1007;
    private static final int STYLE_HORIZONTAL = 1013;

    /**
     * The style is stored before initManagerStyle reads it; initManagerStyle also needs
     * mRecyclerView and mRootView to be set by this point, otherwise it throws a
     * NullPointerException.
     */
    public ComponentLiveLookBackView(Context context, int style) {
        super(context);
        this.style = style;
        initManagerStyle();
    }

    @Override
    public int setLayoutRes() {
        return R.layout.component_related_column;
    }

    @Override
    public void setMoreStyle(ComponentItem componentItem) {
        super.setMoreStyle(componentItem);
        // Besides hiding the more area, any listener on the top container is removed, so tapping
        // the header does nothing.
        mTopMoreContainer.setVisibility(GONE);
        mTopContainer.setOnClickListener(null);
    }

    @Override
    public void setTitleStyles(ComponentItem componentItem) {
        super.setTitleStyles(componentItem);
        // Start, top and end padding use dimen12 and the bottom uses dimen4; relative padding
        // makes start and end follow the layout direction.
        mTopContainer.setPaddingRelative((int) getResources().getDimension(R.dimen.dimen12), (int) getResources().getDimension(R.dimen.dimen12),
                (int) getResources().getDimension(R.dimen.dimen12), (int) getResources().getDimension(R.dimen.dimen4));
    }

    @Override
    public void initOtherViews() {
        qingdao_separate.setVisibility(GONE);
        mRecyclerView = Utility.findViewById(mRootView, R.id.recycler_view_recommended_column_component);
        mAdapter = new RecommendComponentAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // Cell taps reach onItemClick(int, boolean, BaseRecyclerAdapter) through this listener;
        // the adapter skips forwarding while no listener is set.
        mAdapter.setItemClickListener(this);
    }

    private void initManagerStyle() {
        // Example: style 1007 gives three cells per vertical row; 1013 or any other value takes
        // the horizontal branch.
        if (style == STYLE_GRID) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mRootView.getContext(), 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            // Only the horizontal list gets padding, dimen6 on its left edge, with top, right and
            // bottom left at zero.
            mRecyclerView.setPadding((int) getResources().getDimension(R.dimen.dimen6), 0, 0, 0);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mRootView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onDataSuccess(ArticleListData data) {
        // Data is accepted only when state is true and mRelativecatalogs has at least one entry;
        // otherwise visibility and contents stay as they were.
        if (data.state && data.mRelativecatalogs.size() > 0) {
            setVisibility(VISIBLE);
            mRootView.setVisibility(VISIBLE);
            // Stored before the adapter refresh so taps on the new cells find the matching catalog
            // list.
            mCatalogItem = data.mCatalogItem;
            mAdapter.setData(data.mRelativecatalogs);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Instrumentation enter and exit calls bracket the handling. The catalog entry at the
        // tapped position is opened by its own catalog style, with an empty CatalogItem as the
        // last argument.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        ArticleItem articleItem = mAdapter.getItem(position);
        CatalogItem catalogItem = mCatalogItem.get(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), catalogItem.getCatalogStyle(), catalogItem, new CatalogItem());
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Failures are ignored, leaving the current cells and visibility in place.
     */
    @Override
    public void onDataFault(Object object) {

    }

    /**
     * Same lookup as the AdapterView handler, but without instrumentation calls, because the
     * adapter's click listener already brackets this call with them.
     */
    @Override
    public void onItemClick(int position, boolean userClick, BaseRecyclerAdapter adapter) {
        ArticleItem articleItem = mAdapter.getItem(position);
        CatalogItem catalogItem = mCatalogItem.get(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), catalogItem.getCatalogStyle(), catalogItem, new CatalogItem());
    }

    /**
     * Binds ArticleItem entries from BaseRecyclerAdapter's data list to related_column_item cells
     * and forwards taps to itemClickListener.
     */
    private class RecommendComponentAdapter extends BaseRecyclerAdapter<ArticleItem> {
        public RecommendComponentAdapter(Context context) {
            super(context);
        }

        public RecommendComponentAdapter(List data, Context context) {
            super(data, context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflated against the parent without attaching, so the cell gets layout params suited
            // to the RecyclerView.
            View view = LayoutInflater.from(ComponentLiveLookBackView.this.getContext()).inflate(R.layout.related_column_item, viewGroup, false);
            return new RecommendComponentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecommendComponentViewHolder) {
                RecommendComponentViewHolder myHolder = (RecommendComponentViewHolder) holder;

                // A new listener is set on every bind and captures the position at bind time.
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (itemClickListener != null) {

                            itemClickListener.onItemClick(position, true, RecommendComponentAdapter.this);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Requires position to fall inside the adapter's data list.
                myHolder.onBindViewHolder(getData().get(position));
            }
        }
    }

    private class RecommendComponentViewHolder extends RecyclerView.ViewHolder {
        public RecommendComponentViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Views are looked up on every bind rather than cached in the holder.
         */
        public void onBindViewHolder(ArticleItem articleItem) {
            ImageView mBackgroundImage = itemView.findViewById(R.id.relatedColumnImage);
            TextView mTitle = itemView.findViewById(R.id.relatedColumnTitle);
            CardView mCardView = itemView.findViewById(R.id.card_view);
            // Corners are set to radius 0 when the server config turns rounding off; otherwise the
            // card keeps its existing radius.
            if (!AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {
                mCardView.setRadius(0);
            }
            Drawable drawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // The app's default drawable is passed along with the logo URL.
            FunKt.load(mBackgroundImage, articleItem.getLogo(), drawable);
            mTitle.setText(articleItem.getTitle());
            mTitle.setIncludeFontPadding(false);
            // payTips receives the title view, the pay label text, the article, and the label size
            // and corner radius in pixels.
            PayTipsUtilsKt.payTips(mTitle, itemView.getContext().getResources().getText(R.string.pay_a_pei),
                    articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        }
    }

    /**
     * ListView-style adapter over its own copy of an article list, filling related_column_item
     * cells.
     */
    public class RelatedAdapter extends BaseAdapter {
        List<ArticleItem> articleList = new ArrayList<ArticleItem>();
        Context mContext;
        public RelatedAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return articleList.size();
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list are not seen until the next call. It then refreshes attached views.
         */
        public void setArticleList(List<ArticleItem> articleList) {
            this.articleList.clear();
            this.articleList.addAll(articleList);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return articleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id names a slot, not a particular article.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is offered and inflates a new cell, with no parent, only
            // when none is available.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.related_column_item, null);
            }
            NetImageViewX netImageViewX = (NetImageViewX) convertView.findViewById(R.id.relatedColumnImage);
            TextView title = (TextView) convertView.findViewById(R.id.relatedColumnTitle);
            title.setIncludeFontPadding(false);
            netImageViewX.defaultBackGroundResId = R.drawable.defaultloading_rectbg;
            netImageViewX.load(articleList.get(position).getLogo());
            PayTipsUtilsKt.payTips(title, mContext.getResources().getText(R.string.pay_a_pei),
                    articleList.get(position), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            return convertView;
        }
    }
}
