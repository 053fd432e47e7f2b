/*
 * Writes a one-hour event into the first calendar that the Calendar provider returns, then
 * attaches a single alert reminder to it. It queries Calendars for an id, inserts the event under
 * that id, and uses the id at the end of the returned event URI for the reminder row. When there
 * is no calendar, or when the event insert returns null, it stops without adding a reminder. The
 * calendar read and write permissions must already be granted.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/** Puts a reminder of a booked live broadcast into the phone's calendar. */
public class CalendarReminderUtils {

    /** startMillis: when it starts; remindMinutes before it the calendar alerts */
    public static void addCalendarEvent(Context context, String title, String description, long startMillis, int remindMinutes) {
        // try-with-resources closes the cursor on every exit, including the early returns.
        try (Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c == null || !c.moveToFirst()) return;
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, c.getLong(0));
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            // The event ends one hour after it starts: 60 × 60 × 1000 ms is 3,600,000 ms, and the
            // L keeps the sum in long arithmetic.
            event.put(CalendarContract.Events.DTEND, startMillis + 60 * 60 * 1000L);
            // Uses the device's timezone, since the provider requires EVENT_TIMEZONE when an event
            // is inserted.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) return;
            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the returned content URI; a URI ending in
            // /42 gives event id 42.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
    }
}
