/*
 * Binds a list of day items into centred TextViews built in code, with no layout file.
 * selectedIndex is the only state. setSelectedIndex stores it and redraws every row, so both the
 * old and the new choice change colour. onBindViewHolder compares each position with it to pick
 * the blue colour or the default one.
 */
package com.fenralia.app.newsmodule.fragment.navlive;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;

/** The live tab's strip of program days: one label a day ("今" for today), the chosen day in blue. */
public class NavLiveProgramDateAdapter extends BaseRecyclerAdapterX<NavDateItem> {
    /**
     * Starts at 0, so the first day shows blue until a choice is set. An index outside the items
     * leaves every day in the default colour.
     */
    private int selectedIndex;

    public NavLiveProgramDateAdapter(Context context) {
        super(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Chooses a day and redraws the strip. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView day = new TextView(parent.getContext());
        int pad = parent.getResources().getDimensionPixelSize(R.dimen.dimen4);
        day.setPadding(pad * 3, pad * 2, pad * 3, pad * 2);
        day.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(day) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView day = (TextView) holder.itemView;
        day.setText(getItem(position).getText());
        day.setTextColor(ContextCompat.getColor(day.getContext(), position == selectedIndex ? R.color.style_blue : R.color.appfacnavoldproamitemcolor));
    }
}
