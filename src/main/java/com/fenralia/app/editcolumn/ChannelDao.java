/*
 * Stores and reads channel rows in the SQLite table clchannel, and saved id/type pairs in the
 * table oldtables, through SQLHelper. Every public method opens its own database handle from the
 * helper and runs one insert, update, delete or query through the instrumentation wrapper; most
 * methods close the handle in a finally block, so no connection is kept between calls. Read
 * methods turn each cursor row into a map from column name to string value, with nulls replaced by
 * empty strings. The clearing methods delete rows by catids and then reset the clchannel
 * autoincrement counter.
 */
package com.fenralia.app.editcolumn;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenralia.app.assembly.views.ChannelItem;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao implements ChannelDaoInface {


	/**
	 * Stays null if the SQLHelper constructor threw. Methods that fetch the database inside their
	 * try block then catch the resulting exception and return their default value.
	 */
	private SQLHelper helper = null;

	/**
	 * The checked NameNotFoundException from SQLHelper is only printed, so the DAO is still built,
	 * without a helper.
	 */
	public ChannelDao(Context context) {
		try {
			helper = new SQLHelper(context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean addCache(ChannelItem item, String catids) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("name", item.getName());
			cv.put("id", item.getId()); //分类ID
			cv.put("orderId", item.getOrderId());
			cv.put("catids", catids);//catids--再分一类
			cv.put("selected", item.getSelected());
	        cv.put("type",item.getSnavigate_type());  //snavigate_type--统一类
			cv.put("tag_name", item.getTag_name());
			// insert returns -1 on failure, so flag is true only when a row id came back.
			long rowid = NBSSQLiteInstrumentation.insert(db, "clchannel", null, cv);
			flag = rowid != -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return flag;
	}

	@Override
	public boolean deleteCache(String where, String[] whereValue) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// delete returns the number of rows removed, so no matching rows gives false, the same
			// result as an exception.
			int value = NBSSQLiteInstrumentation.delete(db, "clchannel", where, whereValue);
			flag = value > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return flag;
	}

	/**
	 * 删除未被选中的
	 */

	public boolean deleteOtherCache() {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// Removes every row whose selected column is 0, across all catids values.
			NBSSQLiteInstrumentation.execSQL(db,"delete from clchannel where selected=0");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return flag;
	}

	/**
	 * Writes one oldtables row tagged with catids; getOldId and getOldType read its id and type
	 * columns back by that catids.
	 */
	public boolean saveOldData(int tableid,String catids,int type) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("id", tableid);
			cv.put("catids", catids);
			cv.put("type", type);
			long rowid = NBSSQLiteInstrumentation.insert(db, "oldtables", null, cv);
			flag = rowid != -1;
		} catch (Exception e) {
			// Failures are logged under the "test" tag instead of printed, and flag then stays
			// false.
			Log.i("test","exception:"+e.toString());
		} finally {
			if (db != null)
				db.close();
		}
		Log.i("test","types:"+flag);
		return flag;
	}


	@Override
	public boolean updateCache(ContentValues values, String where, String[] whereValue) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// update returns the number of rows changed, so flag is true when at least one row
			// matched where/whereValue.
			int rowid = NBSSQLiteInstrumentation.update(db, "clchannel", values, where, whereValue);
			flag = rowid > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return flag;
	}

	@Override
	public Map<String, String> viewCache(String selection,
			String[] selectionArgs) {
		Map<String, String> map = new HashMap<String, String>();
		SQLiteDatabase db = null;
		try {
			// Any failure, including a null helper, is swallowed by the empty catch, and the
			// method returns whatever map was built so far.
			db = helper.getReadableDatabase();
			Cursor cursor = NBSSQLiteInstrumentation.query(db, true, "clchannel", null, selection, selectionArgs, null,
			        null, null, null);
			String value = "";
			String columnName = "";
			int count = cursor.getColumnCount();
			// The single map is reused for every row, so with several matches each key ends up
			// holding the last row's value. For example, rows with name "A" and then "B" leave
			// name mapped to "B".
			while (cursor.moveToNext()) {
				for (int i = 0; i < count; i++) {
					columnName = cursor.getColumnName(i);
					value = cursor.getString(cursor.getColumnIndex(columnName));
					// Null columns become "" so callers can read any key without a null check.
					if (value == null) {
						value = "";
					}
					map.put(columnName, value);
				}
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return map;
	}

	@Override
	public List<Map<String, String>> listCache(String selection,
			String[] selectionArgs) {
		// Unlike viewCache, this runs a non-distinct query and adds one fresh map per row, so each
		// matching row keeps its own values.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = NBSSQLiteInstrumentation.query(db, false, "clchannel", null, selection, selectionArgs, null,
			        null, null, null);
			String value = "";
			String columnName = "";
			int count = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < count; i++) {
					columnName = cursor.getColumnName(i);
					value = cursor.getString(cursor.getColumnIndex(columnName));
					if (value == null) {
						value = "";
					}
					map.put(columnName, value);
				}
				list.add(map);
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return list;
	}

	/**
	 * 获取栏目列表
	 */
	public List<Map<String, String>> getlistCacheShowData(String id) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// Returns every row for one catids, whatever its selected value.
			String sql = "select * from clchannel where catids=?";
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{id});
			String value = "";
			String columnName = "";
			int count = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < count; i++) {
					columnName = cursor.getColumnName(i);
					value = cursor.getString(cursor.getColumnIndex(columnName));
					if (value == null) {
						value = "";
					}
					map.put(columnName, value);
				}
				list.add(map);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return list;
	}

	public List<Integer> getOldId(String id) {
		List<Integer> list = new ArrayList<Integer>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			String sql = "select * from oldtables where catids=?";
			Cursor cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{id});
			while(cur.moveToNext()){
				// Collects the id column of each matching oldtables row in cursor order.
				// getOldType runs the same query but reads the type column.
				list.add(cur.getInt(cur.getColumnIndex("id")));
			}
			cur.close();
		} catch (Exception e) {
			Log.i("test","sql_exception:"+e.toString());
		} finally {
			if (db != null)
				db.close();
		}
		return list;
	}

	public List<Integer> getOldType(String id) {
		List<Integer> list = new ArrayList<Integer>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			String sql = "select * from oldtables where catids=?";
			Cursor cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{id});
			while(cur.moveToNext()){
				list.add(cur.getInt(cur.getColumnIndex("type")));
			}
			cur.close();
		} catch (Exception e) {
			Log.i("test","sql_exception:"+e.toString());
		} finally {
			if (db != null)
				db.close();
		}
		return list;
	}

	public List<Map<String, String>> listCacheShowData(String id, int i) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// id is bound as a parameter, while the int i is concatenated into the SQL text. For
			// example, i=1 gives "... and selected=1".
			String sql = "select * from clchannel where catids=? and selected=" + i;
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{id});
			String value = "";
			String columnName = "";
			int count = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int j = 0; j < count; j++) {
					columnName = cursor.getColumnName(j);
					value = cursor.getString(cursor.getColumnIndex(columnName));
					if (value == null) {
						value = "";
					}
					map.put(columnName, value);
				}
				list.add(map);
			}
			cursor.close();
		} catch (Exception e) {
			Log.i("test","sql_exception:"+e.toString());
		} finally {
			if (db != null)
				db.close();
		}
		return list;

	}

	@Override
	public void clearFeedTable(String id) {
		// The database is fetched outside the try block, so a helper failure here reaches the
		// caller. This method does not close the handle.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			NBSSQLiteInstrumentation.delete(db, "clchannel", "catids=?", new String[]{id});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After the delete, the clchannel counter is reset. SQLite AUTOINCREMENT takes the larger
		// of this counter and the highest existing rowid, then adds 1, so ids restart at 1 only
		// when no rows remain.
		revertSeq();
	}
	public void clearOLDTable(String id){
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			NBSSQLiteInstrumentation.delete(db, "oldtables", "catids=?", new String[]{id});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This also resets the clchannel counter, because revertSeq only targets that table name.
		revertSeq();
	}

	private void revertSeq() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The update only has an effect if sqlite_sequence has a clchannel row, which SQLite
		// creates for AUTOINCREMENT tables.
		String sql = "update sqlite_sequence set seq=0 where name='clchannel'";
		try {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
