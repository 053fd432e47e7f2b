package com.fenralia.app.newsmodule.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** One browse-history (or collection) entry; isSelect / isLevel / edit are list state. */
public class HistoryBean {
    public long id;
    public String source_id;
    public String type;
    public String title;
    public String summary;
    public String logo;
    public String url;
    public String author;
    public String user_id;
    public String created_at;
    public String hitCount;
    /** a live's or special's ids as JSON (liveId / mediaSpecialId), for types 10 and 11 */
    public String other;
    public boolean isSelect;
    /** the first entry of its day, drawn under the day header */
    public boolean isLevel;
    private boolean edit;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /** "今天" for today, else "MM-dd 星期X"; "" when created_at is no "yyyy-MM-dd HH:mm:ss" */
    public String getDateTypeString() {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(created_at);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (day.format(date).equals(day.format(new Date()))) return "今天";
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date) + " 星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (Exception e) {
            return "";
        }
    }
}
