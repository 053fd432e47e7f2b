package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.graphics.Color;

/** The program list of the audio player's half-screen pop-up; lightText for its dark background. */
public class LiveProgramAdaptor1 extends LiveProgramAdaptor {
    public LiveProgramAdaptor1(Context context, boolean lightText) {
        super(context);
        if (lightText) textColor = Color.WHITE;
    }
}
