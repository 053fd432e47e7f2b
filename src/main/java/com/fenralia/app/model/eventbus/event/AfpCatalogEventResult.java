package com.fenralia.app.model.eventbus.event;

/** The ad answer for a catalog tab: type is the tab's key (catalog id + ad position). */
public class AfpCatalogEventResult {
    public String type;
    public Object data;

    public AfpCatalogEventResult(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
