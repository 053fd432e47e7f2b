package com.lanmelor.adapter;

import com.lanmelor.model.listitem.LanmeLorListItem;

import java.util.ArrayList;
import java.util.List;

/** The posts of the followed accounts shown as cards. */
public class LanmeLorAttentionAdapter {
    private final List<LanmeLorListItem> data = new ArrayList<>();

    public List<LanmeLorListItem> getData() {
        return data;
    }
}
