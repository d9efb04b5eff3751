/*
 * Maps AppEntry objects to rows of tbl_toolbox and back through Room. The constructor compiles one
 * adapter or shared statement per write, and each write method binds an entity or its arguments
 * into that statement and runs it in a transaction. Each read acquires a RoomSQLiteQuery, binds
 * its arguments, walks a Cursor, then closes the cursor and releases the query. Icons pass through
 * one BitmapConverter: they are encoded to a string when written and decoded back to a Bitmap for
 * each row read. getAllApps and observeAllApps use the same row mapping, and the second wraps it
 * in a Flow bound to the table.
 */
package com.sollazo.toolbox.database.dao;

import android.database.Cursor;
import android.graphics.Bitmap;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollazo.toolbox.database.entity.AppEntry;
import com.sollazo.toolbox.database.entity.BitmapConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every write runs between beginTransaction() and endTransaction(), and setTransactionSuccessful() is reached only when the write returned without
 * throwing.
 */
public final class AppDaoImpl implements AppDao {
    /**
     * Room database that every statement, query and transaction in this class runs against.
     */
    private final RoomDatabase database;
    /**
     * INSERT OR REPLACE, so inserting an entry whose _id already exists overwrites that row
     * instead of failing.
     */
    private final EntityInsertionAdapter<AppEntry> __insertionAdapterOfAppEntry;

    /**
     * Deletes by _id alone; every other field of the passed entry is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<AppEntry> __deletionAdapterOfAppEntry;

    /**
     * Rewrites every column of the row whose _id matches the entry's appId.
     */
    private final EntityDeletionOrUpdateAdapter<AppEntry> __updateAdapterOfAppEntry;

    /**
     * Reused for each updatePosition call: acquired, bound, run, then released.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdatePosition;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByPackageAndActivity;

    /**
     * Shared by the bind methods and both read paths, so icons are encoded and decoded the same
     * way everywhere.
     */
    private final BitmapConverter __bitmapConverter = new BitmapConverter();

