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
     * The unique activityName index makes inserting a duplicate activityName throw instead of
     * adding a row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(element: AppEntry): Long

    @Update
    fun update(element: AppEntry): Int

    @Delete
    fun delete(element: AppEntry): Int

    @Query("DELETE FROM tbl_toolbox WHERE packageName = :packageName AND activityName = :activityName")
    fun deleteByNames(packageName: String, activityName: String): Int

    @Query("SELECT * FROM tbl_toolbox")
    fun getAll(): List<AppEntry>

    @Query("SELECT * FROM tbl_toolbox")
    fun observeAll(): LiveData<List<AppEntry>>

    @Query("UPDATE tbl_toolbox SET position = :newPosition WHERE _id = :id")
    fun updatePosition(id: Int, newPosition: Int): Int

    /**
     * LIKE matches ASCII case-insensitively and treats % and _ in the arguments as wildcards,
     * unlike the exact = in deleteByNames. Returns null when nothing matches.
     */
    @Query("SELECT _id FROM tbl_toolbox WHERE packageName LIKE :packageName AND activityName LIKE :activityName LIMIT 1")
    fun findId(packageName: String, activityName: String): Int?

    @Query("SELECT _id FROM tbl_toolbox WHERE packageName LIKE :packageName AND activityName LIKE :activityName AND hideLaunchApp = :hideLaunchApp LIMIT 1")
    fun findIdWithFlag(packageName: String, activityName: String, hideLaunchApp: Int): Int?

}
