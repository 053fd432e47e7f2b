/*
 * Binds one day's program guide into a RecyclerView: each row gets the program's start time as
 * HH:mm and its name, then one colour shared by both texts. The colour comes from
 * ProgramListItem.getItemState combined with the startLong..endLong window the screen writes into
 * the public fields. A row is highlighted when it is live or when its start falls inside that
 * window. The fields are only read while binding, so after changing them the caller has to refresh
 * the adapter before rows show the new highlight.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A day's programs: start time and name. The program on air, and the one being played back (its start
 * within startLong..endLong), show in the channel's main colour; programs still to come in grey.
 */
public class ChatLiveProgramListAdapter extends BaseRecyclerAdapterX<ProgramListItem> {
    /**
     * The half-open window [startLong, endLong) of the program being played back; a startLong of 0
     * or less turns the playback highlight off.
     */
    public long startLong, endLong;
    private final int mainColor;

    public ChatLiveProgramListAdapter(Context context, int mainColor) {
        super(context);
        this.mainColor = mainColor;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflate(R.layout.broadcast_program_item, parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ProgramListItem item = getItem(position);
        TextView time = holder.itemView.findViewById(R.id.time);
        TextView title = holder.itemView.findViewById(R.id.title);
        long start = item.getStartLong();
        // A start of 0 or less means no known time, so the cell is left blank instead of
        // formatting the epoch.
        time.setText(start > 0 ? new SimpleDateFormat("HH:mm", Locale.CHINA).format(start) : "");
        title.setText(item.getName());
        ProgramListItem.GuideItemState state = ProgramListItem.getItemState(item);
        // Example: with startLong at 10:00 and endLong at 11:00, a program starting at 10:00
        // counts as played, and one starting at 11:00 does not.
        boolean played = startLong > 0 && start >= startLong && start < endLong;
        // Live or played rows take mainColor, coming-soon rows gray, and every other state dark
        // gray.
        int color = state == ProgramListItem.GuideItemState.LIVE || played ? mainColor
                : state == ProgramListItem.GuideItemState.COMING_SOON ? Color.GRAY : Color.DKGRAY;
        time.setTextColor(color);
        title.setTextColor(color);
    }
}
