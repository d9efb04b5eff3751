/*
 * Room database implementation for a single table, tbl_toolbox, at schema version 5.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates that table
 * and forwards lifecycle events to registered callbacks. The open hook also stores the database
 * and starts the invalidation tracker, which watches only tbl_toolbox. clearAllTables empties the
 * table off the main thread. dao lazily builds one shared AppDaoImpl, whose required type
 * converters are reported through getRequiredTypeConverters.
 */
package com.sollazo.toolbox.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sollazo.toolbox.database.dao.AppDao;
import com.sollazo.toolbox.database.dao.AppDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile, so the double-checked locking in dao publishes a fully built AppDaoImpl to other
   * threads.
   */
  private volatile AppDao _daoInstance;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 passed to the delegate is the schema version. Of the two strings after the delegate,
    // the first is the identity hash and must equal the value createAllTables stores in
    // room_master_table; the second is the legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _id is an autoincrement primary key, and every column except iconApp is NOT NULL;
        // onValidateSchema mirrors this column for column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_toolbox` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `activityName` TEXT NOT NULL, `hideLaunchApp` INTEGER NOT NULL, `position` INTEGER NOT NULL, `iconApp` TEXT)");
        // The unique index means two rows cannot share an activityName; a second insert with the
        // same value violates the constraint.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tbl_toolbox_activityName` ON `tbl_toolbox` (`activityName`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash that Room compares on later opens, so a schema changed without
        // a version bump is detected.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb3f251e53906e6e3e5991590320ed40')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Callbacks are told of the destructive migration only after the table has been dropped.
        _db.execSQL("DROP TABLE IF EXISTS `tbl_toolbox`");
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
        // mDatabase is set and the invalidation tracker initialised before the user onOpen
        // callbacks run, so those callbacks can already query and observe changes.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: the third argument is notNull, false only for iconApp, and the fourth
        // is the primary-key position, 1 only for _id.
        final HashMap<String, TableInfo.Column> _columnsTblToolbox = new HashMap<String, TableInfo.Column>(7);
        _columnsTblToolbox.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblToolbox.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblToolbox.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblToolbox.put("activityName", new TableInfo.Column("activityName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblToolbox.put("hideLaunchApp", new TableInfo.Column("hideLaunchApp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblToolbox.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblToolbox.put("iconApp", new TableInfo.Column("iconApp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblToolbox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblToolbox = new HashSet<TableInfo.Index>(1);
        _indicesTblToolbox.add(new TableInfo.Index("index_tbl_toolbox_activityName", true, Arrays.asList("activityName")));
        final TableInfo _infoTblToolbox = new TableInfo("tbl_toolbox", _columnsTblToolbox, _foreignKeysTblToolbox, _indicesTblToolbox);
        // Reads the actual table from the database. equals compares columns, foreign keys and
        // indices, so a missing unique index or a changed nullability fails validation.
        final TableInfo _existingTblToolbox = TableInfo.read(_db, "tbl_toolbox");
        if (!_infoTblToolbox.equals(_existingTblToolbox)) {
          // A false result carries both table descriptions, so the mismatch can be read from the
          // error Room raises.
          return new RoomOpenHelper.ValidationResult(false, "tbl_toolbox(com.sollazo.toolbox.database.entity.AppEntry).\n"
                  + " Expected:\n" + _infoTblToolbox + "\n"
                  + " Found:\n" + _existingTblToolbox);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bb3f251e53906e6e3e5991590320ed40", "dc511793a866c2ed3be38f008fc3d3c6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are registered, so only tbl_toolbox is observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbl_toolbox");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws IllegalStateException on the main thread unless the configuration
    // allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_toolbox`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction even if the delete threw. A full WAL checkpoint writes pending
      // pages back to the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @NonNull
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks this map against the converters supplied to its builder; the list for AppDao
    // comes from AppDaoImpl.
    _typeConvertersMap.put(AppDao.class, AppDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AppDao dao() {
    // Fast path without locking. The second null check inside the synchronized block stops two
    // threads that both saw null from building two instances.
    if (_daoInstance != null) {
      return _daoInstance;
    } else {
      synchronized(this) {
        if(_daoInstance == null) {
          _daoInstance = new AppDaoImpl(this);
        }
        return _daoInstance;
      }
    }
  }
}
