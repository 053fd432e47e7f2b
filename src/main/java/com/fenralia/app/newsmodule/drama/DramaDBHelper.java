/*
 * Keeps drama ids in a SQLite database named drama_db, at version 2, whose table has the same
 * name. inputData first removes any row with the same id and then inserts it, so each id ends up
 * stored once. selectData is the lookup it relies on and returns -1 when nothing matches. Every
 * statement goes through NBSSQLiteInstrumentation, because for a non-null database the instanceof
 * test is true.
 */
package com.fenralia.app.newsmodule.drama;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class DramaDBHelper extends SQLiteOpenHelper {
    /**
     * Used both as the database file name and as the table name in every statement.
     */
    public static String dbname="drama_db";
    public static int version=2;
    public DramaDBHelper(Context context) {
        super(context,dbname,null,version);
    }
    public DramaDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Runs when the stored version is below 2: it drops the table and then calls onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql="drop table "+dbname;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        }

        onCreate(db);
    }

    public void inputData(int dramaid){

        // Example: for dramaid 7 with a stored row 7, selectData returns 7 and the old row is
        // deleted before the new insert. With no row it returns -1 and nothing is deleted, unless
        // dramaid itself is -1.
        if(dramaid==selectData(dramaid))
            deletDta(dramaid);

        ContentValues values=new ContentValues();
        values.put("dramaid",dramaid);
        SQLiteDatabase db= getWritableDatabase();
        if (!(db instanceof SQLiteDatabase)) {
            db.insert(dbname, null, values);
        } else {
            NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, dbname, null, values);
        }
    }
    public void deletDta(int drama){
        SQLiteDatabase db = getWritableDatabase();

        if (!(db instanceof SQLiteDatabase)) {
            db.delete(dbname, "dramaid=?", new String[]{String.valueOf(drama)});
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, dbname, "dramaid=?",
                    new String[]{String.valueOf(drama)});
        }
    }

    public int selectData(int drama){
        SQLiteDatabase db = getReadableDatabase();
        // The id is joined into the SQL text directly, which is possible here only because it is
        // an int.
        String sql="select dramaid from " + dbname + " where dramaid=" + drama;
        Cursor cursor ;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
        }

            // Only the first matching row is read.
            if(cursor.moveToNext()){
                return cursor.getInt(cursor.getColumnIndex("dramaid"));
            }else  {
                return -1;
            }
    }


}
