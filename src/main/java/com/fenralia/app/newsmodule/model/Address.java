package com.fenralia.app.newsmodule.model;

/** One quality line of a video: its title (e.g. "高清") and url. */
public class Address {
    private final String title;
    private final String url;

    public Address(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
