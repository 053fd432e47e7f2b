package com.fenralia.app.model.news;

import com.fenralia.app.assembly.util.DateParse;

import java.io.Serializable;
import java.util.Date;

/**
 * One program of a live channel's schedule, from starttime to endtime ("yyyy-MM-dd HH:mm:ss").
 * playerStart is a time (ms) to play the stream from: -1 live, 0 the program's own times.
 */
public class ProgramListItem implements Serializable {
    public enum GuideItemState {NONE, COMING_SOON, APPOINTMENTED, LIVE, REPLAY}

    public int id, appointmentId;
    public String name, starttime, endtime;
    public boolean isAppointment;
    public long playerStart;

    /** Not begun (booked or not), on air, over (to be replayed), or NONE when its times are unreadable. */
    public static GuideItemState getItemState(ProgramListItem item) {
        Date start = DateParse.parseDate(item.starttime, null);
        Date end = DateParse.parseDate(item.endtime, null);
        if (start == null || end == null) return GuideItemState.NONE;
        long now = System.currentTimeMillis();
        if (now < start.getTime()) return item.isAppointment ? GuideItemState.APPOINTMENTED : GuideItemState.COMING_SOON;
        return now <= end.getTime() ? GuideItemState.LIVE : GuideItemState.REPLAY;
    }

    /** The start as a time in ms, 0 when unreadable. */
    public long getStartLong() {
        Date start = DateParse.parseDate(starttime, null);
        return start == null ? 0 : start.getTime();
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getStarttime() { return starttime; }
    public String getEndtime() { return endtime; }
    public long getPlayerStart() { return playerStart; }
    public void setPlayerStart(long playerStart) { this.playerStart = playerStart; }
    public boolean getAppointment() { return isAppointment; }
    public void setAppointment(boolean appointment) { isAppointment = appointment; }
    public void setAppointmentId(int appointmentId) { this.appointmentId = appointmentId; }
}
