package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;

/** The program list in the chat style of a live audio page. */
public class LiveProgramChatAdaptor extends LiveProgramAdaptor {
    public LiveProgramChatAdaptor(Context context) {
        super(context);
        textColor = 0xFF666666;
    }
}
