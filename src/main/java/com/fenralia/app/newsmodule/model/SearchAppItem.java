package com.fenralia.app.newsmodule.model;

/** A third-party app service found by the search: its name, icon and the page it opens. */
public class SearchAppItem {
    public String id;
    public String name;
    public String icon;
    public String link;

    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getLink() { return link; }
}
