/*
 * Turns a full-width list row, whose view is itself a RecyclerView, into a three-column grid of
 * live article cards. The holder builds a RecyclerGridViewAdpter, registers itself as that
 * adapter's click listener, and gets the articles and catalog through setGridAdapter. Taps come
 * back from the adapter as onItemClick with the tapped position. That position is turned into an
 * article and opened through NewsItemClickUtils with the current catalog.
 */
package com.fenralia.app.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.GridSpacingItemDecoration;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

//全宽度的一个recyclerView

public class RecyclerGridStyleHolder extends BaseViewHolder implements AdapterView.OnItemClickListener{

    public RecyclerGridViewAdpter adaptor;
    Context mContext;
    public CatalogItem catalogItem;
    RecyclerView gridView;
    public RecyclerGridStyleHolder(View itemView) {
        super(itemView);
        gridView= (RecyclerView)itemView;
        adaptor=new RecyclerGridViewAdpter(itemView.getContext());
        // This is set before any card is created, because the adapter wires card clicks only if a
        // listener is present when each card's view is made.
        adaptor.listener = this;
        GridLayoutManager layoutManager=new GridLayoutManager(itemView.getContext(),3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridView.addItemDecoration(new GridSpacingItemDecoration(3, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen4), false));
        mContext=itemView.getContext();
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(adaptor);
    }
    public void setGridAdapter( List<ArticleItem> datas,  CatalogItem catalogItem){
        RecyclerGridViewAdpter gridAdapter=(RecyclerGridViewAdpter)adaptor;
        gridAdapter.catalogItem = catalogItem;
        this.catalogItem = catalogItem;
        adaptor.setData(datas);
        adaptor.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleItem item =adaptor.getItem(position);
        // Nothing is opened when no article is found for the position.
        if(item!=null){
            NewsItemClickUtils.OpenItemNewsHandle(mContext,item.getType(),item,catalogItem);
        }
    }
}
