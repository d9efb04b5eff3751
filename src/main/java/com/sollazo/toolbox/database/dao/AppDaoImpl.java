package com.sollazo.toolbox.database.dao;

import android.database.Cursor;
import android.graphics.Bitmap;

import androidx.room.d_2;
import androidx.room.e_2;
import androidx.room.l;
import androidx.room.o;
import androidx.room.r;
import androidx.room.u.c_2;

import c.s.a.f_2;

import com.sollazo.toolbox.database.entity.AppEntry;
import com.sollazo.toolbox.database.entity.BitmapConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every write runs between c() and g(), and u() is reached only when the write returned without
 * throwing.
 */
public final class AppDaoImpl implements AppDao {
    private final l database;
    private final e_2<AppEntry> __insertionAdapterOfAppEntry;

    private final d_2<AppEntry> __deletionAdapterOfAppEntry;

    private final d_2<AppEntry> __updateAdapterOfAppEntry;

    private final r __preparedStmtOfUpdatePosition;

    private final r __preparedStmtOfDeleteByPackageAndActivity;

    private final BitmapConverter __bitmapConverter = new BitmapConverter();

    public AppDaoImpl(final l __db) {
        this.database = __db;
        this.__insertionAdapterOfAppEntry = new e_2<AppEntry>(__db) {
            @Override
            public String d() {
                // nullif turns an appId of 0 into NULL, so an entry built with the no-argument
                // constructor is never stored under _id 0. OR REPLACE means a row with a
                // conflicting key is replaced rather than failing.
                return "INSERT OR REPLACE INTO `tbl_toolbox` (`iconApp`,`_id`,`appName`,`packageName`,`activityName`,`hideLaunchApp`,`position`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void g(final f_2 stmt,
                    final AppEntry value) {
                // Bind indices follow the column list in d(), so iconApp must be 1 and _id 2. A
                // null icon is stored as NULL.
                final String _tmp = __bitmapConverter.encodeIcon(value.getIcon());
                if (_tmp == null) {
                    stmt.x(1);
                } else {
                    stmt.p(1, _tmp);
                }
                stmt.M(2, value.getAppId());
                if (value.getAppName() == null) {
                    stmt.x(3);
                } else {
                    stmt.p(3, value.getAppName());
                }
                if (value.getPackageName() == null) {
                    stmt.x(4);
                } else {
                    stmt.p(4, value.getPackageName());
                }
                if (value.getActivityName() == null) {
                    stmt.x(5);
                } else {
                    stmt.p(5, value.getActivityName());
                }
                stmt.M(6, value.getHideLaunchApp());
                stmt.M(7, value.getPosition());
            }
        };
        this.__deletionAdapterOfAppEntry = new d_2<AppEntry>(__db) {
            @Override
            public String d() {
                // Only _id is compared, so the entry's other fields may differ from the stored row
                // and it is still deleted.
                return "DELETE FROM `tbl_toolbox` WHERE `_id` = ?";
            }

            @Override
            public void g(final f_2 stmt,
                    final AppEntry value) {
                stmt.M(1, value.getAppId());
            }
        };
        this.__updateAdapterOfAppEntry = new d_2<AppEntry>(__db) {
            @Override
            public String d() {
                // OR REPLACE: if the new values collide with another row's unique key, that other
                // row is removed instead of this update failing.
                return "UPDATE OR REPLACE `tbl_toolbox` SET `iconApp` = ?,`_id` = ?,`appName` = ?,`packageName` = ?,`activityName` = ?,`hideLaunchApp` = ?,`position` = ? WHERE `_id` = ?";
            }

            @Override
            public void g(final f_2 stmt,
                    final AppEntry value) {
                final String _tmp = __bitmapConverter.encodeIcon(value.getIcon());
                if (_tmp == null) {
                    stmt.x(1);
                } else {
                    stmt.p(1, _tmp);
                }
                stmt.M(2, value.getAppId());
                if (value.getAppName() == null) {
                    stmt.x(3);
                } else {
                    stmt.p(3, value.getAppName());
                }
                if (value.getPackageName() == null) {
                    stmt.x(4);
                } else {
                    stmt.p(4, value.getPackageName());
                }
                if (value.getActivityName() == null) {
                    stmt.x(5);
                } else {
                    stmt.p(5, value.getActivityName());
                }
                stmt.M(6, value.getHideLaunchApp());
                stmt.M(7, value.getPosition());
                // The WHERE id is the same value written to _id, so this adapter never changes a
                // row's id. An entry with no matching row updates nothing and returns 0.
                stmt.M(8, value.getAppId());
            }
        };
        this.__preparedStmtOfUpdatePosition = new r(__db) {
            @Override
            public String d() {
                final String _query = "UPDATE tbl_toolbox SET position = ? WHERE _id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByPackageAndActivity = new r(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM tbl_toolbox WHERE packageName = ? AND activityName = ?";
                return _query;
            }
        };
    }

