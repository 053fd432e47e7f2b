/*
 * Groups the type for a live report's posts; the liveList answer is a list of LiveBean, so the
 * outer class has no fields of its own and only holds the nested type.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.List;

/** A live report's picture-and-text posts. */
public class LiveResponse {
    /** One post: author, time, text, and its pictures or video. */
    public static class LiveBean {
        private String avatar;
        private String realname;
        private String publishdate;
        private String content;
        /**
         * A post carries media in two fields, videopath for a video and image for a list of
         * picture addresses; either is null when not set.
         */
        private String videopath;
        private List<String> image;

        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getRealname() { return realname; }
        public void setRealname(String realname) { this.realname = realname; }
        public String getPublishdate() { return publishdate; }
        public void setPublishdate(String publishdate) { this.publishdate = publishdate; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getVideopath() { return videopath; }
        public void setVideopath(String videopath) { this.videopath = videopath; }
        public List<String> getImage() { return image; }
        public void setImage(List<String> image) { this.image = image; }
    }
}
