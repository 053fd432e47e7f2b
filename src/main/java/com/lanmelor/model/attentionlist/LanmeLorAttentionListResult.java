package com.lanmelor.model.attentionlist;

import com.lanmelor.model.listitem.LanmeLorListItem;

import java.util.List;

/** One page of the followed accounts' posts (api/content/attention/list). */
public class LanmeLorAttentionListResult {
    public List<LanmeLorListItem> lanmeLorListItemList;

    public List<LanmeLorListItem> getLanmeLorListItemList() {
        return lanmeLorListItemList;
    }
}
