/*
 * Keeps events waiting to be sent in a SQLite table, one row per event, with an autoincrement id
 * that follows insertion order. add writes a row and stamps the new row id onto the event. getAll
 * reads every row in id order and rebuilds each event with its id, and remove deletes rows by
 * those ids, so a caller can read a batch, send it, then remove the ids it sent. Every public
 * method is synchronized on the instance, so calls on one instance never interleave.
 */
package com.ty.sdk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ty.sdk.entity.CachedEvent;

import java.util.ArrayList;
import java.util.List;

/** The event cache in a SQLite table, oldest first. */
public class EventCacheImpl extends SQLiteOpenHelper implements EventCache {
    private static final String TABLE = "events";

    public EventCacheImpl(Context context) {
        super(context, "ty_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAll reads columns by index, so this order is relied on: 0 id, 1 url, 2 params, 3
        // headers, 4 timestamp.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, params TEXT, headers TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void add(CachedEvent event) {
        ContentValues v = new ContentValues();
        v.put("url", event.getUrl());
        v.put("params", event.getParams());
        v.put("headers", event.getHeaders());
        v.put("timestamp", event.getTimestamp());
        // insert returns the new row id, or -1 when the insert fails, and the event keeps that
        // value as its id.
        event.setId(getWritableDatabase().insert(TABLE, null, v));
    }

    @Override
    public synchronized List<CachedEvent> getAll() {
        List<CachedEvent> list = new ArrayList<>();
        // Null columns fetch every column in table order, which is what the indexes below expect;
        // ordering by id gives oldest first.
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                CachedEvent e = new CachedEvent(c.getString(1), c.getString(2), c.getString(3), c.getLong(4));
                e.setId(c.getLong(0));
                list.add(e);
            }
        }
        return list;
    }

    @Override
    public synchronized void remove(List<Long> ids) {
        SQLiteDatabase db = getWritableDatabase();
        // One delete per id; an id with no row deletes nothing.
        for (Long id : ids) db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public synchronized int size() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }
}
