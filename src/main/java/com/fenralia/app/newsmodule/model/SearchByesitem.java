/*
 * Plain public-field holder for one search result, with no logic; the many List<?> fields have no
 * declared element type, and hightLight nests a title and content pair.
 */
package com.fenralia.app.newsmodule.model;

import java.util.List;

public class   SearchByesitem {
    public String summary;
    public String author;
    public String prop4;
    public long interactionCount;
    public String logo;
    public int image_counts;
    public int docId;
    public String url;
    public List<?> labelAudio;
    public String referName;
    public String createTime;
    public List<?> labelText;
    public List<?> auditImage;
    public String publishDate;
    public int appId;
    /**
     * Boxed Long, so it can be null when absent, unlike the primitive counters, which default to
     * 0.
     */
    public Long virtualHitCount;
    public int statu;
    public String publishdate_format;
    public List<?> labelImage;
    public int hitCount = 0;
    public String title;
    public int commentFlag;
    public List<?> auditAudio;
    public int type;
    public String hitCount_format;
    public List<?> auditVideo;
    public int commentCount;
    public List<?> labelVideo;
    public String ReferTarget;
    public int catalogId;
    public int catalogType;
    public List<?> auditText;
    public HightLightBean hightLight;
    public List<?> esLabelVo;
    public List<?> keyWord;
    public List<?> tags;
    public String AppCustomParams;

    /**
     * Static nested class, so it can be created without an outer SearchByesitem instance.
     */
    public static class HightLightBean {
        public String title;
        public String content;
    }
}
