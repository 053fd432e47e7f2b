package com.lanmelor.event;

import com.lanmelor.model.listitem.LanmeLorListItem;

/** Posted when a card's "more" icon is tapped: the card's position and its post. */
public class LanmeLorAttentionMoreEvent {
    public int index;
    public LanmeLorListItem lanmeLorListItem;
}
