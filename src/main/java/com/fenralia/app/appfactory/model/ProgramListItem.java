package com.fenralia.app.appfactory.model;

import com.fenralia.app.assembly.util.DateParse;

import java.io.Serializable;
import java.util.Date;

/**
 * One program of a radio/TV channel's day schedule (api/content/cast-list): start and end are times in ms,
 * startDateTime/endDateTime the same as text; record 1 with recordUrl when a recording can be replayed.
 */
public class ProgramListItem implements Serializable {
    public enum GuideItemState {NONE, COMING_SOON, APPOINTMENTED, LIVE, REPLAY}

    /** The view type of a program row in a list adapter. */
    public static final int ITEM_TYPE = 0;

    public long id, relaId, sourceId, start, end;
    public String name, relaName, startDateTime, endDateTime, recordUrl, url, imageUrl;
    public int record, state;
    public long appointmentId;
    /** The start as shown in a TV schedule (get-live-info). */
    public String time;
    public boolean appointment;

    /** Not begun (reminder set or not), on air, or over; NONE when its times are unknown. */
    public static GuideItemState getItemState(ProgramListItem item) {
        if (item == null || item.start <= 0 || item.end <= 0) return GuideItemState.NONE;
        long now = System.currentTimeMillis();
        if (now < item.start) return item.appointment ? GuideItemState.APPOINTMENTED : GuideItemState.COMING_SOON;
        return now < item.end ? GuideItemState.LIVE : GuideItemState.REPLAY;
    }

    /** As getItemState, from the text times ("yyyy-MM-dd HH:mm:ss") when the ms times are missing. */
    public static GuideItemState getItemState2(ProgramListItem item) {
        if (item != null && (item.start <= 0 || item.end <= 0)) {
            Date s = DateParse.parseDate(item.startDateTime, null), e = DateParse.parseDate(item.endDateTime, null);
            if (s != null && e != null) {
                item.start = s.getTime();
                item.end = e.getTime();
            }
        }
        return getItemState(item);
    }

    public String getName() {
        return name;
    }

    public String getStartDateTime() {
        return startDateTime;
    }
}
