package com.fenralia.app.newsmodule.drama;

import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;

/**
 * Player of a drama item (news type 21): the video-on-demand detail of VideoVodDetailActivity for
 * the drama article in "data" ("cdata" carries its catalog).
 */
public class DramaPlayActivity extends VideoVodDetailActivity {
}
