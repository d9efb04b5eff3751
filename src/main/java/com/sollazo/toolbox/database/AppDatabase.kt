/*
 * Defines the Room database holding AppEntry rows in tbl_toolbox at schema version 5 and hands out
 * one shared instance. Opening it applies the 3→4 migration, which adds a unique index on
 * activityName, and the 4→5 migration, which copies rows and their cached icons into a table with
 * an iconApp column. Any other upgrade path falls back to Room's destructive rebuild. When a step
 * fails, both migrations end with an empty table of the target layout rather than an aborted
 * upgrade.
 */
package com.sollazo.toolbox.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.sollazo.toolbox.MyApplication
import com.sollazo.toolbox.database.dao.AppDao
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.util.IconCacheHelper
import com.sollazo.toolbox.util.bitmapToBase64

@Database(entities = [AppEntry::class], version = 5, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun dao(): AppDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * The application context keeps the singleton from holding an Activity, and
         * allowMainThreadQueries lets DAO calls run on the UI thread. From a version with no
         * registered path, such as an upgrade from 2, Room drops and recreates the tables.
         */
        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java, "toolbox.db"
            )
                .allowMainThreadQueries()
                .addMigrations(Migration3To4())
                .addMigrations(Migration4To5())
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getDatabase(context: Context): AppDatabase {
            /*Return single active db instance*/
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from building a second database after another thread already set INSTANCE.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * Adding the unique index fails if tbl_toolbox already holds two rows with the same
         * activityName. The catch then drops the table and recreates it empty with the version 4
         * layout, so the saved rows are lost.
         */
        class Migration3To4 constructor() : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("CREATE UNIQUE INDEX `index_tbl_toolbox_activityName` ON `tbl_toolbox` (`activityName`)")
                } catch (e: Exception) {
                    database.execSQL("DROP TABLE tbl_toolbox")
                    database.execSQL("CREATE TABLE IF NOT EXISTS tbl_toolbox (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `packageName` TEXT NOT NULL, `activityName` TEXT, `hideLaunchApp` INTEGER, `position` INTEGER)")
                    database.execSQL("CREATE UNIQUE INDEX `index_tbl_toolbox_activityName` ON `tbl_toolbox` (`activityName`)")
                }
            }
        }

        /**
         * Migration 4 → 5: adds the iconApp TEXT column.
         *
         * Copies the existing rows together with their cached icons into a new table and
         * renames it; on any error the table is recreated empty.
         */
        class Migration4To5 constructor() : Migration(4, 5) {
            /**
             * Works in two phases: copy every row into tbl_toolbox_raw, then drop tbl_toolbox and
             * rename the copy over it. The swap starts only once the copy loop has finished
             * without an exception.
             */
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // The new table is built next to the old one so the old rows stay readable
                    // during the copy; only iconApp may be NULL.
                    database.execSQL("CREATE TABLE IF NOT EXISTS tbl_toolbox_raw (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT NOT NULL DEFAULT '', `packageName` TEXT NOT NULL DEFAULT '', `activityName` TEXT NOT NULL DEFAULT '', `hideLaunchApp` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `iconApp` TEXT)")
                    database.execSQL("CREATE UNIQUE INDEX `index_tbl_toolbox_raw_activityName` ON `tbl_toolbox_raw` (`activityName`)")
                    database.query("SELECT * FROM tbl_toolbox")?.use { cursor ->
                        val appIdColumn: Int = cursor.getColumnIndex("_id")
                        val appNameColumn: Int = cursor.getColumnIndex("appName")
                        val packageNameColumn: Int = cursor.getColumnIndex("packageName")
                        val activityNameColumn: Int = cursor.getColumnIndex("activityName")
                        val hideLaunchAppColumn: Int = cursor.getColumnIndex("hideLaunchApp")
                        val positionColumn: Int = cursor.getColumnIndex("position")
                        // The migration receives no Context, so the icon cache is opened with the
                        // application object.
                        val iconCacheHelper = IconCacheHelper(MyApplication.myApplication)
                        while (cursor.moveToNext()) {
                            val values = ContentValues()
                            values.put("_id", cursor.getInt(appIdColumn))
                            values.put("appName", cursor.getString(appNameColumn))
                            values.put("packageName", cursor.getString(packageNameColumn))
                            values.put("activityName", cursor.getString(activityNameColumn))
                            values.put("hideLaunchApp", cursor.getInt(hideLaunchAppColumn))
                            values.put("position", cursor.getInt(positionColumn))
                            val packageName: String = cursor.getString(packageNameColumn)
                            // Version 4 allowed a NULL activity; the new column stores it as ''.
                            val activityName: String = cursor.getString(activityNameColumn) ?: ""
                            // The icon is looked up under a key built from package and activity
                            // and stored as the Base64 text that bitmapToBase64 yields.
                            val bitmap: Bitmap? =
                                iconCacheHelper.loadBitmap(iconCacheHelper.getIconKey(packageName, activityName))
                            // A missing icon leaves iconApp NULL, which the column allows.
                            if (bitmap != null) {
                                values.put("iconApp", bitmap.bitmapToBase64())
                            }
                            // Because of the unique index on activityName, CONFLICT_REPLACE makes
                            // a later row with the same activityName overwrite an earlier one.
                            // SQLite's REPLACE also turns a NULL activityName into the column
                            // default '', so two rows with a NULL activity end up as one row.
                            database.insert("tbl_toolbox_raw", SQLiteDatabase.CONFLICT_REPLACE, values)
                        }
                    }
                } catch (e: Exception) {
                    // The copy failed (corrupt data, unexpected schema): the table is recreated empty.
                    database.execSQL("DROP TABLE tbl_toolbox")
                    database.execSQL("CREATE TABLE IF NOT EXISTS tbl_toolbox (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT NOT NULL DEFAULT '', `packageName` TEXT NOT NULL DEFAULT '', `activityName` TEXT NOT NULL DEFAULT '', `hideLaunchApp` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `iconApp` TEXT)")
                    database.execSQL("CREATE UNIQUE INDEX `index_tbl_toolbox_activityName` ON `tbl_toolbox` (`activityName`)")
                    return
                }

                // Reached only after the copy succeeded; the old table is dropped before the
                // rename so that the name tbl_toolbox is free.
                try {
                    database.execSQL("DROP TABLE tbl_toolbox")
                    database.execSQL("ALTER TABLE tbl_toolbox_raw RENAME TO tbl_toolbox")
                    return
                } catch (e: Exception) {
                    // A failed rename falls through to recreating the table empty below.
                }

                // Reached only when the drop or rename above threw, leaving tbl_toolbox as an
                // empty table with the version 5 layout.
                database.execSQL("DROP TABLE tbl_toolbox")
                database.execSQL("CREATE TABLE IF NOT EXISTS tbl_toolbox (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT NOT NULL DEFAULT '', `packageName` TEXT NOT NULL DEFAULT '', `activityName` TEXT NOT NULL DEFAULT '', `hideLaunchApp` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `iconApp` TEXT)")
                database.execSQL("CREATE UNIQUE INDEX `index_tbl_toolbox_activityName` ON `tbl_toolbox` (`activityName`)")
            }
        }
    }
}
