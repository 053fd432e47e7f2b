/*
 * Adapts a list of articles to a RecyclerView and binds each one as a live card through
 * LiveNewsExtraStyle1LayoutHolder. The adapter is itself the click handler for every card and
 * forwards taps to an AdapterView-style listener. It passes a null parent and an id of 0, so the
 * listener must rely only on the position.
 */
package com.fenralia.app.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsExtraStyle1LayoutHolder;

import java.util.List;

public class RecyclerGridViewAdpter extends BaseRecyclerAdapter<ArticleItem> implements View.OnClickListener {
    public AdapterView.OnItemClickListener listener;
    public CatalogItem catalogItem;

    public RecyclerGridViewAdpter(Context context) {
        super(context);
    }

    public RecyclerGridViewAdpter(List<ArticleItem> list, Context context) {
        super(list, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LiveNewsExtraStyle1LayoutHolder holder = new LiveNewsExtraStyle1LayoutHolder(LayoutInflater.from(context).inflate(R.layout.aappfactory_itemliststyle_extraliveliststyle1, parent, false));
        // A listener assigned after a card is created never reaches that card, since the click
        // handler is attached only here.
        if (listener != null) {
            holder.itemView.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LiveNewsExtraStyle1LayoutHolder) holder).setExtraLiveStyleItemData(getItem(position));
    }

    @Override
    public void onClick(View v) {
        // The card's parent is the RecyclerView, and the position can be RecyclerView.NO_POSITION
        // when the card is not bound to an item; it is passed on unchanged.
        int position = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
        if (listener != null) {
            listener.onItemClick(null, v, position, 0);
        }
    }
}
