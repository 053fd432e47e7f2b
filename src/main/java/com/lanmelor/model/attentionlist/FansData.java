/*
 * Gson model of one page of people: the answer's state and message, and data.meta, the list of
 * people. Each MetaBean field accepts its camelCase key or any listed snake_case alternate, so one
 * model reads both spellings. Fields missing from the JSON keep Gson's defaults (null, false, 0),
 * and getAuthorInfo turns a missing author into an empty object.
 */
package com.lanmelor.model.attentionlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of the user's fans (or of the people the user follows), parsed with Gson. */
public class FansData {
    private boolean state;
    private String message;
    /**
     * Null when the answer has no data object, so callers check it before calling getMeta.
     */
    private Data data;

    public boolean isState() { return state; }
    public String getMessage() { return message; }
    public Data getData() { return data; }

    public static class Data {
        private List<MetaBean> meta;

        public List<MetaBean> getMeta() { return meta; }
    }

    /** One person: userType 2 is a media account (authorInfo says which). */
    public static class MetaBean {
        private long id;
        @SerializedName(value = "userType", alternate = {"user_type"})
        private int userType;
        private String avatar;
        @SerializedName(value = "nickName", alternate = {"nick_name", "nickname"})
        private String nickName;
        @SerializedName(value = "fansCount_format", alternate = {"fans_count_format"})
        private String fansCount_format;
        @SerializedName(value = "isAttention", alternate = {"is_attention"})
        private boolean isAttention;
        @SerializedName(value = "isMutual", alternate = {"is_mutual"})
        private boolean isMutual;
        @SerializedName(value = "authorInfo", alternate = {"author_info"})
        private AuthorInfo authorInfo;

        public long getId() { return id; }
        public int getUserType() { return userType; }
        public String getAvatar() { return avatar; }
        public String getNickName() { return nickName; }
        public String getFansCount_format() { return fansCount_format; }
        public boolean isAttention() { return isAttention; }
        /**
         * Only the follow and mutual flags have setters; they change the parsed row in place, and
         * nothing is sent or stored.
         */
        public void setAttention(boolean attention) { isAttention = attention; }
        public boolean isMutual() { return isMutual; }
        public void setMutual(boolean mutual) { isMutual = mutual; }
        /**
         * Never returns null: a missing author gives a fresh AuthorInfo on each call, whose
         * authorId, nickname and intro are all null.
         */
        public AuthorInfo getAuthorInfo() { return authorInfo != null ? authorInfo : new AuthorInfo(); }
    }

    /** The media account behind a fan, if any (authorId empty otherwise). */
    public static class AuthorInfo {
        @SerializedName(value = "authorId", alternate = {"author_id"})
        private String authorId;
        private String nickname;
        private String intro;

        public String getAuthorId() { return authorId; }
        public String getNickname() { return nickname; }
        public String getIntro() { return intro; }
    }
}
