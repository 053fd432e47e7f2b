package com.fenralia.app.newsmodule.activity;

import com.fenralia.app.newsmodule.R;

/**
 * The half-screen audio style (audio_style 1): the same player as BaseAudioActivity in the
 * half-screen layout (cover, summary block and player panel over the detail components).
 */
public abstract class BaseAudioActivityHalf extends BaseAudioActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_audiodetail_activity_half;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
