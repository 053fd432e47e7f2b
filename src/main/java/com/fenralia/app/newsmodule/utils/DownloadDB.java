/*
 * SQLite helper for download records kept in two tables with the same columns. Callers pick the
 * table by passing downloadcomplete or downloading as TABLE_NAME. saveData turns a DownLoad into a
 * row, and the two readers turn rows back into DownLoad objects, all using the column-name fields.
 * deleteGroup first reads a group's rows, deletes each row's cached .mp4 file, and then deletes
 * the rows. delectSdData deletes only the file, using the same path rule.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

/**
 * 下载数据库辅助类
 */
public class DownloadDB extends SQLiteOpenHelper {

    /**
     * Used by the one-argument constructor. onUpgrade runs only when the helper is opened with a
     * higher version than the stored one.
     */
    public static final String DB_NAME = "downloads.db";
    public static final int VERSION = 1;
    /**
     * Callers pass one of these as TABLE_NAME. getDownLoadData compares against
     * Complete_TABLE_NAME_ to decide whether to group rows.
     */
    public static final String Complete_TABLE_NAME_ = "downloadcomplete";
    public static final String ING_TABLE_NAME_ = "downloading";


    /**
     * Column names are shared by the create scripts, saveData's ContentValues and the cursor
     * readers, so changing one changes all three. Note that xjName's column is "dramaname".
     */
    private String url = "url";
    private String names = "names";
    private String types = "types";
    private String id = "id";
    private String tagId = "tagid";
    private String rate = "rate";
    private String xjName = "dramaname";
    private String isXj = "isxj";
    private String xjID = "xjid";

