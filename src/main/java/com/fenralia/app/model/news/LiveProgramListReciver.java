/*
 * Parses a live channel's schedule into one ProgramWeekItem per day, each holding that day's
 * programs as ProgramListItem beans mapped by fastjson. The base class reads the common fields
 * first. The list is rebuilt only when state is true and data is an array; otherwise
 * programListItems keeps its previous value, which is null for a new object.
 */
package com.fenralia.app.model.news;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A live channel's schedule: data is a list of days, each {date, title, program: [programs]}. */
public class LiveProgramListReciver extends BaseMessageReciver {
    public List<ProgramWeekItem> programListItems;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONArray days = json.optJSONArray("data");
        if (!state || days == null) return;
        programListItems = new ArrayList<>();
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            // Array entries that are not objects are skipped, so programListItems can hold fewer
            // days than data has entries.
            if (day == null) continue;
            ProgramWeekItem item = new ProgramWeekItem();
            item.date = day.optString("date");
            item.title = day.optString("title");
            item.week = day.optString("week");
            JSONArray programs = day.optJSONArray("program");
            // A day without a program array gets an empty list rather than null, and the parsed
            // programs are copied into a new ArrayList.
            item.programList = programs == null ? new ArrayList<>() : new ArrayList<>(JSON.parseArray(programs.toString(), ProgramListItem.class));
            programListItems.add(item);
        }
    }

    /** One day of the schedule: its date ("yyyy-MM-dd"), tab title, weekday and programs. */
    public static class ProgramWeekItem implements Serializable {
        /**
         * Missing date, title or week keys become empty strings through optString; week has no
         * getter and is read only through the field.
         */
        public String date, title, week;
        public List<ProgramListItem> programList = new ArrayList<>();

        public String getDate() { return date; }
        public String getTitle() { return title; }
    }
}
