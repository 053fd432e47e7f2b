package com.fenralia.app.share.socialuserinfo;

/** The account a social sign-in returns. */
public class SocialUserInfo {
    private String platform;
    private String UID;
    private String unionid;
    private String nickName;
    private String headURL;
    private String sex;

    public String getPlatform() { return platform; }

    public String getUID() { return UID; }

    public String getUnionid() { return unionid; }

    public String getNickName() { return nickName; }

    public String getHeadURL() { return headURL; }

    public String getSex() { return sex; }
}
