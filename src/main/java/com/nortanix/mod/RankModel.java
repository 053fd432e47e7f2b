/*
 * A plain holder for one ranking row, filled through its setters and read through its getters.
 */
package com.nortanix.mod;

/** One member of the study-points ranking: avatar, nickname and study points. */
public class RankModel {
    private String avatar;
    private String nickName;
    /**
     * Study points as a whole number; the value is 0 until it is set.
     */
    private int studyintegral;

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public int getStudyintegral() { return studyintegral; }

    public void setStudyintegral(int studyintegral) { this.studyintegral = studyintegral; }
}
