/*
 * Shows the posts of one live report in a ListView. onCreate requests the list by the id in the ""
 * extra. dataBack replaces the shared list with the parsed posts and notifies PicTextAdapter.
 * Leaving the page releases any running video players.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.beans.LiveResponse;
import com.fenralia.appcloud.project.gxapp.view.adapter.PicTextAdapter;

import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/** A live report (its id is the "" extra): its picture, video and text posts, newest as the server sends them. */
public class LiveInfoActivity extends AppCompatActivity implements DataCallBack {
    /**
     * Filled in place by dataBack; onCreate hands this same instance to the adapter.
     */
    private final List<LiveResponse.LiveBean> list = new ArrayList<>();
    private PicTextAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new PicTextAdapter(this, list);
        listView.setAdapter(adapter);
        setContentView(listView);
        // The id is passed as a string. Order 1 tags the answer.
        HttpCent.getInstance(this).liveList(getIntent().getStringExtra(""), this, 1);
    }

    @Override
    protected void onDestroy() {
        // Stops any video still playing when the page closes.
        JCVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void dataBack(Object obj, int order) {
        // Each answer replaces the whole list, whatever its order.
        list.clear();
        list.addAll(JSON.parseArray((String) obj, LiveResponse.LiveBean.class));
        adapter.notifyDataSetChanged();
    }

    /**
     * Failures leave the current posts in place.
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
