/*
 * Adapter for a RecyclerView that shows article rows with a title and a logo image, plus a footer
 * row chosen by the data item itself. getItemViewType maps each item to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the article
 * rows. A click on an article row opens the item through NewsItemClickUtils, using the catalog set
 * through setCatalogItem.
 */
package com.fenralia.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SecondFloorAdapter extends BaseRecyclerAdapter<ArticleItem> {
    /**
     * Serves as both an item type value in the data and the view type id, so an item whose
     * getType() equals it is drawn as the footer.
     */
    public static final int FOOTER_PULLBACK = 2019000;
    /**
     * Placeholder drawable, fetched once per adapter and shown while each logo loads.
     */
    private Drawable defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
    /**
     * Passed to every click handler and read at click time, so it is null until setCatalogItem
     * runs and a later call affects rows already shown.
     */
    private CatalogItem catalogItem;

    public SecondFloorAdapter(Context context) {
        super(context);
    }

    public SecondFloorAdapter(List<ArticleItem> data, Context context) {
        super(data, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case FOOTER_PULLBACK:
                inflate = LayoutInflater.from(context).inflate(R.layout._fshfloorfooter, parent, false);
                // The footer holder is a plain anonymous ViewHolder with no binding logic, so the
                // footer shows its layout exactly as inflated.
                holder = new RecyclerView.ViewHolder(inflate) {
                };
                break;
            default:
                inflate = LayoutInflater.from(context).inflate(R.layout.second_floor_common_item, parent, false);
                holder = new ImageViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is marked by an entry in the data list, so the list must hold an item at
        // every position, the footer included.
        ArticleItem item = getItem(position);
        if (item.getType() == FOOTER_PULLBACK) {
            return FOOTER_PULLBACK;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only CommonSecondFloorViewHolder subclasses are bound, which skips the footer holder.
        if (holder instanceof CommonSecondFloorViewHolder) {
            ((CommonSecondFloorViewHolder) (holder)).onBindViewHolder(getData().get(position));
        }
    }

    class ImageViewHolder extends CommonSecondFloorViewHolder<ArticleItem> implements View.OnClickListener {
        private ImageView imageItem;
        private ArticleItem articleItem;
        TextView title;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            imageItem = itemView.findViewById(R.id.image_item);
            title = itemView.findViewById(R.id.title);
        }

        @Override
        protected void onBindViewHolder(ArticleItem articleItem) {
            super.onBindViewHolder(articleItem);
            // The listener and the articleItem field are reset on each bind, so a recycled holder
            // opens the item it currently shows.
            itemView.setOnClickListener(this);
            this.articleItem = articleItem;
            title.setText(articleItem.getTitle());
            FunKt.load(imageItem, articleItem.getLogo(), defaultLoading);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The item's own type picks how it opens, and catalogItem may be null if it was never
            // set.
            NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, catalogItem);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }
}
