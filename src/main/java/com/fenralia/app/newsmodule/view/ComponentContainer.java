package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.adaptor.component.Component13Holder;
import com.fenralia.app.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.fenralia.app.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of a component channel: one view per component of the page, built by
 * componentListItemStyleAdaptor. It owns the player the small-video components play in.
 */
public class ComponentContainer extends LinearLayout implements OnSmallVideoPlayListner {
    public final ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    /** holds the component views of the last update */
    public LinearLayout lastedContainer;
    /** a multi-screen player shown by a component, if any */
    public MultiVideoPlayer mMultiVideoPlayer;
    private AbsListView listView;
    private RecyclerView recyclerView;
    private View rootView;
    private VideoPlayer smallPlayer;
    private Component13Holder playingHolder;

    public interface MultiVideoPlayer {
        void outFullScreen();

        void onStart();

        void onPause();
    }

    public ComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(context);
        componentListItemStyleAdaptor.setOnSmallVideoPlayListner(this);
        lastedContainer = new LinearLayout(context);
        lastedContainer.setOrientation(VERTICAL);
        addView(lastedContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setmListView(AbsListView listView) {
        this.listView = listView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /** Shows the components of the page, in order. */
    public void updateComponent(List<ComponentItem> items) {
        stopUpSmallVideoUi();
        componentListItemStyleAdaptor.clearEvent();
        componentListItemStyleAdaptor.setListContentData(new ArrayList<>(items));
        lastedContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View v = componentListItemStyleAdaptor.getView(i, null, lastedContainer);
            lastedContainer.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Drops the components of the last update. */
    public void clearOld() {
        stopUpSmallVideoUi();
        componentListItemStyleAdaptor.clearEvent();
        lastedContainer.removeAllViews();
    }

    /** Empties the page: no component is shown or kept (e.g. the content of a logged-out user). */
    public void remove2() {
        clearOld();
        componentListItemStyleAdaptor.setListContentData(new ArrayList<>());
    }

    @Override
    public void onPlays(String url, Component13Holder holder, String title) {
        if (playingHolder != null && playingHolder != holder) stopUpSmallVideoUi();
        if (smallPlayer == null) smallPlayer = new VideoPlayer(getContext());
        if (smallPlayer.getParent() != null) ((ViewGroup) smallPlayer.getParent()).removeView(smallPlayer);
        playingHolder = holder;
        holder.startThisPlay(smallPlayer);
        smallPlayer.showVideoTitleInfo(title);
        smallPlayer.playVideoWithUrl(url);
    }

    /** Stops the small video playing in a component and gives the row its cover back. */
    public void stopUpSmallVideoUi() {
        if (smallPlayer != null) smallPlayer.stopPlayback();
        if (playingHolder != null) {
            playingHolder.stopThisPlay();
            playingHolder.updateNumUi();
            playingHolder = null;
        }
    }

    /** Pauses the players shown over the components. */
    public void stopWindows() {
        if (mMultiVideoPlayer != null) mMultiVideoPlayer.onPause();
        if (smallPlayer != null) smallPlayer.pause();
    }

    public void dispose() {
        stopUpSmallVideoUi();
        if (smallPlayer != null) smallPlayer.release();
        smallPlayer = null;
        componentListItemStyleAdaptor.clearEvent();
        lastedContainer.removeAllViews();
    }
}
