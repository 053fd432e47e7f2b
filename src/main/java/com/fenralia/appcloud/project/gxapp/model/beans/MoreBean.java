/*
 * Wraps the entries of a "more" list; MetaBean is a plain property holder, and only its type field
 * has a shared meaning elsewhere. NewsType reads type to choose how an entry is treated. With
 * MetaBean.type set to 3 or 15 the entry is a live, 4 is a link and 8 is an album. Any other value
 * counts as a video.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/** A "more" list of contents. */
public class MoreBean {
    /** One content: its kind (type), title, picture, source or account, time, reads and duration (prop4). */
    public static class MetaBean {
        /**
         * Kept as text, so no numeric range is enforced here.
         */
        private String id;
        /**
         * Interpret this value with NewsType.isLive, isVideo and getTag rather than comparing
         * numbers by hand. For example, 15 is live and gets the live mark, while 4 gets the link
         * mark.
         */
        private int type;
        private String title;
        private String summary;
        private String logo;
        private String url;
        private String referName;
        private String publishdate;
        /**
         * A primitive, so an absent count reads as 0. MyUtils.getCount turns 12345 into "1.2万" for
         * display.
         */
        private int hitCount;
        /**
         * Plain text with no parsing or unit check here.
         */
        private String prop4;
        /**
         * A nested account object; this class only stores and returns it.
         */
        private MatrixBean spiderUser;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSummary() { return summary; }
        public void setSummary(String summary) { this.summary = summary; }
        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getReferName() { return referName; }
        public void setReferName(String referName) { this.referName = referName; }
        public String getPublishdate() { return publishdate; }
        public void setPublishdate(String publishdate) { this.publishdate = publishdate; }
        public int getHitCount() { return hitCount; }
        public void setHitCount(int hitCount) { this.hitCount = hitCount; }
        public String getProp4() { return prop4; }
        public void setProp4(String prop4) { this.prop4 = prop4; }
        public MatrixBean getSpiderUser() { return spiderUser; }
        public void setSpiderUser(MatrixBean spiderUser) { this.spiderUser = spiderUser; }
    }
}
