/*
 * Lazily created shared wrapper that keeps one writable SQLiteDatabase open and runs clchannel
 * inserts, updates, deletes and queries on it without reopening. Callers obtain it through
 * getInstance. close releases the helper and the database and clears the instance, so the next
 * getInstance builds a new one.
 */
package com.fenralia.app.editcolumn;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

 public class DBUtil {  
	  
	 private Context mContext;  
	 private SQLHelper mSQLHelp;


	 private SQLiteDatabase mSQLiteDatabase;


	 /**
	  * The instance is checked without locking, and the Context from the first call is the one
	  * retained.
	  */
	 private static DBUtil mInstance = null;  
	  

	 private DBUtil(Context context){  
	  this.mContext = context;  
	  try {
		mSQLHelp = new SQLHelper(mContext);
		// The database is opened once here and reused by every data method until close.
		mSQLiteDatabase = mSQLHelp.getWritableDatabase();  
	  } catch (PackageManager.NameNotFoundException e) {
		  e.printStackTrace();
	  }
	}  
	  

	 public static DBUtil getInstance(Context context){  
	  if(mInstance ==null){  
	   mInstance = new DBUtil(context);  
	  }  
	  return mInstance;  
	}  
	  

	 /**
	  * Afterwards this object's fields are null, so callers must fetch a new instance rather than
	  * keep the old reference.
	  */
	 public void close(){  
	  mSQLHelp.close();  
	  mSQLHelp = null;  
	  mSQLiteDatabase.close();  
	  mSQLiteDatabase = null;  
	  mInstance  = null;  
	}  
	  

	 public void insertData(ContentValues values){  
	  NBSSQLiteInstrumentation.insert(mSQLiteDatabase, "clchannel", null, values);  
	}  
	  

	 public void updateData(ContentValues values,String whereClause , String[] whereArgs){  
	  NBSSQLiteInstrumentation.update(mSQLiteDatabase, "clchannel", values, whereClause, whereArgs);  
	}  
	  

	 public void deleteData(String whereClause , String[] whereArgs){  
	  NBSSQLiteInstrumentation.delete(mSQLiteDatabase, "clchannel", whereClause, whereArgs);  
	}  
	  

	 public Cursor selectData(String[] columns, String selection, String[] selectionArgs,   
	  String groupBy, String having,   
	  String orderBy){  
	  // The caller owns the returned cursor and must close it while the database is still open.
	  return NBSSQLiteInstrumentation.query(mSQLiteDatabase, "clchannel", columns, selection, selectionArgs, groupBy, having, orderBy);  
	}  
}
