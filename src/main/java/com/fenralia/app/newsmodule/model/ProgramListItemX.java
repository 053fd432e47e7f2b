package com.fenralia.app.newsmodule.model;

import com.tencent.liteav.demo.superplayer.ui.videoPlay.MediaProgramItem;
import com.fenralia.app.model.news.ProgramListItem;

/** A program of a live channel's bill as the player's program list shows it: name and times. */
public class ProgramListItemX implements MediaProgramItem {
    public String name;
    public String starttime;
    public String endtime;

    public void parse(ProgramListItem item) {
        name = item.getName();
        starttime = item.getStarttime();
        endtime = item.getEndtime();
    }
}
