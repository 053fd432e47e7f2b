package com.fenralia.app.appfactory.fragment.jishibang;

import java.util.List;

/** A help-board post (api/politics/list, type 9 help board / 10 news consult), read with fastjson. */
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
    public List<Object> interactioninfoVideoList;
    public String usedId;
    public String usedName;
    public int agreeCount;
    public int collectCount;
    public int commentCount;
    public int praiseCount;
    public ReplyInfo replyInfo;

    /** The accepted answer shown under a post. */
    public static class ReplyInfo {
        public String content;
    }
}
