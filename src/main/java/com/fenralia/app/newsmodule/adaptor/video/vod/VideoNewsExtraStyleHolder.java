package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.view.View;
import android.view.ViewStub;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/** The catalog-style blocks of a video row: style 1 (extraVideoStyleLayout1) and style 2, the big picture (spysholder). */
public class VideoNewsExtraStyleHolder {
    public View rootView;
    /** a ViewStub until the adaptor inflates it */
    public View extraVideoStyleLayout1;
    public ExtraBaseStyleViewHolderTag extraVideoStyle1Holder;
    public View spBigImgLayout;
    public Shipindatuyangshi spysholder;

    public VideoNewsExtraStyleHolder(View rootView, PlayClickListener listener) {
        this.rootView = rootView;
        extraVideoStyleLayout1 = rootView.findViewById(R.id.extraVideoStyleLayout1);
        spBigImgLayout = rootView.findViewById(R.id.spBigImgLayout);
        // a layout without stubs is bound at once
        if (extraVideoStyleLayout1 != null && !(extraVideoStyleLayout1 instanceof ViewStub)) initExtraVideoStyle1Holder(listener);
    }

    public void initExtraVideoStyle1Holder() {
        initExtraVideoStyle1Holder(null);
    }

    public void initExtraVideoStyle1Holder(PlayClickListener listener) {
        extraVideoStyle1Holder = new VideoNewsExtraStyleHolderTag(extraVideoStyleLayout1, listener);
    }

    /** Shows the big-picture style (inflated once) and hides style 1. */
    public void setSpBigImgstyle(PlayClickListener listener) {
        if (spBigImgLayout instanceof ViewStub) spBigImgLayout = ((ViewStub) spBigImgLayout).inflate();
        if (spysholder == null) spysholder = new Shipindatuyangshi(spBigImgLayout, listener);
        spBigImgLayout.setVisibility(View.VISIBLE);
        if (extraVideoStyleLayout1 != null && !(extraVideoStyleLayout1 instanceof ViewStub)) extraVideoStyleLayout1.setVisibility(View.GONE);
    }
}
