/*
 * Holds an account's home as heHome and loginHeHome return it; the name, image and description
 * fields mirror MatrixBean, with a background image and a home-page address added.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/** A matrix account's home: header, background, home page and whether the member follows it. */
public class MatrixInfoBean {
    private String userImage;
    private String backgroundImageUrl;
    private String description;
    private String userNickName;
    private String personHomePageUrl;
    /**
     * Named hasAttention, not attention as in MatrixBean, so its accessors are isHasAttention and
     * setHasAttention; HttpCent describes loginHeHome as the request that carries it, and it keeps
     * the default false when an answer omits it.
     */
    private boolean hasAttention;

    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getBackgroundImageUrl() { return backgroundImageUrl; }
    public void setBackgroundImageUrl(String backgroundImageUrl) { this.backgroundImageUrl = backgroundImageUrl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
    public String getPersonHomePageUrl() { return personHomePageUrl; }
    public void setPersonHomePageUrl(String personHomePageUrl) { this.personHomePageUrl = personHomePageUrl; }
    public boolean isHasAttention() { return hasAttention; }
    public void setHasAttention(boolean hasAttention) { this.hasAttention = hasAttention; }
}
