/*
 * Binds each GivenMoneyItem in the public data list to a row inflated from
 * item_given_money_people, and GivenMoneyPeopleHolder loads the avatar. Callers change data
 * directly and must notify the adapter themselves, because nothing here does.
 */
package com.fenralia.app.newsmodule.pay;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/** The avatars of the people who tipped an article. */
public class GivenMoneyPeopleListAdapter extends RecyclerView.Adapter<GivenMoneyPeopleHolder> {
    /**
     * The list object never changes; callers replace only its contents.
     */
    public final List<GivenMoneyItem> data = new ArrayList<>();

    @NonNull
    @Override
    public GivenMoneyPeopleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GivenMoneyPeopleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_given_money_people, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GivenMoneyPeopleHolder holder, int position) {
        holder.loadAV(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
