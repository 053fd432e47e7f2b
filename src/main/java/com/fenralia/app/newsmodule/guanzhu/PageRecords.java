/*
 * Gson fills the fields from JSON keys of the same names. Only followed has a setter, so the
 * follow state can be flipped in place while the other fields stay as loaded. A missing fansNumber
 * reads as 0 and missing strings as null.
 */
package com.fenralia.app.newsmodule.guanzhu;

/** One self-media account in a recommendation / follow list (parsed by Gson). */
public class PageRecords implements com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo {
    private String spiderId;
    private String userId;
    private String userNickName;
    private String userImage;
    private String description;
    private long fansNumber;
    private boolean followed;

    public String getSpiderId() { return spiderId; }

    public String getUserId() { return userId; }

    public String getUserNickName() { return userNickName; }

    public String getUserImage() { return userImage; }

    public String getDescription() { return description; }

    public long getFansNumber() { return fansNumber; }

    public boolean isFollowed() { return followed; }

    public void setFollowed(boolean followed) { this.followed = followed; }
}
