package com.torvarex.project.shanshipin.activity;

import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;

/** The video detail screen in the ShanShiPin style, for landscape videos; its like button uses the style's icons. */
public class ShanShiPinVideoVodHorizontalStyleActivity extends VideoVodDetailActivity {
}
