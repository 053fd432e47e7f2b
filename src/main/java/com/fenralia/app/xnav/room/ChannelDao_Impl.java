/*
 * Carries out ChannelDao over the Room database it is handed. Rows are read into NavChannel
 * objects, the table is emptied, and channels are written by id with insert-or-replace, always
 * through the open helper's writable database.
 */
package com.fenralia.app.xnav.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** ChannelDao over the second_nav table (rows come back in insertion order). */
public final class ChannelDao_Impl implements ChannelDao {

    private final RoomDatabase __db;

    public ChannelDao_Impl(RoomDatabase db) {
        __db = db;
    }

    @Override
    public List<NavChannel> getChannelList() {
        List<NavChannel> list = new ArrayList<>();
        // Columns are read by index, so their order must match the NavChannel constructor: id,
        // name, tag_name, snavigate_type, show; the cursor closes even if a row throws.
        try (Cursor c = __db.query("SELECT `id`, `name`, `tag_name`, `snavigate_type`, `show` FROM second_nav ORDER BY rowid", null)) {
            while (c.moveToNext())
                list.add(new NavChannel(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4)));
        }
        return list;
    }

    @Override
    public void deleteAllChannel() {
        __db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM second_nav");
    }

    @Override
    public void insertChannel(NavChannel... channels) {
        SupportSQLiteDatabase db = __db.getOpenHelper().getWritableDatabase();
        // One transaction for the whole batch: if any insert throws, endTransaction runs without
        // setTransactionSuccessful and rolls every row back.
        db.beginTransaction();
        try {
            for (NavChannel ch : channels)
                db.execSQL("INSERT OR REPLACE INTO second_nav (`id`, `name`, `tag_name`, `snavigate_type`, `show`) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{ch.getId(), ch.getName(), ch.getTag_name(), ch.getSnavigate_type(), ch.getShow()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
