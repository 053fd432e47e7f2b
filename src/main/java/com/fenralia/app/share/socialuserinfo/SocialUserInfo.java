/*
 * This is a plain holder of a social account, with every field a string, including sex. The
 * getters return the public fields unchanged, or null while a field is unset.
 */
package com.fenralia.app.share.socialuserinfo;

/** The account a social sign-in returns. */
public class SocialUserInfo {
    public String platform, uid, unionid, nickName, headURL, sex;

    public String getPlatform() { return platform; }

    public String getUID() { return uid; }

    public String getUnionid() { return unionid; }

    public String getNickName() { return nickName; }

    public String getHeadURL() { return headURL; }

    public String getSex() { return sex; }
}