    public DownloadDB(Context context, String name,
                      SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Uses the default database file and version with no cursor factory.
     */
    public DownloadDB(Context context) {
        this(context, DB_NAME, null, VERSION);
    }

    /**
     * Each table gets an autoincrement _id, an INTEGER id and TEXT columns. "if not exists" lets
     * onUpgrade run this again on existing tables without failing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建下载完成的表
        String createTableScriptDownLoadComplete = "create table if not exists " + Complete_TABLE_NAME_ +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + id + " INTEGER , " +
                names + " TEXT , " +
                types + " TEXT , " + url + " TEXT ," + tagId + " TEXT ," + rate + " TEXT ," + xjName + " TEXT ," + isXj + " TEXT ," + xjID + " TEXT)";
        String createTableScriptDownLoading = "create table if not exists " + ING_TABLE_NAME_ +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + id + " INTEGER , " +
                names + " TEXT , " +
                types + " TEXT , " + url + " TEXT ," + tagId + " TEXT ," + rate + " TEXT ," + xjName + " TEXT ," + isXj + " TEXT ," + xjID + " TEXT)";
        // db is declared as SQLiteDatabase, so a non-null db takes the NBSSQLiteInstrumentation
        // branch, which receives the same arguments as execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTableScriptDownLoadComplete);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createTableScriptDownLoadComplete);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTableScriptDownLoading);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createTableScriptDownLoading);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only re-runs the create scripts, so existing tables and their rows stay as
        // they were.
        onCreate(db);
    }

    /**
     * 增加下载信息
     */
    public boolean saveData(DownLoad downLoad, String TABLE_NAME) {
        // a stays -1 if getWritableDatabase or insert throws. insert itself returns -1 on failure,
        // so both cases give false.
        long a = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(id, downLoad.getId());
            values.put(names, downLoad.getNames());
            values.put(types, downLoad.getTypes());
            values.put(url, downLoad.getUrl());
            values.put(tagId, downLoad.getTagId());
            values.put(rate, downLoad.getRate());
            values.put(xjID, downLoad.getXjID());
            values.put(isXj, downLoad.getIsXj());
            values.put(xjName, downLoad.getXjName());
            if (!(db instanceof SQLiteDatabase)){
                a = db.insert(TABLE_NAME, null, values);
            }else{
                a = NBSSQLiteInstrumentation.insert((SQLiteDatabase)db, TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // insert returns the new row id on success, for example 7, which gives true.
        return (a == -1 ? false : true);
    }


    /**
     * 删除下载信息
     */
    public void deleteData(DownLoad downLoad, String TABLE_NAME) {
        // 执行删除语句
        StringBuilder deleteSQL = new StringBuilder("DELETE FROM " + TABLE_NAME + " WHERE ");
        // The id is appended as a literal, giving for example "DELETE FROM downloading WHERE
        // id=5". Every row in that table with id 5 is removed, not just one _id.
        deleteSQL.append(id).append("=").append(downLoad.getId());
        SQLiteDatabase db = getWritableDatabase();
        if (!(db instanceof SQLiteDatabase)){
            db.execSQL(deleteSQL.toString());
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, deleteSQL.toString());
        }
        db.close();
    }

    /**
     * Deletes only the cached video file and leaves the database row. Rows whose tagId is "-1" or
     * "-2" are skipped.
     */
    public void delectSdData(DownLoad downLoad) {

        if (!downLoad.getTagId().equals("-1") && !downLoad.getTagId().equals("-2")) {
            if (FileUtil.delFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" + MD5Encoder.encode(downLoad.getUrl() + downLoad.getNames() + downLoad.getId()) + ".mp4")) {
                Log.i("test", "onProcess:删除成功");
            }
        }


    }

    /**
     * 删除下载信息,按剧集组删除
     */
    public void deleteGroup(DownLoad downLoad, String TABLE_NAME) {

        // The rows are read before they are deleted because their url, names and id are needed to
        // build each file path. If the delete ran first, no files could be found.
        ArrayList<DownLoad> downList = getDownLoadGroupData(TABLE_NAME, downLoad.getXjName());
        for (DownLoad d : downList) {

            if (!d.getTagId().equals("-1") && !d.getTagId().equals("-2")) {
                if (FileUtil.delFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" + MD5Encoder.encode(d.getUrl() + d.getNames() + d.getId()) + ".mp4")) {
                    Log.i("test", "onProcess:删除成功");
                }
            }

        }
        // 执行删除语句
        StringBuilder deleteSQL = new StringBuilder("DELETE FROM " + TABLE_NAME + " WHERE ");
        // Bound parameter, so the group name matches dramaname exactly even when it contains
        // quotes.
        deleteSQL.append(xjName).append("=?");
        Object[] bindArgs = new Object[]{String.valueOf(downLoad.getXjName())};
        SQLiteDatabase db = getWritableDatabase();
        if (!(db instanceof SQLiteDatabase)){
            db.execSQL(deleteSQL.toString(), bindArgs);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, deleteSQL.toString(), bindArgs);
        }
        db.close();

    }

    /**
     * 获取数据
     */
    public ArrayList<DownLoad> getDownLoadData(String TABLE_NAME) {
        ArrayList<DownLoad> dataArrayList = new ArrayList<DownLoad>();
        String sql;
        // For the complete table, "group by dramaname" returns one row per group, and SQLite takes
        // the other columns from an arbitrary row of that group, so a three-episode series appears
        // once. The downloading table returns every row.
        if (TABLE_NAME.equals(Complete_TABLE_NAME_)) {
            sql = "select * from " + TABLE_NAME + " group by "
                    + xjName;
        } else {
            sql = "select * from " + TABLE_NAME;
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sql, null);
        }
        Log.i("test", "onProcess:cursor.count()?===》》" + cursor.getCount());
        // moveToNext starts before the first row, so the loop visits each row once. An empty table
        // returns an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DownLoad downLoad = new DownLoad();
                // id is stored as INTEGER but read with getString, so the DownLoad holds its text
                // form, such as "5".
                downLoad.setId(cursor.getString(cursor.getColumnIndex(id)));
                downLoad.setNames(cursor.getString(cursor.getColumnIndex(names)));
                downLoad.setTagId(cursor.getString(cursor.getColumnIndex(tagId)));
                downLoad.setTypes(cursor.getString(cursor.getColumnIndex(types)));
                downLoad.setUrl(cursor.getString(cursor.getColumnIndex(url)));
                downLoad.setRate(cursor.getString(cursor.getColumnIndex(rate)));
                downLoad.setIsXj(cursor.getString(cursor.getColumnIndex(isXj)));
                downLoad.setXjName(cursor.getString(cursor.getColumnIndex(xjName)));
                downLoad.setXjID(cursor.getString(cursor.getColumnIndex(xjID)));
                dataArrayList.add(downLoad);
            }
        }
        db.close();
        return dataArrayList;
    }


    /**
     * 获取数据
     * 按剧集组
     */
    public ArrayList<DownLoad> getDownLoadGroupData(String TABLE_NAME, String xjname) {
        ArrayList<DownLoad> dataArrayList = new ArrayList<DownLoad>();
        // Same row mapping as getDownLoadData, but filtered to one dramaname and not grouped, so
        // every episode row of that group is returned.
        String sql = "select * from " + TABLE_NAME + " where "
                + xjName + "=?";
        String[] selectionArgs = new String[]{String.valueOf(xjname)};
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, selectionArgs);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sql, selectionArgs);
        }
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DownLoad downLoad = new DownLoad();
                downLoad.setId(cursor.getString(cursor.getColumnIndex(id)));
                downLoad.setNames(cursor.getString(cursor.getColumnIndex(names)));
                downLoad.setTagId(cursor.getString(cursor.getColumnIndex(tagId)));
                downLoad.setTypes(cursor.getString(cursor.getColumnIndex(types)));
                downLoad.setUrl(cursor.getString(cursor.getColumnIndex(url)));
                downLoad.setRate(cursor.getString(cursor.getColumnIndex(rate)));
                downLoad.setIsXj(cursor.getString(cursor.getColumnIndex(isXj)));
                downLoad.setXjName(cursor.getString(cursor.getColumnIndex(xjName)));
                downLoad.setXjID(cursor.getString(cursor.getColumnIndex(xjID)));
                dataArrayList.add(downLoad);
            }
        }
        db.close();
        return dataArrayList;
    }

    /**
     * Counts rows whose dramaname matches xjname by running a full select and returning the
     * cursor's row count.
     */
    public int getDownLoadGroupCount(String TABLE_NAME, String xjname) {
        ArrayList<DownLoad> dataArrayList = new ArrayList<DownLoad>();

        String sql = "select * from " + TABLE_NAME + " where "
                + xjName + "=?";
        String[] selectionArgs = new String[]{String.valueOf(xjname)};
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, selectionArgs);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sql, selectionArgs);
        }
        return cursor.getCount();

    }

}
