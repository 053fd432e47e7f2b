/*
 * Opens a local SQLite database holding a restaurants table, created at schema version 2.
 * Upgrading from version 1 to 2 adds a phone column, and no other version pair changes the schema.
 * Both queries select _id, name and address in that order, and getName and getAddress read columns
 * 1 and 2 of such cursors.
 */
package com.fenralia.app.assembly.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class RestaurantHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME="pubshlist.db";
    private static final int SCHEMA_VERSION=2;

    public RestaurantHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE restaurants (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, " +
                "address TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion==1 && newVersion==2) {
            db.execSQL("ALTER TABLE restaurants ADD phone TEXT;");
        }
    }

    /**
     * Both clauses are appended verbatim, and null skips a clause. For example, getAll(null,
     * "name") runs "SELECT _id, name, address FROM restaurants ORDER BY name".
     */
    public Cursor getAll(String having, String orderBy){
        StringBuilder buf=new StringBuilder("SELECT _id, name, address FROM restaurants");

        if (having!=null) {
            buf.append(" WHERE ");
            buf.append(having);
        }

        if (orderBy!=null) {
            buf.append(" ORDER BY ");
            buf.append(orderBy);
        }

        return(getReadableDatabase().rawQuery(buf.toString(), null));
    }

    public Cursor getById(String id){
        String [] args={ id };
        // The id is bound through the ? placeholder. A non-matching id yields an empty cursor.
        return(getReadableDatabase().rawQuery("SELECT _id, name, address FROM restaurants" + " WHERE _ID=?", args));
    }

    public void insert(String name, String address){
        ContentValues cv = new ContentValues();
        cv.put("name",name);
        cv.put("address",address);
        getWritableDatabase().insert("restaurants", "name", cv);
    }

    public void update(String id, String name, String address){
        ContentValues cv=new ContentValues();
        String[] args={id};

        cv.put("name",name);
        cv.put("address",address);
        // Only rows whose _id equals id are changed. If none match, nothing is updated.
        getWritableDatabase().update("restaurants", cv, "_ID=?", args);
    }

    /**
     * Index 1 is name only because of the column order in the SELECT statements above.
     */
    public String getName(Cursor c) {
        return(c.getString(1));
    }
    public String getAddress(Cursor c) {
        return(c.getString(2));
    }


}
