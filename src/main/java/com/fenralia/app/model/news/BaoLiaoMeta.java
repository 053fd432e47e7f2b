/*
 * A plain holder of public fields with getters and setters, filled by fastjson rather than by
 * hand. It goes through a Parcel as a single JSON string of the whole object, and CREATOR turns
 * that string back into an object, so a Parcel carries whatever fastjson writes for it instead of
 * a field-by-field layout. The lists video and image start empty, so their getters return empty
 * lists, not null, unless setVideo or parsed JSON replaces them. Reading and writing stay in step
 * on their own because both sides go through fastjson.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * One tip-off (baoliao): what was reported (text, pictures, video, place), by whom, its review
 * status, the answer to it and its counts.
 * baoLiaoMetaType 1 marks the "more tip-offs" entry a list adds at its end. Parcelled as JSON.
 */
public class BaoLiaoMeta implements Parcelable {
    /**
     * Counts start at 0 and stay there when the JSON lacks the field.
     */
    public long id, favorCount, commentCount, hitCount;
    /**
     * baoLiaoMetaType stays 0 for ordinary entries; only setBaoLiaoMetaType changes it after
     * parsing.
     */
    public int status, isSupport, catalogId, baoLiaoMetaType;
    public String title, summary, content, logo, shareHtml, catalogName, isComment, addTime_format, avatar, nickName;
    public String hitCount_format, location, replyContent, replySubject;
    public List<String> video = new ArrayList<>(), image = new ArrayList<>();

    /**
     * JSON.parseObject in CREATOR needs this no-argument constructor to create the object before
     * filling its fields.
     */
    public BaoLiaoMeta() {
    }

    public long getId() { return id; }
    public long getFavorCount() { return favorCount; }
    public long getCommentCount() { return commentCount; }
    public long getHitCount() { return hitCount; }
    public int getStatus() { return status; }
    public int getIsSupport() { return isSupport; }
    public int getCatalogId() { return catalogId; }
    public int getBaoLiaoMetaType() { return baoLiaoMetaType; }
    public void setBaoLiaoMetaType(int type) { baoLiaoMetaType = type; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getContent() { return content; }
    public String getLogo() { return logo; }
    public String getShareHtml() { return shareHtml; }
    public String getCatalogName() { return catalogName; }
    public String getIsComment() { return isComment; }
    public String getAddTime_format() { return addTime_format; }
    public String getAvatar() { return avatar; }
    public String getNickName() { return nickName; }
    public List<String> getVideo() { return video; }
    public List<String> getImage() { return image; }
    public String getHitCount_format() { return hitCount_format; }
    public String getLocation() { return location; }
    public String getReplyContent() { return replyContent; }
    public String getReplySubject() { return replySubject; }
    public void setId(long id) { this.id = id; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setFavorCount(long favorCount) { this.favorCount = favorCount; }
    public void setVideo(List<String> video) { this.video = video; }
    public void setCatalogName(String catalogName) { this.catalogName = catalogName; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setCommentCount(long commentCount) { this.commentCount = commentCount; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The receiving side must read exactly one string, which createFromParcel does.
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<BaoLiaoMeta> CREATOR = new Creator<BaoLiaoMeta>() {
        // The object is rebuilt by fastjson, not by a Parcel constructor, so the order of fields
        // does not matter. A field that fastjson serializes is carried over without any change
        // here.
        public BaoLiaoMeta createFromParcel(Parcel in) { return JSON.parseObject(in.readString(), BaoLiaoMeta.class); }

        public BaoLiaoMeta[] newArray(int size) { return new BaoLiaoMeta[size]; }
    };
}
