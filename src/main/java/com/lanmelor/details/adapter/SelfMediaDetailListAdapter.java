/*
 * Binds ArticleMeta rows for one author's list into a RecyclerView and opens the tapped entry. The
 * type given at construction, not a per-row view type, picks one layout for every row. Article and
 * photo types share a text-and-image row, and any other type gets the video row. The fragment
 * feeds rows through setListData for a first page and through addListData for later pages. Each
 * click finds its row from the position stored in the item view's tag.
 */
package com.lanmelor.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.lanmelor.details.been.article.ArticleMeta;

import java.util.ArrayList;
import java.util.List;

public class SelfMediaDetailListAdapter<T> extends RecyclerView.Adapter<MViewHolder> implements View.OnClickListener {

    /**
     * Rows change only through setListData and addListData, so positions stay valid until the next
     * full notify.
     */
    private List<ArticleMeta> datas = new ArrayList<>();
    private Context mContext;
    private int type = 0;

    //文章 content 类型: 1
    public static final int TYPE_ARTICLE = 1;
    //图集 2
    public static final int TYPE_PHOTO = 2;
    //视频 5
    public static final int TYPE_VIDEO = 5;

    public SelfMediaDetailListAdapter(Context context, int type) {
        this.type = type;
        this.mContext = context;
    }

    /**
     * Clears the rows, then reuses addListData, so a replace costs a single notifyDataSetChanged.
     */
    public void setListData(List<ArticleMeta> list) {
        datas.clear();
        addListData(list);
    }

    public void addListData(List<ArticleMeta> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MViewHolder mViewHolder = null;
        if (type == TYPE_ARTICLE || type == TYPE_PHOTO) {
            mViewHolder = new MViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lanmelor2_adapter_lefttxt_rigntimg_item, parent, false));
        } else {
            mViewHolder = new MViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lanmelor2_adapter_video_content_detail, parent, false));
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, final int position) {

        // Each branch sets up only the type-specific views; the shared fields below are bound for
        // every type.
        if (type == TYPE_ARTICLE) {
            holder.photoFlag.setVisibility(View.GONE);
        } else if (type == TYPE_PHOTO) {
            // Shows the image count followed by the 图 suffix, so 6 gives 6图.
            holder.photoNumb.setText(datas.get(position).getImage_counts() + "图");
        } else if (type == TYPE_VIDEO) {
            // For videos the publish time is re-anchored: its start lines up with the logo's start
            // and its top sits 10dp below the logo. Its height wraps its content and its width
            // stretches to its constraints.
            ConstraintLayout layout = (ConstraintLayout) holder.mPublishTime.getParent();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.connect(holder.mPublishTime.getId(), ConstraintSet.START, holder.mLogo.getId(), ConstraintSet.START);
            constraintSet .connect(holder.mPublishTime.getId(), ConstraintSet.TOP, holder.mLogo.getId(), ConstraintSet.BOTTOM, Utility.dpToPx(mContext, 10.0F));
            constraintSet.constrainHeight(holder.mPublishTime.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainWidth(holder.mPublishTime.getId(), ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.applyTo(layout);
        }
        holder.mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FunKt.load(holder.mLogo, datas.get(position).getLogo());
        holder.mTitle.setText(datas.get(position).getTitle());
        holder.mPublishTime.setVisibility(View.VISIBLE);
        holder.mPublishTime.setText(datas.get(position).getPublishDate_format());

        // Storing the position lets this one listener find the row in onClick.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);


    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // Reads the position stored in onBindViewHolder and uses it as an index into datas.
        int postion = (int) v.getTag();
        ArticleItem item = new ArticleItem();
        item.setId(datas.get(postion).getId());
        item.setTitle(datas.get(postion).getTitle());
        // Routing uses the row's own type, not the adapter's type; only id and title are copied
        // into the ArticleItem, which is sent with an empty CatalogItem.
        NewsItemClickUtils.OpenItemNewsHandle(mContext, datas.get(postion).getType(), item, new CatalogItem());
    }
}
