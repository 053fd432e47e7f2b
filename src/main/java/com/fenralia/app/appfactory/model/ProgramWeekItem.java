/*
 * Groups one day's program list with its week label, date and title. Equality and hashing depend
 * only on date: two items with the same non-empty date are equal even if their other fields
 * differ. Items whose date is null or empty fall back to identity comparison. This keeps equal
 * objects on the same hash.
 */
package com.fenralia.app.appfactory.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

public class ProgramWeekItem {
    protected String week;
    protected String date;
    protected String title;
    /**
     * Public as well as exposed through a getter and setter, so callers may change it directly.
     */
    public List<ProgramListItem> programList;

    @Override
    public String toString() {
        return "ProgramWeekItem{" +
                "week='" + week + '\'' +
                ", date='" + date + '\'' +
                ", title='" + title + '\'' +
                ", programList=" + programList +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // A non-empty date matching the other item's date is enough for equality; week, title and
        // programList are ignored.
        if(obj instanceof ProgramWeekItem){
            ProgramWeekItem articleItem = (ProgramWeekItem) obj;
            if(!TextUtils.isEmpty(date) && date.equals(articleItem.date)){
                return true;
            }
        }
        // With a null or empty date, or a different date, equality falls back to Object's identity
        // check.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes only date, so items that equals treats as the same land in the same bucket; every
        // null-date item hashes alike but is equal only to itself.
        return Objects.hash(date);
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProgramListItem> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramListItem> programList) {
        this.programList = programList;
    }
}
