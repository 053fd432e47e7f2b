/*
 * Builds the Room-backed SQLite database that holds one table, second_nav, keyed by a text id.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens that
 * table, then passes the callback to the open-helper factory from the configuration.
 * createInvalidationTracker registers second_nav for change tracking, and clearAllTables empties
 * it inside a transaction. channelDao lazily builds one ChannelDao_Impl that all callers share.
 * Each execSQL statement goes through an instrumentation wrapper when the database is a framework
 * SQLiteDatabase, and through execSQL on the support interface otherwise.
 */
package com.fenralia.app.xnav.room;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelDatabase_Impl extends ChannelDatabase {
  // Cached DAO; volatile so the unsynchronized null check in channelDao sees an instance that
  // another thread has fully published.
  private volatile ChannelDao _channelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate argument 1 is the schema version. The two strings passed after the delegate are
    // the identity hashes that RoomOpenHelper compares with room_master_table to decide whether
    // the file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The double cast through Object lets the support interface be tested against the
        // framework class. Only a framework database can be handed to the instrumentation wrapper.
        if((Object)_db instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)(Object)_db), "CREATE TABLE IF NOT EXISTS `second_nav` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `tag_name` TEXT NOT NULL, `snavigate_type` INTEGER NOT NULL, `show` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }else{
          _db.execSQL("CREATE TABLE IF NOT EXISTS `second_nav` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `tag_name` TEXT NOT NULL, `snavigate_type` INTEGER NOT NULL, `show` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
        if((Object)_db instanceof SQLiteDatabase) {
        // INSERT OR REPLACE on a fixed id keeps a single row, so running creation again overwrites
        // the stored hash rather than adding a second one.
        NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)(Object)_db), "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }else{
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if((Object)_db instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)(Object)_db), "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08990815b9fb4953c6d4389a16dd9d21')");
        }else{
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08990815b9fb4953c6d4389a16dd9d21')");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if((Object)_db instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)(Object)_db), "DROP TABLE IF EXISTS `second_nav`");
        }else{
          _db.execSQL("DROP TABLE IF EXISTS `second_nav`");
        }
        // Callbacks run only after the table is dropped, so they see the emptied schema.
        // mCallbacks is null-checked because none may be registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before user callbacks run, so
        // those callbacks see a database that is ready to use.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any full-text-search sync triggers before a migration changes tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of second_nav. The fourth Column argument is the primary-key position,
        // so only id has 1. All five columns are NOT NULL and have no default.
        final HashMap<String, TableInfo.Column> _columnsSecondNav = new HashMap<String, TableInfo.Column>(5);
        _columnsSecondNav.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondNav.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondNav.put("tag_name", new TableInfo.Column("tag_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondNav.put("snavigate_type", new TableInfo.Column("snavigate_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondNav.put("show", new TableInfo.Column("show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecondNav = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecondNav = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecondNav = new TableInfo("second_nav", _columnsSecondNav, _foreignKeysSecondNav, _indicesSecondNav);
        // Reads the actual column, foreign-key and index layout from the file. Any difference,
        // such as a missing show column or a changed type, fails validation with both layouts in
        // the message.
        final TableInfo _existingSecondNav = TableInfo.read(_db, "second_nav");
        if (! _infoSecondNav.equals(_existingSecondNav)) {
          return new RoomOpenHelper.ValidationResult(false, "second_nav(com.fenralia.app.xnav.room.NavChannel).\n"
                  + " Expected:\n" + _infoSecondNav + "\n"
                  + " Found:\n" + _existingSecondNav);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "08990815b9fb4953c6d4389a16dd9d21", "01ac3a242907bf5f333bc0ba9f68158e");
    // The helper gets the configured database name and this callback; the factory in the
    // configuration picks the concrete SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so second_nav is the only table observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "second_nav");
  }

  @Override
  public void clearAllTables() {
    // Room throws here if this is called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      if((Object)_db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)(Object)_db), "DELETE FROM `second_nav`");
      }else{
        _db.execSQL("DELETE FROM `second_nav`");
      }
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so that a failed DELETE still ends the transaction. It
      // rolls back because setTransactionSuccessful was skipped.
      super.endTransaction();
      // A full WAL checkpoint writes the log into the main file first. VACUUM runs only when no
      // enclosing transaction is open, since SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        if((Object)_db instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)(Object)_db), "VACUUM");
        }else{
          _db.execSQL("VACUUM");
        }
      }
    }
  }

  @Override
  public ChannelDao channelDao() {
    // Double-checked locking: once the DAO is set, the fast path skips the lock. The second check
    // under the lock stops two threads from each creating a DAO.
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }
}
