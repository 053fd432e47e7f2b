package com.fenralia.app.newsmodule.fragment.video.live;

import android.os.Bundle;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker;

/**
 * The program bill of the live channel given as "data" (an ArticleItem), one tab a day, loaded
 * from the channel's bill (getProgramList) rather than from a detail-page component.
 */
public class LiveProgramTableFragment extends ComponentLiveListFragment {
    /** the tab of today */
    public int middle;
    private VideoLiveProgramListInvoker programListInvoker;

    @Override
    protected void getArgs() {
        Bundle args = getFragmentArguments();
        ArticleItem item = args.getParcelable("data");
        if (item != null) {
            args.putString("article_id", item.getId() + "");
            args.putString("vid", item.getVid());
            args.putString("channelName", item.getTitle());
        }
        super.getArgs();
    }

    @Override
    public void getRelateNewsList() {
        getProgramList();
    }

    protected void getProgramList() {
        if (programListInvoker != null) programListInvoker.destory();
        programListInvoker = new VideoLiveProgramListInvoker(this);
        programListInvoker.getLiveVideoProgramList(vid);
    }

    @Override
    public void choooseMiddle() {
        middle = todayPosition;
        super.choooseMiddle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (programListInvoker != null) programListInvoker.destory();
    }
}
