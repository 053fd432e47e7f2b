package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;

/** The tip-off nav list: its rows bind a tip-off item through IBaoLiaoListHolder. */
public class BaoLiaoNavListAdapter {

    /** A row of the tip-off list: shows the given tip-off. */
    public interface IBaoLiaoListHolder {
        void updateData(BaoNiaoListItem data);
    }
}
