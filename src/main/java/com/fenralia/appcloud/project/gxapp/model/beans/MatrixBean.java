/*
 * Holds one matrix account as the findPage, myAttention and getUserInfoPage answers list it under
 * pageRecords: id, image, nickname, description and the follow flag.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/** One matrix account in the followed, discover and search lists. */
public class MatrixBean {
    private String userId;
    private String userImage;
    private String userNickName;
    private String description;
    /**
     * When the answer leaves this out, it keeps the default false.
     */
    private boolean attention;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public boolean isAttention() { return attention; }
    public void setAttention(boolean attention) { this.attention = attention; }
}
