/*
 * Feeds ArticleItems into a horizontal topic strip, two cards per screen width, each built by
 * HorionalTopicItemHolder. The adapter itself is the click listener for every row. It reads the
 * bound ArticleItem from the row's tag and opens it through NewsItemClickUtils, together with
 * catalogItem.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class HorzionalTopicAdapter extends BaseRecyclerAdapter<ArticleItem> implements View.OnClickListener{
    /**
     * A value of 0 means not yet computed; it is filled on the first bind and reused for later
     * rows.
     */
    public int singleWidth = 0;
    public HorzionalTopicAdapter(Context context) {
        super(context);
    }

    public HorzionalTopicAdapter(List<ArticleItem> datas, Context context) {
        super(datas, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HorionalTopicItemHolder holder = new HorionalTopicItemHolder(LayoutInflater.from(context).inflate(R.layout.horizonaltopicstyleitem,parent,false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        HorionalTopicItemHolder holder = (HorionalTopicItemHolder)holder1;

        if (singleWidth == 0) {
            // Half of the screen width after two dimen8 and two dimen14 insets. Example: 1080 px
            // screen, 24 px and 42 px insets give (1080-48-84)/2 = 474. The height is then
            // 474*107/160 = 316 in integer division.
            singleWidth = (Utility.getScreenSize(context)[0] -
                    context.getResources().getDimensionPixelSize(R.dimen.dimen8) * 2 -
                    context.getResources().getDimensionPixelSize(R.dimen.dimen14)*2)/2;
        }
        ViewGroup.LayoutParams layoutParams= holder.itemLogo.getLayoutParams();
        layoutParams.width = singleWidth;
        layoutParams.height = singleWidth*107/160;
        holder.itemLogo.setLayoutParams(layoutParams);

        // The tag must be set on bind because onClick reads the article from it, not from the
        // position.
        holder1.itemView.setTag(getItem(position));
        holder.setData(getItem(position));
    }


    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click handling for the instrumentation library.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ArticleItem item = (ArticleItem) v.getTag();
        NewsItemClickUtils.OpenItemNewsHandle(context,item.getType() ,item,catalogItem);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Passed to the click handler; it stays null unless the caller assigns it.
     */
    public CatalogItem catalogItem;
}
