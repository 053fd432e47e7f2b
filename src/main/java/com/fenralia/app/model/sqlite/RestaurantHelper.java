/*
 * Keeps a SQLite table of restaurants in a database file, creating it on first open and moving it
 * from schema 1 to 2. Reads go through getReadableDatabase and return raw Cursors whose column
 * order is _id then name. Writes go through getWritableDatabase. Each call is routed through
 * NBSSQLiteInstrumentation whenever the database object is non-null.
 */
package com.fenralia.app.model.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

class RestaurantHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "pubshlist.db";
    /**
     * The version passed to SQLiteOpenHelper; a database stored at version 1 triggers onUpgrade
     * with 1 and 2.
     */
    private static final int SCHEMA_VERSION = 2;

    public RestaurantHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // db is typed SQLiteDatabase, so any non-null db takes the instrumented branch.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE restaurants (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE restaurants (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Only the step from 1 to 2 is handled, and it adds the phone column; other version pairs
        // leave the table as is.
        if (oldVersion == 1) {
            if (newVersion == 2) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE restaurants ADD phone TEXT;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE restaurants ADD phone TEXT;");
                }

            }
        }
    }

    /**
     * where and orderBy are appended verbatim as SQL fragments without their keywords, and a null
     * argument drops its clause. For example, "name LIKE 'A%'" and "name" give "SELECT _id, name
     * FROM restaurants WHERE name LIKE 'A%' ORDER BY name".
     */
    public Cursor getAll(String where, String orderBy) {
        StringBuilder buf = new StringBuilder("SELECT _id, name FROM restaurants");

        if (where != null) {
            buf.append(" WHERE ");
            buf.append(where);
        }

        if (orderBy != null) {
            buf.append(" ORDER BY ");
            buf.append(orderBy);
        }
        SQLiteDatabase db = getReadableDatabase();
        if (!(db instanceof SQLiteDatabase)) {
            return (db.rawQuery(buf.toString(), null));
        } else {
            return NBSSQLiteInstrumentation.rawQuery(db, buf.toString(), null);
        }
    }

    /**
     * The id is bound as a query argument rather than spliced into the SQL.
     */
    public Cursor getById(String id) {
        String[] args = {id};
        SQLiteDatabase db = getReadableDatabase();
        if (!(db instanceof SQLiteDatabase)) {
            return (db.rawQuery("SELECT _id, name FROM restaurants"
                    + " WHERE _ID=?", args));
        } else {
            return NBSSQLiteInstrumentation.rawQuery(db, "SELECT _id, name FROM restaurants"
                    + " WHERE _ID=?", args);
        }
    }

    public void insert(String name, String phone) {
        ContentValues cv = new ContentValues();

        // Only name is stored; the phone argument is not written.
        cv.put("name", name);
        SQLiteDatabase db = getWritableDatabase();
        if (!(db instanceof SQLiteDatabase)) {
            db.insert("restaurants", "name", cv);
        } else {
            NBSSQLiteInstrumentation.insert(db, "restaurants", "name", cv);
        }
    }

    public void update(String id, String name, String phone) {
        ContentValues cv = new ContentValues();
        String[] args = {id};

        cv.put("name", name);
        SQLiteDatabase db = getWritableDatabase();
        if (!(db instanceof SQLiteDatabase)) {
            db.update("restaurants", cv, "_ID=?", args);
        } else {
            NBSSQLiteInstrumentation.update(db, "restaurants", cv, "_ID=?", args);
        }
    }

    /**
     * Index 1 is name because every query here selects _id first and name second.
     */
    public String getName(Cursor c) {
        return (c.getString(1));
    }
}
