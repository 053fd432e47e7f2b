package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.LiveProgramListReciver.ProgramWeekItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.fenralia.app.newsmodule.interfaces.DataInitCall;

/** The days of a channel's program guide; the chosen day is marked, and setSelectedDay has the screen show it. */
public class ChatLiveProgramDateAdapter extends BaseRecyclerAdapterX<ProgramWeekItem> {
    public int selectedIndex;
    private DataInitCall call;

    public ChatLiveProgramDateAdapter(Context context) {
        super(context);
    }

    public void setCall(DataInitCall call) {
        this.call = call;
    }

    /** Chooses the day given as yyyyMMdd (the first day when the guide lacks it) and tells the screen. */
    public void setSelectedDay(String day) {
        selectedIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            if (day.equals(data.get(i).getDate())) selectedIndex = i;
        }
        notifyDataSetChanged();
        if (call != null && !data.isEmpty()) call.onInitSelect(selectedIndex);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflate(R.layout.broadcast_date_item, parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ProgramWeekItem item = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.weekDay)).setText(item.week);
        ((TextView) holder.itemView.findViewById(R.id.text)).setText(item.getTitle());
        holder.itemView.setSelected(position == selectedIndex);
    }
}
