package com.fenralia.app.model.news;

/** One interest tag offered after the first sign-in: its name and picture. */
public class FollowItem {
    private String tagName;
    private String tagImage;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagImage() {
        return tagImage;
    }

    public void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }
}
