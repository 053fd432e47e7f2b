/*
 * Builds the audio live-program table. For each navigation tab it creates an
 * AudioProgramItemFragment and passes it three things through a Bundle: the tab index, the
 * fullScreen flag and that tab's program list. It also wires the root view's two close controls to
 * one shared listener. When not full screen, the layout switches to a half-height variant. Program
 * data is never fetched here; it comes from the programListItems the base fragment already holds.
 */
package com.fenralia.app.newsmodule.fragment.audio.live;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramTableFragment;
import com.fenralia.app.newsmodule.model.SimpleNavigateItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioLiveProgramTable extends LiveProgramTableFragment {

    /**
     * Close callback shared by both close views and by every item fragment. It may be null, in
     * which case close taps do nothing.
     */
    View.OnClickListener clickListener;
    /**
     * Left empty so the base fragment does not load a program list by itself.
     */
    @Override
    protected void getProgramList() {
        //不获取列表
    }

    @Override
    public Fragment getViewContentFragment(SimpleNavigateItem item) {
        AudioProgramItemFragment programItemFragment = new AudioProgramItemFragment();
        // The listener is copied when the tab fragment is created, so setOnCloseBtnClickListenser
        // must run before tabs are built or item fragments never see it. The two close views below
        // read the field at click time instead.
        programItemFragment.closeListener = clickListener;
        programItemFragment.liveTableIndex = item.index;
        boolean fullScreen = getFragmentArguments().getBoolean("fullScreen");
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", item);
        bundle.putBoolean("fullScreen", fullScreen);

        View liveTitle = mRootView.findViewById(com.fenralia.app.newsmodule.R.id.tv_audio_live_program_title);
        liveTitle.setVisibility(View.VISIBLE);
        View view = liveTitle.findViewById(com.fenralia.app.newsmodule.R.id.image_close);
        View close2 = mRootView.findViewById(com.fenralia.app.newsmodule.R.id.tv_close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null)
                    clickListener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null)
                    clickListener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Lists are attached only when there is one per navigation item, so item.index can index
        // programListItems safely. With two tabs and three lists, nothing is attached and the item
        // fragment gets no "Program" argument. A null list for a tab is sent as an empty list.
        if (programListItems != null && programListItems.size() == navigateItems.size()) {
            List<ProgramListItem> _item = programListItems.get(item.index).programList;
            if (_item == null)
                _item = new ArrayList<ProgramListItem>();
            bundle.putSerializable("Program", (Serializable) _item);
        }
        programItemFragment.setArguments(bundle);
        return programItemFragment;
    }

    /**
     * A missing fullScreen argument reads as false, so it also picks the half layout.
     */
    @Override
    public int getLayoutResID() {
        boolean fullScreen = getFragmentArguments().getBoolean("fullScreen");
        if (!fullScreen) {
            return com.fenralia.app.newsmodule.R.layout.aappfactory_audio_live_program_half;
        }
        return super.getLayoutResID();
    }

    public void setOnCloseBtnClickListenser(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
