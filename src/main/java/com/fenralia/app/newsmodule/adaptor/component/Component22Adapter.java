/*
 * RecyclerView adapter for a horizontal row of articles, using one of two item layouts chosen by
 * small_pic. Binding tags each item view with its article, which the shared click listener reads
 * to open it, and sizes each item so the first and last get extra edge padding. The owner must set
 * componentItem and catalogItem, both public, before any item is clicked.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.topic.HorionalTopicItemHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.utils.ClickUtils;
import com.utils.DisplayUtil;

import java.util.List;

public class Component22Adapter extends BaseRecyclerAdapter<ArticleItem> implements View.OnClickListener
{
    public ComponentItem componentItem;
    public CatalogItem catalogItem;
    /**
     * 1 selects the small-picture layout and width; any other value selects the other layout and
     * 220 dp.
     */
    private int small_pic = 0;

    /**
     * Only affects holders created afterwards, since onCreateViewHolder picks the layout.
     */
    public void setSmall_pic(int small_pic) {
        this.small_pic = small_pic;
    }

    public Component22Adapter(Context context)
    {
        super(context);
    }

    public Component22Adapter(List<ArticleItem> dataList, Context context)
    {
        super(dataList, context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Log.e("APPTAG","Component22Adapter-onCreateViewHolder-small_pic:"+small_pic);
        HorionalTopicItemHolder viewHolder;
        if (small_pic==1){
            viewHolder = new HorionalTopicItemHolder(LayoutInflater.from(this.context).inflate(R.layout.cpt22_htopicstyleitem_small_pic,parent, false));
        }else {
            viewHolder = new HorionalTopicItemHolder(LayoutInflater.from(this.context).inflate(R.layout.cpt22_htopicstyleitem_other_pic,parent, false));
        }
        viewHolder.isSmall = small_pic==1;
        // One listener serves all items; it finds the article through the view tag set in
        // onBindViewHolder.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        HorionalTopicItemHolder viewHolder = (HorionalTopicItemHolder) holder;
        // The tag must be set on every bind because views are recycled across positions.
        holder.itemView.setTag(getItem(position));
        viewHolder.setData(getItem(position));

        //布局参数为空时，等到绘制前再设置宽度
        if(holder.itemView.getLayoutParams() == null)
        {
            // setItemWidth writes into the existing layout params, so when there are none yet the
            // width is applied just before the first draw; the listener removes itself so that it
            // runs once.
            holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    setItemWidth(holder.itemView, position);
                    return true;
                }
            });
        }
        else
        {
            setItemWidth(holder.itemView, position);
        }
    }

    /**
     * 设置item宽度，小图约为屏幕宽度的0.29，否则220dp；首尾项额外加14dp边距
     * @param view
     * @param position
     */
    protected void setItemWidth(View view, int position){
        int width;
        if (small_pic==1){
            // For example, a 1080 px wide screen gives 1080 * 0.293333 = 316.8, truncated to 316
            // px.
            width = (int) (Utility.getScreenSize(context)[0] * 0.293333F);
        }else {
            width = Utility.dpToPx(context,220);
        }
        // With a single item only the first-item branch runs, so that item gets left padding only.
        if (position==0){
            view.setPadding(DisplayUtil.dip2px(context,14),0,0,0);
            width += DisplayUtil.dip2px(context,14);
        }else if (position==getData().size()-1){
            view.setPadding(0,0,DisplayUtil.dip2px(context,14),0);
            width += DisplayUtil.dip2px(context,14);
        }else{
            // Middle items reset their padding because a recycled view may have been an edge item.
            view.setPadding(0,0,0,0);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
        view.requestLayout();
    }



    @Override
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ClickUtils.delayClickable(v);
        // Requires catalogItem and componentItem to be set beforehand; the catalog name is
        // overwritten with the component's sname on every click.
        ArticleItem topicItem = (ArticleItem) v.getTag();

        catalogItem.setCatname(componentItem.sname);
        NewsItemClickUtils.OpenItemNewsHandle(context, topicItem.getType(), topicItem,catalogItem);
        NBSActionInstrumentation.onClickEventExit();
    }
}
