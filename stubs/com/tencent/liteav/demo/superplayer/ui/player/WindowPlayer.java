// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): the controls of the player in its place on the page.
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fenralia.app.view.ReadPlayView2;
import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.CodeSnippet;

public class WindowPlayer extends AbsPlayer {
    public WindowPlayer(Context context) {
        super(context);
        add(topBar, new ImageView(context), R.id.superplayer_iv_back);
        add(topBar, text(context), R.id.superplayer_tv_title);
        add(topBar, new ImageView(context), R.id.small_floating);
        add(topBar, new ImageView(context), R.id.superplayer_iv_hide).setVisibility(GONE);
        add(topBar, new ImageView(context), R.id.iv_more);
        add(topBar, new ImageView(context), R.id.superplayer_iv_view).setVisibility(GONE);
        LinearLayout state = add(topBar, new LinearLayout(context), R.id.stateLayout);
        state.setVisibility(GONE);
        ReadPlayView2 read = new ReadPlayView2(context);
        read.setId(R.id.readPlayView);
        state.addView(read);
        state.addView(text(context));
        state.getChildAt(1).setId(R.id.stateText);
        add(bottomBar, new ImageView(context), R.id.superplayer_iv_replay).setVisibility(GONE);
        add(bottomBar, text(context), R.id.superplayer_tv_current);
        add(bottomBar, new SeekBar(context), R.id.superplayer_seekbar_progress);
        add(bottomBar, text(context), R.id.superplayer_tv_duration);
        add(bottomBar, new ImageView(context), R.id.superplayer_iv_fullscreen);
        setOnClickListener(v -> {
            if (playClick != null) playClick.code(v);
        });
    }

    public void setJustHidden(boolean justHidden) {
    }

    public void setPlayClickLins(CodeSnippet codeSnippet) {
        playClick = codeSnippet;
    }
}
