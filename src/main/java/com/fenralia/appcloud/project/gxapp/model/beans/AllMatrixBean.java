/*
 * Holds one row of the lettered matrix-account list: account id, name, description, image and
 * follow flag, plus the header letter the rows are grouped by.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/** A matrix account in the lettered list; top rows carry an image section (resId) instead of a letter. */
public class AllMatrixBean {
    /**
     * top and resId are plain public fields, read and written directly rather than through
     * accessors like the rest of the bean.
     */
    public boolean top;
    public int resId;
    private String userId;
    private String header;
    private String userNickName;
    private String description;
    private String userImage;
    /**
     * Whether the member follows this account; left unset it keeps the default false.
     */
    private boolean attention;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public boolean isAttention() { return attention; }
    public void setAttention(boolean attention) { this.attention = attention; }
}
