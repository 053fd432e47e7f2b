package com.fenralia.app.newsmodule.adaptor.movie;

import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;

/**
 * Detail of a movie item (news type 17): the video-on-demand detail and player of
 * VideoVodDetailActivity, same extras ("data", "type", "catalog").
 */
public class MovieVodDetailActivity extends VideoVodDetailActivity {
}
