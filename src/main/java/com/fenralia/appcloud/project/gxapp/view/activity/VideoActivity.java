/*
 * Shows one video content item. onCreate builds the player and two text views in code and requests
 * the content by id. dataBack then fills the player, its thumbnail and the texts from the answer's
 * meta. All players are released when the page is destroyed.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.beans.DetailBean;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** A video content (its id is the "" extra): the player with its picture, then its title and summary. */
public class VideoActivity extends AppCompatActivity implements DataCallBack {
    private JCVideoPlayerStandard player;
    private TextView title;
    private TextView summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        player = new JCVideoPlayerStandard(this);
        title = new TextView(this);
        summary = new TextView(this);
        root.addView(player);
        root.addView(title);
        root.addView(summary);
        // 420 design pixels scaled to the screen, about 605 on a 1080-pixel-wide device.
        SizeUtils.setLayoutSizeHeight(player, 420);
        setContentView(root);
        // The "" extra must hold decimal digits, or Integer.parseInt throws. Order 1 tags the
        // answer.
        HttpCent.getInstance(this).contentShow(Integer.parseInt(getIntent().getStringExtra("")), this, 1);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases any playing video before the page goes away.
        JCVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void dataBack(Object obj, int order) {
        // Any order is treated as the content answer.
        DetailBean.Meta meta = JSON.parseObject((String) obj, DetailBean.class).getMeta();
        // An answer without meta leaves the page empty.
        if (meta == null) return;
        player.setUp(meta.getVideoUrl(), 0, meta.getTitle());
        // Loads the picture into the player's own thumbnail view, which shows before playback.
        Glide.with(this).load(meta.getLogo()).into(player.thumbImageView);
        title.setText(meta.getTitle());
        summary.setText(meta.getSummary());
    }

    /**
     * Errors are not handled, so the views stay blank.
     */
    @Override
    public void finishBack() {
    }

    @Override
    public void errorBack(String error, int order) {
    }

    @Override
    public void solve(String type) {
    }
}
