/*
 * Wraps a content's details in a single meta object, the shape contentShow answers with; callers
 * read title, summary, logo or video address through getMeta.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/** A content's details (meta): title, summary, picture and, for a video, its address. */
public class DetailBean {
    /**
     * Null until set, so getMeta can return null when an answer has no meta.
     */
    private Meta meta;

    public Meta getMeta() { return meta; }
    public void setMeta(Meta meta) { this.meta = meta; }

    public static class Meta {
        private String title;
        private String summary;
        private String logo;
        private String videoUrl;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSummary() { return summary; }
        public void setSummary(String summary) { this.summary = summary; }
        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
        public String getVideoUrl() { return videoUrl; }
        public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    }
}
