/*
 * Room data-access interface for `table_app`. It covers single-row insert, update and delete,
 * reads of all rows ordered by position (once or as a Flow), lookups keyed by the package and
 * activity pair, and an in-place swap of two position values.
 */
package com.sollazo.toolbox.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.sollazo.toolbox.database.entity.AppEntry
import kotlinx.coroutines.flow.Flow

@Dao
interface AppDao {

    /**
     * REPLACE deletes any row with a clashing key before inserting, and the returned Long is the
     * inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntry(appEntry: AppEntry): Long

    @Update
    fun updateEntry(appEntry: AppEntry): Int

    @Delete
    fun deleteEntry(appEntry: AppEntry): Int

    /**
     * Returns the number of rows removed, which is 0 when no row has that package and activity
     * pair.
     */
    @Query("DELETE FROM `table_app` WHERE package_name = :packageName AND activity_name = :activityName")
    fun deleteByPackage(packageName: String, activityName: String): Int

    @Query("SELECT * FROM `table_app` ORDER BY position ASC")
    fun getAllEntries(): List<AppEntry>

    /**
     * Same query as `getAllEntries`, but Room re-emits the list whenever `table_app` changes.
     */
    @Query("SELECT * FROM `table_app` ORDER BY position ASC")
    fun observeAllEntries(): Flow<List<AppEntry>>

    /**
     * Null when no row matches the pair.
     */
    @Query("SELECT app_id FROM `table_app` WHERE package_name = :packageName AND activity_name = :activityName")
    fun findAppId(packageName: String, activityName: String): Int?

    @Query("SELECT hide_launch_app FROM `table_app` WHERE package_name = :packageName AND activity_name = :activityName AND hide_launch_app = :hideLaunchApp")
    fun queryHideStatus(packageName: String, activityName: String, hideLaunchApp: Int): Int?

    @Query("UPDATE `table_app` SET position = CASE position WHEN :fromPosition THEN :toPosition ELSE :fromPosition END WHERE position IN (:fromPosition, :toPosition)")
    fun swapPositions(fromPosition: Int, toPosition: Int): Int
}
