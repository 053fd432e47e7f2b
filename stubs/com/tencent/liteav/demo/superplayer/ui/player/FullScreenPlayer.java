// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): the controls of the player in full screen, with its program list.
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.model.entity.ProgramBean;

import java.util.ArrayList;
import java.util.List;

public class FullScreenPlayer extends AbsPlayer {
    private final ImageView background;
    private final List<ProgramBean> programBeans = new ArrayList<>();

    /** Told which entry of the program list the user picked. */
    public interface ChooseCallback {
    }

    public FullScreenPlayer(Context context) {
        super(context);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(background, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        FrameLayout standby = new FrameLayout(context);
        standby.setId(R.id.standby_fullview_layout);
        addView(standby, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        add(topBar, text(context), R.id.superplayer_tv_title);
        add(topBar, new ImageView(context), R.id.superplayer_iv_snapshot);
        add(topBar, new ImageView(context), R.id.superplayer_iv_more);
        add(topBar, new ImageView(context), R.id.superplayer_iv_view).setVisibility(GONE);
        add(bottomBar, new ImageView(context), R.id.superplayer_iv_replay).setVisibility(GONE);
        add(bottomBar, text(context), R.id.superplayer_tv_current);
        add(bottomBar, new SeekBar(context), R.id.superplayer_seekbar_progress);
        add(bottomBar, text(context), R.id.superplayer_tv_duration);
        add(bottomBar, new ImageView(context), R.id.superplayer_iv_danmuku);
        add(bottomBar, text(context), R.id.superplayer_tv_quality);
        add(bottomBar, text(context), R.id.superplayer_tv_speed);
        add(bottomBar, text(context), R.id.superplayer_tv_choose);
    }

    public void setProgramBeanList(List<ProgramBean> list, boolean show) {
        programBeans.clear();
        if (list != null) programBeans.addAll(list);
        findViewById(R.id.superplayer_tv_choose).setVisibility(show && !programBeans.isEmpty() ? VISIBLE : GONE);
    }

    public void setChooseCallback(ChooseCallback chooseCallback) {
    }

    public void noticeChoosePos(int pos) {
    }

    public void setShowReplay(boolean showReplay) {
        findViewById(R.id.superplayer_iv_replay).setVisibility(showReplay ? VISIBLE : GONE);
    }

    /** The picture shown behind an audio-only stream. */
    public void setBackground(String uri) {
        Glide.with(this).load(uri).into(background);
    }
}