    @Override
    public int delete(final AppEntry appEntry) {
        // u() is only reached if the adapter returns; the finally runs g() on every path,
        // including when the adapter throws.
        database.b();
        database.c();
        try {
            final int _total = __deletionAdapterOfAppEntry.h(appEntry);
            database.u();
            return _total;
        } finally {
            database.g();
        }
    }

    @Override
    public int update(final AppEntry appEntry) {
        database.b();
        database.c();
        try {
            final int _total = __updateAdapterOfAppEntry.h(appEntry);
            database.u();
            return _total;
        } finally {
            database.g();
        }
    }

    /**
     * Returns the adapter's result for the single row. See the nullif note above for how appId 0
     * is stored.
     */
    @Override
    public long insert(final AppEntry appEntry) {
        database.b();
        database.c();
        try {
            final long _result = __insertionAdapterOfAppEntry.i(appEntry);
            database.u();
            return _result;
        } finally {
            database.g();
        }
    }

    /**
     * Arguments are bound before c(), and the statement goes back through f() after g() even when
     * q() throws.
     */
    @Override
    public int updatePosition(final int position, final int id) {
        database.b();
        final f_2 _stmt = __preparedStmtOfUpdatePosition.a();
        int _argIndex = 1;
        _stmt.M(_argIndex, position);
        _argIndex = 2;
        _stmt.M(_argIndex, id);
        database.c();
        try {
            final int _result = _stmt.q();
            database.u();
            return _result;
        } finally {
            database.g();
            __preparedStmtOfUpdatePosition.f(_stmt);
        }
    }

    @Override
    public int deleteByPackageAndActivity(final String packageName, final String activityName) {
        database.b();
        final f_2 _stmt = __preparedStmtOfDeleteByPackageAndActivity.a();
        int _argIndex = 1;
        if (packageName == null) {
            _stmt.x(_argIndex);
        } else {
            _stmt.p(_argIndex, packageName);
        }
        _argIndex = 2;
        if (activityName == null) {
            _stmt.x(_argIndex);
        } else {
            _stmt.p(_argIndex, activityName);
        }
        database.c();
        try {
            final int _result = _stmt.q();
            database.u();
            return _result;
        } finally {
            database.g();
            __preparedStmtOfDeleteByPackageAndActivity.f(_stmt);
        }
    }

