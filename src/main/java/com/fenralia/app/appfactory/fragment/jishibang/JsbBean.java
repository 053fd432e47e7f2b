package com.fenralia.app.appfactory.fragment.jishibang;

import com.dralania.model.list.MediaItem;

import java.util.List;

/** A help-board post (api/politics/list and, with the detail fields, api/politics/show/{id}; type 9 help board / 10 news consult), read with fastjson. */
public class JsbBean {
    public int id;
    public int type;
    /** 1 ask for help / ask a reporter, 2 publish / I shoot, 3 helped / freshest. */
    public int innerType;
    public String title;
    public String content;
    public String userId;
    public String nickName;
    public String avatar;
    public String occupation;
    public String createTime;
    public String pushTimePeriod;
    public String ipAddress;
    /** 11 under review, 13 not passed. */
    public int operationStatus;
    public int resolvedState;
    public boolean isHot;
    /** Comma-separated picture urls. */
    public String images;
    public List<MediaItem> interactioninfoVideoList;
    public String usedId;
    public String usedName;
    public int agreeCount;
    public int collectCount;
    public int commentCount;
    public int praiseCount;
    public ReplyInfo replyInfo;
    // the detail (api/politics/show/{id})
    public String url;
    public String logo;
    /** JSON of a linked article: type, articleId, url; "" for none. */
    public String expand = "";
    public String pushTime_format;
    public String createTime_format;
    public String mobile;
    /** 1: the author lets the phone number be shown. */
    public int showMobile;
    public String address;
    public String lat;
    public String lon;
    public int userType;
    /** The user asked the same (同问) / liked this post. */
    public boolean isAgreed;
    public boolean isPraise;
    // rows of the "my posts" list: a date header (time, weekTime) or a post, ticked for deletion
    public boolean isHeader;
    public String time;
    public String weekTime;
    public boolean isSelected;

    /** The accepted answer shown under a post. */
    public static class ReplyInfo {
        public String content;
    }
}
