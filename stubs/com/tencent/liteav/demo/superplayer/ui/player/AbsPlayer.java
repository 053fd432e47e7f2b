// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): a controller layer drawn over the video (window or full screen).
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.ui.videoPlay.CodeSnippet;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.OnDanmuSwitchChangeListener;

/** The controls of a player: a top bar (title, buttons) and a bottom bar (time, progress, buttons). */
public abstract class AbsPlayer extends RelativeLayout {
    protected final LinearLayout topBar, bottomBar;
    private final ImageView ivDanmu;
    private OnDanmuSwitchChangeListener danmuListener;
    protected CodeSnippet playClick;

    public AbsPlayer(Context context) {
        super(context);
        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams top = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        top.addRule(ALIGN_PARENT_TOP);
        addView(topBar, top);
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, bottom);
        ivDanmu = new ImageView(context);
        ivDanmu.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            if (danmuListener != null) danmuListener.onDanmuSwitchChange(v.isSelected());
        });
        bottomBar.addView(ivDanmu);
    }

    protected <T extends View> T add(LinearLayout bar, T view, int id) {
        view.setId(id);
        bar.addView(view, view instanceof SeekBar ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    protected TextView text(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(0xFFFFFFFF);
        return tv;
    }

    public ImageView getIv_danmu() {
        return ivDanmu;
    }

    public void setDanmuButtonListener(OnDanmuSwitchChangeListener listener) {
        danmuListener = listener;
    }

    public void setLive(boolean live) {
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
