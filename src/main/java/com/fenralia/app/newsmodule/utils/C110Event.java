package com.fenralia.app.newsmodule.utils;

/** The title of the tab chosen in a component 11 (posted on EventBus for component 110). */
public class C110Event {
    public String title;

    public C110Event(String title) {
        this.title = title;
    }
}