    @Override
    public List<AppEntry> getAllApps() {
        // Rows with equal positions come back in no defined order.
        final String _sql = "SELECT * FROM tbl_toolbox ORDER BY position ASC";
        final o _statement = o.g(_sql, 0);
        database.b();
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
            final int _cursorIndexOfIconApp = androidx.room.u.b_2.b(_cursor, "iconApp");
            final int _cursorIndexOfAppId = androidx.room.u.b_2.b(_cursor, "_id");
            final int _cursorIndexOfAppName = androidx.room.u.b_2.b(_cursor, "appName");
            final int _cursorIndexOfPackageName = androidx.room.u.b_2.b(_cursor, "packageName");
            final int _cursorIndexOfActivityName = androidx.room.u.b_2.b(_cursor, "activityName");
            final int _cursorIndexOfHideLaunchApp = androidx.room.u.b_2.b(_cursor, "hideLaunchApp");
            final int _cursorIndexOfPosition = androidx.room.u.b_2.b(_cursor, "position");
            // An empty table gives an empty list, never null.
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
                _item = new AppEntry(_tmpAppId,_tmpAppName,_tmpPackageName,_tmpActivityName,_tmpHideLaunchApp,_tmpPosition);
                // The icon has no constructor parameter, so it is set afterwards. A NULL iconApp
                // gives a null icon.
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfIconApp);
                final Bitmap _tmpIcon;
                _tmpIcon = __bitmapConverter.decodeIcon(_tmp);
                _item.setIcon(_tmpIcon);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement in every case, including when decoding an
            // icon throws.
            _cursor.close();
            _statement.u();
        }
    }

    @Override
    public kotlinx.coroutines.v2.b_2<List<AppEntry>> observeAllApps() {
        final String _sql = "SELECT * FROM tbl_toolbox ORDER BY position ASC";
        final o _statement = o.g(_sql, 0);
        // call() runs again for each emission, so the list is rebuilt from a fresh cursor every
        // time tbl_toolbox changes.
        return androidx.room.a.a(database, false, new String[] {"tbl_toolbox"}, new Callable<List<AppEntry>>() {
            @Override
            public List<AppEntry> call() throws Exception {
                final Cursor _cursor = c_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfIconApp = androidx.room.u.b_2.b(_cursor, "iconApp");
                    final int _cursorIndexOfAppId = androidx.room.u.b_2.b(_cursor, "_id");
                    final int _cursorIndexOfAppName = androidx.room.u.b_2.b(_cursor, "appName");
                    final int _cursorIndexOfPackageName = androidx.room.u.b_2.b(_cursor, "packageName");
                    final int _cursorIndexOfActivityName = androidx.room.u.b_2.b(_cursor, "activityName");
                    final int _cursorIndexOfHideLaunchApp = androidx.room.u.b_2.b(_cursor, "hideLaunchApp");
                    final int _cursorIndexOfPosition = androidx.room.u.b_2.b(_cursor, "position");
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

            // The same _statement is used by every call(), so u() is left to finalize instead of a
            // finally inside call().
            @Override
            protected void finalize() {
                _statement.u();
            }
        });
    }

    @Override
    public Integer findId(final String packageName, final String activityName) {
        // There is no ORDER BY and no LIMIT. If several rows share the package and activity, the
        // first one SQLite returns wins.
        final String _sql = "SELECT _id FROM tbl_toolbox WHERE packageName = ? AND activityName = ?";
        final o _statement = o.g(_sql, 2);
        int _argIndex = 1;
        if (packageName == null) {
            _statement.x(_argIndex);
        } else {
            _statement.p(_argIndex, packageName);
        }
        _argIndex = 2;
        if (activityName == null) {
            _statement.x(_argIndex);
        } else {
            _statement.p(_argIndex, activityName);
        }
        database.b();
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
            final Integer _result;
            // No row and a NULL _id both give null, so a caller cannot tell them apart.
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
            _statement.u();
        }
    }

    @Override
    public Integer getHideLaunchApp(final String packageName, final String activityName,
            final int hideLaunchApp) {
        // The selected column is also filtered on, so this amounts to an existence check that
        // returns either null or the argument.
        final String _sql = "SELECT hideLaunchApp FROM tbl_toolbox WHERE packageName = ? AND activityName = ? AND hideLaunchApp = ?";
        final o _statement = o.g(_sql, 3);
        int _argIndex = 1;
        if (packageName == null) {
            _statement.x(_argIndex);
        } else {
            _statement.p(_argIndex, packageName);
        }
        _argIndex = 2;
        if (activityName == null) {
            _statement.x(_argIndex);
        } else {
            _statement.p(_argIndex, activityName);
        }
        _argIndex = 3;
        _statement.M(_argIndex, hideLaunchApp);
        database.b();
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
            final Integer _result;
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
            _statement.u();
        }
    }
}
