package com.fenralia.app.quanzi.view;

import android.content.Context;
import android.util.AttributeSet;

/** One page of a topic's full-screen video list; like a post's video area, a tap restarts a stopped video. */
public class HuaTiDetailVideoView extends DongTaiVideoView {

    public HuaTiDetailVideoView(Context context) {
        super(context);
    }

    public HuaTiDetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
