package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * The player of a live card. An audio stream (setMp3) shows no picture, so the card's audio
 * background stays visible; the card's own button (setmClickListener) takes the place of the
 * full-screen button.
 */
public class MyJzvdStd extends JzvdStd {
    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMp3(boolean isMp3) {
        textureViewContainer.setVisibility(isMp3 ? View.INVISIBLE : View.VISIBLE);
    }

    public void setmClickListener(View.OnClickListener listener) {
        fullscreenButton.setOnClickListener(listener);
    }
}
