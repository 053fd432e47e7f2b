/*
 * Shows one day of a channel's programme guide, giving each row its start time, name and a state
 * label from ProgramListItem.getItemState. The row at selectedIndex overrides its state with the
 * playing label and colour. The owner sets selectedIndex and then refreshes; the subclasses shown
 * change only textColor in their constructors.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The programs of one day of a live channel: start time, name and state (playing, live, replay, booking). */
public class LiveProgramAdaptor extends BaseAdaptor<ProgramListItem> {
    /** the row being played, -1 for none */
    public int selectedIndex = -1;
    /** the row on air now, -1 for none */
    public int livingIndex = -1;
    /** text of the replay state */
    public int replayStrId = 0;
    /**
     * Colour for rows that are neither selected nor upcoming. It is protected so subclass
     * constructors can set it before any row is drawn.
     */
    protected int textColor = 0xFF333333;
    /**
     * One formatter per adaptor, used only from getView.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public LiveProgramAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old views, so every text and colour below is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_itemprogram1, parent, false);
        }
        ProgramListItem item = getItem(position);
        TextView time = convertView.findViewById(R.id.time);
        TextView name = convertView.findViewById(R.id.programName);
        TextView state = convertView.findViewById(R.id.tv_back_booking);
        ProgramListItem.GuideItemState s = ProgramListItem.getItemState(item);
        // The live tag follows the guide state and not selectedIndex, so the programme on air
        // keeps its tag while another row plays.
        convertView.findViewById(R.id.liveTag).setVisibility(s == ProgramListItem.GuideItemState.LIVE ? View.VISIBLE : View.GONE);
        boolean playing = position == selectedIndex;
        String text;
        // The order sets precedence: the selected row reads as playing even when it is also live
        // or a replay, and any other state gets empty text.
        if (playing) {
            text = "播放中";
        } else if (s == ProgramListItem.GuideItemState.LIVE) {
            text = "直播中";
        } else if (s == ProgramListItem.GuideItemState.REPLAY) {
            // A replayStrId of 0 means no string resource was set, so the built-in text is used.
            text = replayStrId != 0 ? mContext.getString(replayStrId) : "回看";
        } else if (s == ProgramListItem.GuideItemState.APPOINTMENTED) {
            text = "已预约";
        } else if (s == ProgramListItem.GuideItemState.COMING_SOON) {
            text = "预约";
        } else {
            text = "";
        }
        state.setText(text);
        // Example: the selected row is 0xFF7095F7 whatever its state, an unselected upcoming row
        // is gray, and all other rows, live and replay included, use textColor.
        int color = playing ? 0xFF7095F7 : s == ProgramListItem.GuideItemState.COMING_SOON ? Color.GRAY : textColor;
        time.setTextColor(color);
        name.setTextColor(color);
        state.setTextColor(color);
        name.setText(item.getName());
        try {
            // Parses the start time with DateParse.mDateFormat and shows hours and minutes. On a
            // parse failure or a null start time, the caught exception makes the raw string show
            // instead.
            time.setText(timeFormat.format(DateParse.mDateFormat.parse(item.getStarttime())));
        } catch (Exception e) {
            time.setText(item.getStarttime());
        }
        return convertView;
    }
}
