/*
 * Shows live channels as a horizontal strip that reuses the drop-down row layout and holder,
 * marking the row at selectedIndex as chosen.
 */
package com.fenralia.app.newsmodule.fragment.navlive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;

/** The live tab's horizontal strip of channels; rows as in the channel drop-down, the chosen one in blue. */
public class NavLiveChannelTableAdapter extends BaseRecyclerAdapterX<ArticleItem> {
    /**
     * Position of the chosen channel; it is 0 until set, so the first row starts out chosen.
     */
    private int selectedIndex;

    public NavLiveChannelTableAdapter(Context context) {
        super(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Chooses a channel and redraws the strip. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // A full redraw is needed because both the previously chosen row and the newly chosen row
        // change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = inflate(R.layout.navchanneldropdownitem, parent);
        // Width is forced to wrap content so rows sit side by side; padding is three dimen4 on
        // each side and two above and below, for example 12 and 8 px when dimen4 is 4 px.
        row.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int pad = parent.getResources().getDimensionPixelSize(R.dimen.dimen4);
        row.setPadding(pad * 3, pad * 2, pad * 3, pad * 2);
        return new NavLiveDropDownListAdapter.NavLiveChannelDropDownItem(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((NavLiveDropDownListAdapter.NavLiveChannelDropDownItem) holder).update(position == selectedIndex, getItem(position));
    }
}
