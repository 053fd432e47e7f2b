/*
 * Holds one article of a matrix account's list as plain properties with no logic of its own; each
 * getter returns what its setter last stored.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/** One article of a matrix account's list ("meta" of its spider list). */
public class MatrixListBean {
    private String title;
    private String logo;
    private String url;
    /**
     * Kept as text; TimeUtils.friendlyTimeFormat accepts either an all-digits millisecond value or
     * "yyyy-MM-dd HH:mm:ss" text.
     */
    private String publishdate;
    /**
     * A primitive, so a count that is never set reads as 0 rather than null.
     */
    private int hitCount;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPublishdate() { return publishdate; }
    public void setPublishdate(String publishdate) { this.publishdate = publishdate; }
    public int getHitCount() { return hitCount; }
    public void setHitCount(int hitCount) { this.hitCount = hitCount; }
}
