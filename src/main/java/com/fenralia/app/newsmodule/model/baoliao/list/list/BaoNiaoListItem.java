package com.fenralia.app.newsmodule.model.baoliao.list.list;

import java.util.List;

/** A user's tip-off (baoliao) in a list: its text, who sent it, its pictures and videos (parsed by fastjson). */
public class BaoNiaoListItem {
    private long id;
    private String uid, title, content, logo, nickName, avatar, addTime_format, catalogName;
    private int catalogId;
    private long hitCount, favorCount, commentCount;
    /** picture urls */
    private List<String> image;
    /** video objects, as JSON text */
    private List<String> video;
    /** the pictures and videos as grid cells, filled on first show */
    public List<BaoNiaoMedia> baoNiaoMediaList;
    /** whether the row shows the whole text (expanded); kept on the item so a recycled row shows its own state */
    public boolean showAll;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getAddTime_format() { return addTime_format; }
    public void setAddTime_format(String addTime_format) { this.addTime_format = addTime_format; }
    public String getCatalogName() { return catalogName; }
    public void setCatalogName(String catalogName) { this.catalogName = catalogName; }
    public int getCatalogId() { return catalogId; }
    public void setCatalogId(int catalogId) { this.catalogId = catalogId; }
    public long getHitCount() { return hitCount; }
    public void setHitCount(long hitCount) { this.hitCount = hitCount; }
    public long getFavorCount() { return favorCount; }
    public void setFavorCount(long favorCount) { this.favorCount = favorCount; }
    public long getCommentCount() { return commentCount; }
    public void setCommentCount(long commentCount) { this.commentCount = commentCount; }
    public List<String> getImage() { return image; }
    public void setImage(List<String> image) { this.image = image; }
    public List<String> getVideo() { return video; }
    public void setVideo(List<String> video) { this.video = video; }
}