    public AppDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfAppEntry = new EntityInsertionAdapter<AppEntry>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an appId of 0 into NULL. An entry from the no-argument
                // AppEntry constructor (appId 0) is therefore written with a NULL _id rather than
                // the literal id 0.
                return "INSERT OR REPLACE INTO `tbl_toolbox` (`iconApp`,`_id`,`appName`,`packageName`,`activityName`,`hideLaunchApp`,`position`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt,
                    final AppEntry value) {
                // Bind indices follow the column list in createQuery(), so iconApp must be 1 and _id 2. A
                // null icon is stored as NULL.
                final String _tmp = __bitmapConverter.encodeIcon(value.getIcon());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                // Bound to the nullif(?, 0) slot, so 0 becomes NULL and any other id is kept as
                // given.
                stmt.bindLong(2, value.getAppId());
                if (value.getAppName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAppName());
                }
                if (value.getPackageName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPackageName());
                }
                if (value.getActivityName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getActivityName());
                }
                // hideLaunchApp and position are ints, so they are always bound as numbers and
                // never as NULL.
                stmt.bindLong(6, value.getHideLaunchApp());
                stmt.bindLong(7, value.getPosition());
            }
        };
        this.__deletionAdapterOfAppEntry = new EntityDeletionOrUpdateAdapter<AppEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tbl_toolbox` WHERE `_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt,
                    final AppEntry value) {
                stmt.bindLong(1, value.getAppId());
            }
        };
        this.__updateAdapterOfAppEntry = new EntityDeletionOrUpdateAdapter<AppEntry>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite remove a row that conflicts on a constraint instead of
                // aborting the update. _id is also SET, to the same value that the WHERE clause
                // matches on.
                return "UPDATE OR REPLACE `tbl_toolbox` SET `iconApp` = ?,`_id` = ?,`appName` = ?,`packageName` = ?,`activityName` = ?,`hideLaunchApp` = ?,`position` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt,
                    final AppEntry value) {
                final String _tmp = __bitmapConverter.encodeIcon(value.getIcon());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                stmt.bindLong(2, value.getAppId());
                if (value.getAppName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAppName());
                }
                if (value.getPackageName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPackageName());
                }
                if (value.getActivityName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getActivityName());
                }
                stmt.bindLong(6, value.getHideLaunchApp());
                stmt.bindLong(7, value.getPosition());
                // Index 8 is the WHERE _id, fed the same appId as index 2, so the row keeps its id
                // while its other columns change.
                stmt.bindLong(8, value.getAppId());
            }
        };
        this.__preparedStmtOfUpdatePosition = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new position and placeholder 2 is the _id; updatePosition
                // binds them in that order.
                final String _query = "UPDATE tbl_toolbox SET position = ? WHERE _id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByPackageAndActivity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row with the given package and activity pair, not only the first.
                final String _query = "DELETE FROM tbl_toolbox WHERE packageName = ? AND activityName = ?";
                return _query;
            }
        };
    }

    @Override
    public int delete(final AppEntry appEntry) {
        // setTransactionSuccessful() is only reached if the adapter returns; the finally runs endTransaction() on every path,
        // including when the adapter throws.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle() returns the number of rows removed: 0 when no row has that _id, otherwise
            // 1.
            final int _total = __deletionAdapterOfAppEntry.handle(appEntry);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(final AppEntry appEntry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the number of rows changed, which is 0 when the appId matches no row.
            final int _total = __updateAdapterOfAppEntry.handle(appEntry);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insert(final AppEntry appEntry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the rowid that SQLite reports for the inserted or replacing row.
            final long _result = __insertionAdapterOfAppEntry.insertAndReturnId(appEntry);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Arguments are bound before beginTransaction(), and the statement goes back through release() after endTransaction() even when
     * executeUpdateDelete() throws.
     */
    @Override
    public int updatePosition(final int position, final int id) {
        database.assertNotSuspendingTransaction();
        // acquire() hands out the statement compiled from createQuery(); the release() in the
        // finally block lets the next call reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePosition.acquire();
        int _argIndex = 1;
        // Example: updatePosition(3, 7) binds 3 to SET position and 7 to WHERE _id, so the row
        // with _id 7 moves to position 3. Swapping the two binds would change the wrong row.
        _stmt.bindLong(_argIndex, position);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            // Number of rows changed; 0 when no row has this _id.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            __preparedStmtOfUpdatePosition.release(_stmt);
        }
    }

    @Override
    public int deleteByPackageAndActivity(final String packageName, final String activityName) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPackageAndActivity.acquire();
        int _argIndex = 1;
        // A null argument is bound as NULL, and in SQL `packageName = NULL` is never true, so
        // passing null deletes nothing.
        if (packageName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packageName);
        }
        _argIndex = 2;
        if (activityName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, activityName);
        }
        database.beginTransaction();
        try {
            // Can be above 1 when several rows share the same package and activity pair.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            __preparedStmtOfDeleteByPackageAndActivity.release(_stmt);
        }
    }

    @Override
    public List<AppEntry> getAllApps() {
        // Rows come back sorted by position. Among rows with equal positions SQL leaves the order
        // unspecified.
        final String _sql = "SELECT * FROM tbl_toolbox ORDER BY position ASC";
        // The 0 is the number of bind arguments; this query has none.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up by name once before the loop. If the table lacks one of
            // these columns, the lookup throws here instead of reading the wrong column.
            final int _cursorIndexOfIconApp = CursorUtil.getColumnIndexOrThrow(_cursor, "iconApp");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfActivityName = CursorUtil.getColumnIndexOrThrow(_cursor, "activityName");
            final int _cursorIndexOfHideLaunchApp = CursorUtil.getColumnIndexOrThrow(_cursor, "hideLaunchApp");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            // getCount() presizes the list; an empty table gives an empty list, never null.
            final List<AppEntry> _result = new ArrayList<AppEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AppEntry _item;
                final int _tmpAppId;
                _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
                final String _tmpAppName;
                _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                final String _tmpActivityName;
                _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
                final int _tmpHideLaunchApp;
                _tmpHideLaunchApp = _cursor.getInt(_cursorIndexOfHideLaunchApp);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                // The icon is not a constructor argument, so it is decoded and set on the entry
                // afterward.
                _item = new AppEntry(_tmpAppId,_tmpAppName,_tmpPackageName,_tmpActivityName,_tmpHideLaunchApp,_tmpPosition);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfIconApp);
                final Bitmap _tmpIcon;
                // A NULL iconApp column reads as a null string, and the converter turns that into
                // a null icon.
                _tmpIcon = __bitmapConverter.decodeIcon(_tmp);
                _item.setIcon(_tmpIcon);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on both the normal path and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public kotlinx.coroutines.flow.Flow<List<AppEntry>> observeAllApps() {
        final String _sql = "SELECT * FROM tbl_toolbox ORDER BY position ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false means the query does not run inside a transaction. The table array names what the
        // Flow watches, and call() runs again for each emission.
        return CoroutinesRoom.createFlow(database, false, new String[] {"tbl_toolbox"}, new Callable<List<AppEntry>>() {
            @Override
            public List<AppEntry> call() throws Exception {
                // _statement is not released here, because each later re-run of call() queries
                // with the same object.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfIconApp = CursorUtil.getColumnIndexOrThrow(_cursor, "iconApp");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfActivityName = CursorUtil.getColumnIndexOrThrow(_cursor, "activityName");
                    final int _cursorIndexOfHideLaunchApp = CursorUtil.getColumnIndexOrThrow(_cursor, "hideLaunchApp");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final List<AppEntry> _result = new ArrayList<AppEntry>(_cursor.getCount());
                    // Same row mapping as getAllApps, so any column change has to be made in both
                    // loops.
                    while(_cursor.moveToNext()) {
                        final AppEntry _item;
                        final int _tmpAppId;
                        _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
                        final String _tmpAppName;
                        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        final String _tmpPackageName;
                        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        final String _tmpActivityName;
                        _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
                        final int _tmpHideLaunchApp;
                        _tmpHideLaunchApp = _cursor.getInt(_cursorIndexOfHideLaunchApp);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        _item = new AppEntry(_tmpAppId,_tmpAppName,_tmpPackageName,_tmpActivityName,_tmpHideLaunchApp,_tmpPosition);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfIconApp);
                        final Bitmap _tmpIcon;
                        _tmpIcon = __bitmapConverter.decodeIcon(_tmp);
                        _item.setIcon(_tmpIcon);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The same _statement is used by every call(), so release() is left to finalize instead of a
            // finally inside call().
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Integer findId(final String packageName, final String activityName) {
        // If several rows share the pair, only the _id from the first row returned is used, and
        // SQL does not fix which row that is.
        final String _sql = "SELECT _id FROM tbl_toolbox WHERE packageName = ? AND activityName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument binds NULL, which `= ?` never matches, so findId returns null.
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        _argIndex = 2;
        if (activityName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, activityName);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Integer _result;
            // Null comes back both when no row matches and when the _id column is NULL, so callers
            // must check for null before unboxing.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Integer getHideLaunchApp(final String packageName, final String activityName,
            final int hideLaunchApp) {
        // The query filters on hideLaunchApp = ? and selects that same column, so the result is
        // either null or equal to the argument. Example: ("p", "a", 1) returns 1 when such a row
        // exists, otherwise null.
        final String _sql = "SELECT hideLaunchApp FROM tbl_toolbox WHERE packageName = ? AND activityName = ? AND hideLaunchApp = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        _argIndex = 2;
        if (activityName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, activityName);
        }
        _argIndex = 3;
        // The int argument is widened and bound as a long for the third placeholder.
        _statement.bindLong(_argIndex, hideLaunchApp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Integer _result;
            // Without a matching row moveToFirst() is false and the result is null.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Type converters Room must be given for this DAO: none, the BitmapConverter is built here.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
