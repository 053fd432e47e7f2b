package com.fenralia.appcloud.project.gxapp.model.event;

import com.fenralia.app.model.news.CatalogItem;

/** A news list scrolled (refreshtype: the direction) to scrollHeight; the top bars follow it. */
public class RefreshToolbarAndSecondNavEvent {
    public int refreshtype;
    public int scrollHeight;
    public CatalogItem catalogItem;

    public RefreshToolbarAndSecondNavEvent(int refreshtype, int scrollHeight, CatalogItem catalogItem) {
        this.refreshtype = refreshtype;
        this.scrollHeight = scrollHeight;
        this.catalogItem = catalogItem;
    }
}
