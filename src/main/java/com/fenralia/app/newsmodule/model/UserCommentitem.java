/*
 * Holds one of the user's comments together with the content it belongs to. It keeps the comment's
 * id, text, time text and area_grade, the anonymous flag, and the article's id, title, type and
 * URL. Every field has a plain getter and setter with no checks. Bean-style JSON parsers match
 * properties by accessor names, so renaming a getter or setter can change which key fills its
 * field.
 */
package com.fenralia.app.newsmodule.model;

/** One comment the user wrote, with the article it is on (user comment list, parsed by fastjson). */
public class UserCommentitem {
    private long id;
    private String content;
    /**
     * This is kept as text, and nothing here parses or checks it.
     */
    private String addTime_format;
    private String title;
    private String area_grade;
    /** 1 when posted anonymously */
    private int anonymous_flag;
    private long articleid;
    private int type;
    /**
     * The all-caps name is kept in both the field and its accessors, getURL and setURL.
     */
    private String URL;

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getAddTime_format() { return addTime_format; }

    public void setAddTime_format(String addTime_format) { this.addTime_format = addTime_format; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getArea_grade() { return area_grade; }

    public void setArea_grade(String area_grade) { this.area_grade = area_grade; }

    public int getAnonymous_flag() { return anonymous_flag; }

    public void setAnonymous_flag(int anonymous_flag) { this.anonymous_flag = anonymous_flag; }

    public long getArticleid() { return articleid; }

    public void setArticleid(long articleid) { this.articleid = articleid; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    /**
     * Returns null until the URL is set or parsed.
     */
    public String getURL() { return URL; }

    public void setURL(String URL) { this.URL = URL; }
}
