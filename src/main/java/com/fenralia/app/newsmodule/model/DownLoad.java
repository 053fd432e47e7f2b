package com.fenralia.app.newsmodule.model;

/**
 * A downloaded (or downloading) video as DownloadDB keeps it: id, name, type, url, tag id, progress
 * rate, and for an episode of a series (isXj) the series' name and id.
 */
public class DownLoad {
    private String id, names, types, url, tagId, rate, isXj, xjName, xjID;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNames() { return names; }
    public void setNames(String names) { this.names = names; }
    public String getTypes() { return types; }
    public void setTypes(String types) { this.types = types; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTagId() { return tagId; }
    public void setTagId(String tagId) { this.tagId = tagId; }
    public String getRate() { return rate; }
    public void setRate(String rate) { this.rate = rate; }
    public String getIsXj() { return isXj; }
    public void setIsXj(String isXj) { this.isXj = isXj; }
    public String getXjName() { return xjName; }
    public void setXjName(String xjName) { this.xjName = xjName; }
    public String getXjID() { return xjID; }
    public void setXjID(String xjID) { this.xjID = xjID; }
}
