/*
 * Declares Room access to table_app: AppEntry writes, one-shot or LiveData reads, position updates
 * and id lookups by package and activity name.
 */
package com.sollazo.toolbox.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.sollazo.toolbox.database.entity.AppEntry

@Dao
interface ToolboxDao {

    /**
     * A conflicting row makes the insert throw instead of replacing it, and success returns the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(element: AppEntry): Long

    @Update
    fun update(element: AppEntry): Int

    @Delete
    fun delete(element: AppEntry): Int

    @Query("DELETE FROM table_app WHERE package_name = :packageName AND activity_name = :activityName")
    fun deleteByNames(packageName: String, activityName: String): Int

    @Query("SELECT * FROM table_app")
    fun getAll(): List<AppEntry>

    @Query("SELECT * FROM table_app")
    fun observeAll(): LiveData<List<AppEntry>>

    /**
     * Returns the count of changed rows, which is 0 when no row has that id.
     */
    @Query("UPDATE table_app SET position = :newPosition WHERE app_id = :id")
    fun updatePosition(id: Int, newPosition: Int): Int

    /**
     * LIKE treats % and _ in the names as wildcards, and the result is null when nothing matches.
     */
    @Query("SELECT app_id FROM table_app WHERE package_name LIKE :packageName AND activity_name LIKE :activityName LIMIT 1")
    fun findId(packageName: String, activityName: String): Int?

    @Query("SELECT app_id FROM table_app WHERE package_name LIKE :packageName AND activity_name LIKE :activityName AND hide_launch_app = :hideLaunchApp LIMIT 1")
    fun findIdWithFlag(packageName: String, activityName: String, hideLaunchApp: Int): Int?

}
