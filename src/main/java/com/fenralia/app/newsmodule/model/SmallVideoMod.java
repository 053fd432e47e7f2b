/*
 * Bean of one short video with a plain getter and setter for each of its seven fields: type,
 * title, hit count, author, source, poster and the Address quality lines. Nothing is checked or
 * derived, and every getter returns what its setter last stored, or null or 0 before that.
 */
package com.fenralia.app.newsmodule.model;

import java.util.List;

/** A short video of a component 32 strip. */
public class SmallVideoMod {
    private int type;
    private String title;
    private String hitCount;
    private String author;
    private String source;
    private String poster;
    /**
     * setVideoAddress stores the caller's list itself, so later changes to that list show through
     * getVideoAddress.
     */
    private List<Address> videoAddress;

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getHitCount() { return hitCount; }

    public void setHitCount(String hitCount) { this.hitCount = hitCount; }

    public String getAuthor() { return author; }

    public void setAuthor(String author) { this.author = author; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source; }

    public String getPoster() { return poster; }

    public void setPoster(String poster) { this.poster = poster; }

    public List<Address> getVideoAddress() { return videoAddress; }

    public void setVideoAddress(List<Address> videoAddress) { this.videoAddress = videoAddress; }
}
