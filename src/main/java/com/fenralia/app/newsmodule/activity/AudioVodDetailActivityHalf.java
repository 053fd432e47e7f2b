/*
 * The same screen as AudioVodDetailActivity with the half-screen layout. Because isFullScreen
 * returns false, initView calls initHalfScreenView.
 */
package com.fenralia.app.newsmodule.activity;

import com.fenralia.app.newsmodule.R;

/** AudioVodDetailActivity in the half-screen audio style (audio_style 1). */
public class AudioVodDetailActivityHalf extends AudioVodDetailActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_audiodetail_activity_half;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
