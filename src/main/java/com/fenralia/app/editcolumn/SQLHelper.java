/*
 * Opens and manages a local SQLite database holding two tables, clchannel and oldtables, whose
 * schema version is the installed app's versionCode. onCreate builds both tables with
 * create-if-not-exists statements. onUpgrade, onDowngrade and dropTable each drop both tables and
 * then call onCreate, so a version change or an explicit drop leaves both tables empty. For a
 * non-null database object, every statement goes through NBSSQLiteInstrumentation.execSQL rather
 * than a direct execSQL call.
 */
package com.fenralia.app.editcolumn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class SQLHelper extends SQLiteOpenHelper{

	private Context context;
	/**
	 * Set from the package versionCode in the constructor; it is the same number passed to
	 * SQLiteOpenHelper as the schema version.
	 */
	public final int VERSION;

	public static final String DB_NAME = "cldatabase.db";
	public static final String TABLE_CHANNEL = "clchannel";
	public static final String OLDTABLE_NAME = "oldtables";

	public static final String NAME = "name";
	public static final String SELECTED = "selected";
	public static final String ORDERID = "orderId" ;
	public static final String ID = "id";
	public static final String TAG_NAME ="tag_name";
	public static final String CATID="catids";
	public static final String TYPE="type";
	/**
	 * Resolves to the same column name as TYPE and is used only in the oldtables schema.
	 */
	public static final String OLD_Type="type";

	/**
	 * Reads this app's versionCode from PackageManager, so a NameNotFoundException reaches the
	 * caller. If versionCode rises from 3 to 4, for example, the next open of the database runs
	 * onUpgrade.
	 */
	public SQLHelper(Context context) throws PackageManager.NameNotFoundException {
		super(context, DB_NAME, null, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;  
		this.context = context;
	}
	
	public Context getContext(){
		return context;
	}

	/**
	 * 初次創建數據庫時調用，創建欄目表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// db is declared as SQLiteDatabase, so for any non-null db this test is false and the else
		// branch runs; every statement below repeats the same pattern.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table if not exists "
					+ TABLE_CHANNEL
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ID
					+ " INTEGER , " + NAME + " TEXT , " + TAG_NAME + " TEXT , "
					+ ORDERID + " INTEGER , " + SELECTED + " SELECTED ,"
					+ CATID + " TEXT, " + TYPE + " INTEGER)");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"create table if not exists "
							+ TABLE_CHANNEL
							+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ID
							+ " INTEGER , " + NAME + " TEXT , " + TAG_NAME
							+ " TEXT , " + ORDERID + " INTEGER , " + SELECTED
							+ " SELECTED ," + CATID + " TEXT, " + TYPE
							+ " INTEGER)");
		}
		//添加老的栏目表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table if not exists " + OLDTABLE_NAME
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CATID + " TEXT, " + TAG_NAME + " TEXT" + " , " + ID + " INTEGER" + ", " + OLD_Type + " INTEGER)");
		} else {
			NBSSQLiteInstrumentation.execSQL(
					db,
					"create table if not exists "
							+ OLDTABLE_NAME
							+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ CATID + " TEXT, " + TAG_NAME + " TEXT" + " , "
							+ ID + " INTEGER" + ", " + OLD_Type + " INTEGER)");
		}
		
	}
	
	/**
	 * 更新數據表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any exception from the drops is caught and ignored, and onCreate then runs
		// unconditionally. Because onCreate uses create-if-not-exists, a table that was not
		// dropped keeps its old rows.
		if(newVersion > oldVersion){
			try{
				String sql = "DROP TABLE IF EXISTS " + TABLE_CHANNEL;
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql);
				} else {
					NBSSQLiteInstrumentation.execSQL(db, sql);
				}
				String sqlOld = "DROP TABLE IF EXISTS " + OLDTABLE_NAME;
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sqlOld);
				} else {
					NBSSQLiteInstrumentation.execSQL(db, sqlOld);
				}
				
			}catch(Exception e){
			} 
		}
		onCreate(db); 
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Mirrors onUpgrade for a lower versionCode, for example going from 5 back to 4: both
		// tables are dropped and recreated empty.
		if(newVersion < oldVersion){
			try{
				String sql = "DROP TABLE IF EXISTS " + TABLE_CHANNEL;
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql);
				} else {
					NBSSQLiteInstrumentation.execSQL(db, sql);
				}
				String sqlOld = "DROP TABLE IF EXISTS " + OLDTABLE_NAME;
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sqlOld);
				} else {
					NBSSQLiteInstrumentation.execSQL(db, sqlOld);
				}
				
			}catch(Exception e){
			} 
		}
		onCreate(db); 
	}
	
	/**
	 * 刪除数据库表
	 */
	public void dropTable(){
		// getWritableDatabase opens the database and can itself run onCreate or onUpgrade first.
		// The drops followed by onCreate then leave both tables empty with their schema intact.
		SQLiteDatabase db = getWritableDatabase();    
	    String sql = "DROP TABLE IF EXISTS " + TABLE_CHANNEL;
	    if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	    
	    String sql2 = "DROP TABLE IF EXISTS " + OLDTABLE_NAME;
	    if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql2);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql2);
		}
	    
	    onCreate(db);
	}

	@Override
	public synchronized void close() {
	    super.close();
	}

}
